/*
 * A RelativeLayout that serves as the root of a carousel and keeps references to its pager, dot
 * indicator, adapter and page-change listener. It only stores and returns these;
 * AdvertisementModeView fills them in when it builds the carousel, so callers can reach the parts
 * later.
 */
package com.pelvato.CustomUtil.views.advertisement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdvertisementController extends RelativeLayout {
	/**
	 * Must be the same instance that is attached to the pager, because
	 * AdvertisementViewPager.getPageChangeListener returns a new object on every call.
	 */
	private AdvertisementViewPager.MyPageChangeListener mPageChangeListener;
	private AdvertisementViewPager mViewPager;
	private AdvertisementPoints mPoints;
	private AdvertisementPagerAdapter mAdapter;

	public AdvertisementController(Context context) {
		super(context);
	}

	public AdvertisementController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdvertisementController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdvertisementViewPager getViewPager() {
		return mViewPager;
	}

	public void setViewPager(AdvertisementViewPager mViewPager) {
		this.mViewPager = mViewPager;
	}

	public AdvertisementViewPager.MyPageChangeListener getPageChangeListener() {
		return mPageChangeListener;
	}

	public void setPageChangeListener(AdvertisementViewPager.MyPageChangeListener pageChangeListener) {
		mPageChangeListener = pageChangeListener;
	}

	public AdvertisementPoints getPoints() {
		return mPoints;
	}

	public void setPoints(AdvertisementPoints mPoints) {
		this.mPoints = mPoints;
	}

	public AdvertisementPagerAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(AdvertisementPagerAdapter adapter) {
		mAdapter = adapter;
	}
}
