/*
 * Supplies carousel pages from a list of image URLs, padded with a copy of the last URL in front
 * and a copy of the first at the end so the pager can wrap around. Each page is inflated fresh
 * from the item layout. Its image is loaded with Universal Image Loader when display options were
 * given, or with DownLoadImage otherwise, and its URL is stored as the view's tag. Clicks on any
 * page go through this adapter to the AdvertisementItemClick, if one is set.
 */
package com.pelvato.CustomUtil.views.advertisement;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvato.CustomUtil.R;
import com.pelvato.CustomUtil.util.DownLoadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播适配器
 * 
 */
public class AdvertisementPagerAdapter extends PagerAdapter implements View.OnClickListener {

	private int mLayoutId;
	private int mImageViewId;
	private ArrayList<ImageView> mImageViewList;
	private ArrayList<String> mImageViewUrlList;//imageUrl List
	private Context mContext;
	private AdvertisementItemClick mItemClick;

	private DownLoadImage mDownLoadImage;

	public AdvertisementPagerAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * @param context
	 *            当前Context
	 * @param layout
	 *            广告布局
	 * @param imageView
	 *            广告中的ImageView
	 * @param images
	 *            图片列表
	 * @param itemClick
	 *            点击事件接口
	 */
	public AdvertisementPagerAdapter(Context context, int layout, int imageView, List<String> images, AdvertisementItemClick itemClick) {
		this.mContext = context;
		this.mLayoutId = layout;
		this.mItemClick = itemClick;
		this.mImageViewId = imageView;

		initImageViewList(images);

		// No display options are set here, so instantiateItem always loads through DownLoadImage.
		mDownLoadImage = new DownLoadImage(context, R.drawable.gift_default_new, R.drawable.icon_gift_loading, null);
	}

	/**
	 * 
	 * @param context
	 *            当前Context
	 * @param layout
	 *            广告布局
	 * @param imageView
	 *            广告中的ImageView
	 * @param images
	 *            图片列表
	 * @param options
	 *            图片显示配置
	 * @param itemClick
	 *            点击事件接口
	 */
	public AdvertisementPagerAdapter(Context context, int layout, int imageView, ArrayList<String> images, DisplayImageOptions options,
			AdvertisementItemClick itemClick) {
		this.mContext = context;
		this.mLayoutId = layout;
		this.mItemClick = itemClick;
		this.mImageViewId = imageView;
		// mOptions is declared further down, but its null initializer runs before the constructor
		// body, so this assignment is kept.
		this.mOptions = options;
		initImageViewList(images);

		mDownLoadImage = new DownLoadImage(context, R.drawable.icon_gift_loading, R.drawable.icon_gift_loading, null);
	}

	/**
	 * 设置AdvertisementPagerAdapter的基本参数
	 * @param layout 当前页面layout
	 * @param imageViewId 当前页面中ImagerView的Id
	 * @param imageUrlList imageUrl集合
	 * @param advertiseClick 点击事件接口
	 * @return 当前适配器
	 */
	public AdvertisementPagerAdapter setAdapterOptions(int layout, int imageViewId, List<String> imageUrlList, AdvertisementItemClick advertiseClick){
		this.mLayoutId = layout;
		this.mItemClick = advertiseClick;
		this.mImageViewId = imageViewId;
		// The URL list is rebuilt in place, and the same adapter is returned so calls can be
		// chained.
		initImageViewList(imageUrlList);
		return this;
	}

	/**
	 * 处理list，并不改变原来list的排列
	 * @param imageUrlList
     */
	private void  initImageViewList(List<String> imageUrlList){
		//清空，并且可以接收新的数据
		if(mImageViewUrlList != null){
			mImageViewUrlList.clear();
		}else {
			mImageViewUrlList = new ArrayList<>();
		}

		// Padding rule: A, B, C becomes C, A, B, C, A with count 5. A single URL is kept alone
		// with no copies, and an empty list gives count 0.
		int urlListSize = imageUrlList.size();
		if(urlListSize == 1){
			loadView( imageUrlList.get(0));
		}else if(urlListSize > 1){
			//添加最后一个View到第一个位置
			loadView( imageUrlList.get(urlListSize - 1));
			//添加View
			for (int i = 0; i < imageUrlList.size(); i++) {
				loadView( imageUrlList.get(i));
			}
			//添加第一个View到最后一个位置
			loadView( imageUrlList.get(0));
		}
	}
	

	@Override
	public int getCount() {

		return mImageViewUrlList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so comparing identity is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new page view is made for every position and nothing is recycled; destroyItem only
		// detaches it.
		View advertisementItemView = View.inflate(mContext, mLayoutId, null);
		ImageView imageView = (ImageView) advertisementItemView.findViewById(mImageViewId);

		String imageUrl = mImageViewUrlList.get(position);
		if (mOptions != null) {
			ImageLoader.getInstance().displayImage(imageUrl, imageView, mOptions);
		} else {
			mDownLoadImage.displayImage(imageUrl,imageView, null);
		}


		// The tag lets the click handler tell which image was tapped.
		advertisementItemView.setTag(imageUrl);
		advertisementItemView.setOnClickListener(this);

		ViewGroup viewGroup = (ViewGroup) advertisementItemView.getParent();
		if( viewGroup != null){
			viewGroup.removeAllViews();
		}
		container.addView(advertisementItemView);
		return advertisementItemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View item = (View) object;
		container.removeView(item);
	}

	private void loadView(String imageUrl) {
		mImageViewUrlList.add(imageUrl);
	}

	private DisplayImageOptions mOptions = null;

	/**
	 * Every page shares this adapter as its listener and forwards the clicked view; without a
	 * callback the click is ignored.
	 */
	@Override
	public void onClick(View v) {
		if (mItemClick != null) {
			mItemClick.onClick(v);
		}
	}
}
