/*
 * Builds one home-page row with a fixed image on the left and a vertically paging list on the
 * right that advances by itself every five seconds. getModeView passes the template item to
 * analysisData, which sizes the row and splits it into the two columns. createParentView then
 * builds the row once and keeps it in mParent, together with the pager and its item list.
 * startPlay and stopPlay post and remove one delayed message on mHandler, and each handled message
 * moves the pager on and posts the next one, so the loop runs until stopPlay removes the pending
 * message.
 */
package com.pelvato.Customer.Views.ModeViews;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.DirectionalViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.Customer.R;

import java.util.ArrayList;
import java.util.List;

public class ModeVerticalView implements ImpModeView {
    private Context mContext;
    private DownLoadImage mDownLoadImage;
    private LinearLayout mParent;
    /**
     * Created together with mParent and read by mHandler on every tick, so ticks only make sense
     * once the row has been built.
     */
    private DirectionalViewPager mDirectionalViewPager;
    /**
     * Right-column items; mHandler uses their count to know when to return to the first page.
     */
    private ArrayList<AppPageTemplateItemDTO> innerList;

    // 是否自动轮播广告
    private static final boolean isAutoPlay = true;
    // 用来标记$Handler 用来轮播viewpager
    private static final int HOME_VIEW_PAGER_FLAG = 0x1;
    // viewpager 切换的时间间隔
    private static final int TIME_INTERVAL = 5000;


    public ModeVerticalView(Context context) {
        this.mContext = context;
        mDownLoadImage = new DownLoadImage(context, R.drawable.white, R.drawable.white, null);
    }

    @Override
    public View getModeView(AppPageTemplateItemDTO modeItem, boolean isDetail, View converView, ImpItemClick click, double maxHeight, ViewGroup parent) {
        // isDetail, converView and parent are ignored; the row depends only on the template item,
        // the height limit and the click callback.
        return analysisData(modeItem, maxHeight, click);
    }


    private View createParentView(int height, int leftWeight, int rightWeight, String imageUrl,
                                  ArrayList<AppPageTemplateItemDTO> innerList, ImpItemClick click) {
        // The row is built only once and then reused. Later calls return the same view even if
        // height, weights, image or items differ, and auto-play is set up only on this first
        // build. It runs while the row is attached to a window.
        if (mParent == null) {
            mParent = new LinearLayout(mContext);
            mParent.setOrientation(LinearLayout.HORIZONTAL);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            mParent.setPadding(0, 20, 0, 0);
            mParent.setLayoutParams(params);
            // Zero width plus a weight splits the row width by leftWeight to rightWeight, so
            // weights 1 and 2 give the image one third.
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            leftParams.weight = leftWeight;
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setBackgroundResource(R.color.white);
            iv.setLayoutParams(leftParams);
            mDownLoadImage.displayImage(imageUrl, iv,
                    null);
            mParent.addView(iv);

            mDirectionalViewPager = new DirectionalViewPager(mContext);
            mDirectionalViewPager.setOrientation(DirectionalViewPager.VERTICAL);
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            rightParams.weight = rightWeight;
            mDirectionalViewPager.setLayoutParams(rightParams);

            mParent.addView(mDirectionalViewPager);
            DirectionPagerAdapter directionAdapter = new DirectionPagerAdapter(mContext);
            this.innerList = innerList;
            directionAdapter.setData(innerList);
            directionAdapter.setClick(click);
            mDirectionalViewPager.setAdapter(directionAdapter);
            // With one item or none there is nothing to rotate, so no attach listener is added and
            // the pager stays still.
            if (this.innerList.size() > 1) {
                mParent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // Removing any pending tick first keeps a reattach from leaving two loops
                        // posting messages.
                        stopPlay();
                        startPlay();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        stopPlay();
                    }
                });
            }
        }
        return mParent;
    }

    public void startPlay() {
        if (isAutoPlay)
            mHandler.sendEmptyMessageDelayed(HOME_VIEW_PAGER_FLAG, TIME_INTERVAL);
    }

    public void stopPlay() {
        if (isAutoPlay)
            mHandler.removeMessages(HOME_VIEW_PAGER_FLAG);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HOME_VIEW_PAGER_FLAG) {
                // Wraps around: with 3 items, page 0 goes to 1 and page 1 goes to 2, but on page 2
                // the test 2 + 1 < 3 fails and it jumps back to 0.
                if (mDirectionalViewPager.getCurrentItem() + 1 < innerList.size()) {
                    mDirectionalViewPager
                            .setCurrentItem(mDirectionalViewPager
                                    .getCurrentItem() + 1);
                } else {
                    mDirectionalViewPager.setCurrentItem(0);
                }
                // Each tick posts exactly one follow-up, which keeps the loop going until stopPlay
                // removes it.
                startPlay();
            }
        }
    };


    private View analysisData(AppPageTemplateItemDTO modeItem, double maxHeight, ImpItemClick click) {
        // Height is a fraction of maxHeight, truncated toward zero: rowHeight 0.25 with maxHeight
        // 801 gives 200 pixels.
        int height = (int) (modeItem.getRowHeight() * maxHeight);
        List<AppPageTemplateItemDTO> items = modeItem.getItems();
        // Exactly two items are needed: the first gives the image and the left weight, the second
        // gives the right weight and the pager's items.
        if (items != null && items.size() == 2) {
            AppPageTemplateItemDTO leftItem = items.get(0);
            AppPageTemplateItemDTO rightItem = items.get(1);
            return createParentView(height,
                    leftItem.getColumnWeight(),
                    rightItem.getColumnWeight(),
                    leftItem.getImageUrl(),
                    new ArrayList<>(rightItem.getItems()), click);

        } else {
            // Any other shape yields no view, and a tick still pending from an earlier build is
            // cancelled.
            stopPlay();
            return null;
        }


    }
}
