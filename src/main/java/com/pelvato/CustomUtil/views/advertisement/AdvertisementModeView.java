/*
 * Assembles a ready-to-use image carousel from an inflated layout and an options object. It finds
 * the pager and dot views, builds the adapter, sizes the carousel from the screen width, wires the
 * page listener and starts autoplay. The created views are kept in fields, so the getters return
 * those from the most recent getView call.
 */
package com.pelvato.CustomUtil.views.advertisement;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

public class AdvertisementModeView {
	private AdvertisementPagerAdapter mAdvertisementPagerAdapter;
	private AdvertisementController mViewPagerController;
	private LayoutInflater inflater;
	public AdvertisementController getmViewPagerController() {
		return mViewPagerController;
	}

	public AdvertisementModeView(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	private AdvertisementViewPager mCustomViewPager;
	private AdvertisementPoints mPoins;
	public AdvertisementViewPager getmCustomViewPager() {
		return mCustomViewPager;
	}

	//根据配置创建轮播广告视图
	public View getView(Context context, AdvertisementOptions opt, List<String> imageUrlList, AdvertisementItemClick advertiseClick) {
		mViewPagerController = (AdvertisementController) inflater.inflate(opt.layoutId, null);
		mCustomViewPager = (AdvertisementViewPager) mViewPagerController.findViewById(opt.viewPagerId);
		mPoins = (AdvertisementPoints) mViewPagerController.findViewById(opt.pointLayoutId);
		// The dot size is given in dp and converted to pixels for the current screen density.
		int dissmensPix = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, opt.pointDissmens, context.getResources().getDisplayMetrics());
		mPoins.initPoints(imageUrlList.size(), dissmensPix, opt.pointColorId, 1);
		mAdvertisementPagerAdapter = new AdvertisementPagerAdapter(context, opt.viewPagerItemId, opt.imageId, imageUrlList, advertiseClick);
		// The height is a fraction of the screen width: 1080 px wide with rate 0.5 gives 540 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (context.getResources().getDisplayMetrics().widthPixels * opt.rate));
		mCustomViewPager.setAdapter(mAdvertisementPagerAdapter);
		mCustomViewPager.setSize(mAdvertisementPagerAdapter.getCount());
		mCustomViewPager.setPoints(mPoins);
		// Item 0 is a copy of the last image, so item 1 is the first real one; this matches the
		// dot that initPoints enabled.
		mCustomViewPager.setCurrentItem(1);
		// The controller stores the new listener first, and the pager gets it back from the
		// controller, so both hold one instance. setOptions then sets prePosition to 0, the dot to
		// disable on the first settled scroll.
		mViewPagerController.setPageChangeListener(mCustomViewPager.getPageChangeListener());
		mCustomViewPager.setOnPageChangeListener(mViewPagerController.getPageChangeListener());

		mViewPagerController.getPageChangeListener().setOptions(null, 0);
		mViewPagerController.setAdapter(mAdvertisementPagerAdapter);
		mViewPagerController.setViewPager(mCustomViewPager);
		mViewPagerController.setPoints(mPoins);
		mViewPagerController.setLayoutParams(params);

		// With a single image there is nothing to rotate, so autoplay stays off.
		if (imageUrlList.size() > 1) {
			mCustomViewPager.startPlay();
		}

		return mViewPagerController;
	}

	public View getView(int layout){
		mViewPagerController = (AdvertisementController) inflater.inflate(layout, null);
		return mViewPagerController;
	}

}
