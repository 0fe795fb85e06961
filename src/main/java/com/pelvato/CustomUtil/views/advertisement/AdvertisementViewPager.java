/*
 * A ViewPager that rotates through a padded page list on its own and keeps a dot indicator in
 * step. A Handler bound to the constructing thread's looper advances one page every 3000 ms and
 * re-posts itself; touches pause it. MyPageChangeListener jumps from the padding copies to the
 * matching real page and moves the enabled dot. setSize must receive the padded count, and
 * setPoints the dot view, before the first scroll settles.
 */
package com.pelvato.CustomUtil.views.advertisement;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 自定义轮播ViewPager
 * 
 */
public class AdvertisementViewPager extends ViewPager {
	private MyHandler mHandler;
	private float startX;
	private float startY;
	private int mCount;
	private AdvertisementPoints mPoints;
	private AdvertisementController mController;

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private ViewPager viewPager;
		private int pos;
		private int prePosition;
		private Object object;

		public void setOptions(Object advertiseClick, int onPageScrolledCallFrequency) {
			object = advertiseClick;
			prePosition = onPageScrolledCallFrequency;
		}

		public MyPageChangeListener(ViewPager viewPager) {
			this.viewPager = viewPager;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// This runs only once the pager settles and only when padding is present. With images
			// A, B, C the count is 5, so reaching page 4 (the copy of A) jumps to page 1, and
			// reaching page 0 (the copy of C) jumps to page 3, both without animation.
			if (state == ViewPager.SCROLL_STATE_IDLE && mCount > 1) {// 滚动停止
				if (pos == mCount - 1) {// 最后
					viewPager.setCurrentItem(1, false);
				} else if (pos == 0) {
					viewPager.setCurrentItem(mCount - 2, false);
				}

				// 更新圆点，上一个设置不可用
				int currPosition = pos - 1;

				// Pages 1..n map to dots 0..n-1. For a padding page the index falls outside the
				// dots, and getChildAt returns null, so these checks skip it.
				if (mPoints.getChildAt(prePosition) != null) {
					mPoints.getChildAt(prePosition).setEnabled(false);
				}
				if (mPoints.getChildAt(currPosition) != null) {
					mPoints.getChildAt(currPosition).setEnabled(true);
				}
				prePosition = currPosition;

			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// 选择后任务
			pos = arg0;
		}
	}

	public MyPageChangeListener getPageChangeListener() {
		// Returns a new listener on every call, so the caller must keep and reuse the instance it
		// attaches.
		return new MyPageChangeListener(this);
	}

	public AdvertisementViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 处理自动播放
		mHandler = new MyHandler(context);
		mHandler.setViewPager(this);
	}

	public AdvertisementViewPager(Context context) {
		super(context);
		// 处理自动播放
		mHandler = new MyHandler(context);
		mHandler.setViewPager(this);
	}

	public void setLayoutParams(RelativeLayout.LayoutParams layoutParams){
		super.setLayoutParams(layoutParams);
	}

	public void setController(AdvertisementController controller){
		mController = controller;
	}
	public void setSize(int count) {
		mCount = count;
	}

	public AdvertisementPoints getPoints() {
		return mPoints;
	}

	public void setPoints(AdvertisementPoints points) {
		mPoints = points;
	}

	/**
	 * 启动自动播放
	 */
	public void startPlay() {
		// 向handler发送自动播放标识
		mHandler.startPlay();
	}

	/**
	 * 停止自动播放
	 */
	public void stopPlay() {
		mHandler.stopPlay();
	}

	@Override
	public PagerAdapter getAdapter() {
		return super.getAdapter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 进行处理，避免手动和自动引起的混乱
		switch (event.getAction()) {

			// ACTION_DOWN and ACTION_MOVE remove the pending advance, while ACTION_UP and
			// ACTION_CANCEL schedule a new one 3000 ms later. This way no automatic page change
			// fires while a finger is down.
			case MotionEvent.ACTION_CANCEL:
				mHandler.startPlay();
				break;

			case MotionEvent.ACTION_DOWN:
				mHandler.stopPlay();
				break;

			case MotionEvent.ACTION_MOVE:
				mHandler.stopPlay();
				break;

			case MotionEvent.ACTION_UP:
				mHandler.startPlay();
				break;

			default:
				break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 添加MyHandler内部类，处理循环事件
	 * 
	 */
	private static class MyHandler extends Handler {

		private Context mContext;

		public MyHandler(Context context) {
			this.mContext = context;
		}

		/**
		 * 自动播放标识(默认使用自动播放)
		 */
		private final static boolean isAutoPlay = true;

		/**
		 * 播放指示的标识(handler msg.what)
		 */
		private final static int HOME_VIEW_PAGER_FLAG = 1;
		/**
		 * 播放时间间隔
		 */
		private final static int TIME_INTERVAL = 3000;
		/**
		 * 播放的viewPager
		 */
		private ViewPager viewPager;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each handled message moves one page forward with a smooth scroll and schedules the
			// next, repeating until stopPlay removes the pending message.
			if (msg.what == HOME_VIEW_PAGER_FLAG) {
				this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() + 1);
				
				this.startPlay();
				
			}
		}

		public void setViewPager(ViewPager viewPage) {
			this.viewPager = viewPage;
		}

		public void startPlay() {
			this.sendEmptyMessageDelayed(HOME_VIEW_PAGER_FLAG, TIME_INTERVAL);
		}

		public void stopPlay() {
			this.removeMessages(HOME_VIEW_PAGER_FLAG);
		}

	}

}
