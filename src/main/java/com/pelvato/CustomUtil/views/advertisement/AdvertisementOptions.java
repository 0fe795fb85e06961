package com.pelvato.CustomUtil.views.advertisement;

/**
 * All ids are resource ids. The pager height is screen width times rate, and the dot size is in
 * dp.
 */
public class AdvertisementOptions {
	//advertisement布局ID
	public int layoutId;

	//advertisementViewPager ID
	public int viewPagerId;

	//advertisementViewPager条目布局ID
	public int viewPagerItemId;

	//advertisementImageViewID
	public int imageId;

	//pointsID
	public int pointLayoutId;
	//points颜色
	public int pointColorId;
	//points尺寸，单位dp
	public int pointDissmens;
	//高度与宽度比，widthpixcel * rate
	public double rate;
}
