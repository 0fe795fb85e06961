/*
 * A LinearLayout that holds a MallViewPagerUtil and moves it one page forward every five seconds
 * while the container is attached to a window. Rotation is a delayed message on mHandler:
 * startPlay posts it, the handler advances the pager and posts again, and stopPlay removes it.
 * Touching the pager pauses the loop, and lifting or cancelling the touch restarts it.
 * setViewPager must run before any tick, because the handler moves that pager; setViewPageAdapter
 * only stores the adapter whose count decides, on attach, whether rotation starts at all.
 */
package com.pelvato.Customer.Views.ModeViews;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvato.CustomUtil.views.MallViewPagerUtil;

public class ViewPageContainer extends LinearLayout implements
        View.OnTouchListener {
    public MallViewPagerUtil mMallViewPager;
    public MallPagerAdapter mallPagerAdapter;
    /**
     * Only stored and returned; nothing in this class updates it from the pager.
     */
    public int currentPage;

    // 用来标记$Handler 用来轮播viewpager
    private static final int HOME_VIEW_PAGER_FLAG = 0x1;

    // viewpager 切换的时间间隔
    private static final int TIME_INTERVAL = 5000;
    // 是否自动轮播广告
    private static final boolean isAutoPlay = true;

    public ViewPageContainer(Context context) {
        super(context);
    }

    public ViewPageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPageContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewPager(MallViewPagerUtil mallViewPager) {
        mMallViewPager = mallViewPager;
        // Registering as the pager's touch listener is what lets onTouch pause rotation during a
        // drag.
        mMallViewPager.setOnTouchListener(this);
    }

    /**
     * 刷新view
     */
    public void notifiViewPager() {
        if (mMallViewPager != null) {
            PagerAdapter adapter = mMallViewPager.getAdapter();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    public MallViewPagerUtil getChildViewPager() {
        return mMallViewPager;
    }

    public void setViewPageAdapter(MallPagerAdapter mallPagerAdapter) {
        this.mallPagerAdapter = mallPagerAdapter;
    }

    public MallPagerAdapter getMallPagerAdapter() {
        return mallPagerAdapter;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * 在这里让轮播停止 或者开始
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopPlay();
                break;
            case MotionEvent.ACTION_MOVE:
                stopPlay();
                break;
            case MotionEvent.ACTION_UP:
                startPlay();
                break;
            case MotionEvent.ACTION_CANCEL:
                startPlay();
                break;
        }
        // Returning false leaves the event unconsumed, so the pager still scrolls as usual.
        return false;
    }

    public void startPlay() {
        if (isAutoPlay)
            mHandler.sendEmptyMessageDelayed(HOME_VIEW_PAGER_FLAG, TIME_INTERVAL);
    }

    public void stopPlay() {
        if (isAutoPlay)
            mHandler.removeMessages(HOME_VIEW_PAGER_FLAG);
    }

    // Rotation runs while the banner is attached to a window, so a banner that is thrown away stops.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The adapter has to be set before attaching; with one page or none, attaching does not
        // start rotation.
        if (mallPagerAdapter != null && mallPagerAdapter.getCount() > 1) {
            stopPlay();
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }

    @Override
    public Handler getHandler() {
        // Callers get the rotation handler here instead of the view's own handler.
        return mHandler;
    }

    // 广告图片轮播
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HOME_VIEW_PAGER_FLAG) {
                // Steps forward from whatever page is current, so a manual swipe sets the point
                // where rotation continues.
                mMallViewPager.setCurrentItem(mMallViewPager
                        .getCurrentItem() + 1);
                startPlay();
            }
        }
    };
}
