/*
 * Supplies gift-card image pages to a ViewPager from a list of goods. Lists of two or more are
 * padded with the last item in front and the first item at the end. Each page loads the goods'
 * default image through one shared downloader, or falls back to a bundled drawable, and passes
 * taps to an optional listener. Pages are attached in instantiateItem and removed in destroyItem.
 */
package com.pelvato.Customer.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;

/**
 * 礼品卡滚动小图片的适配器
 * 
 */
public class GroupPageAdapter extends PagerAdapter {
	private Activity mContext;
	private ArrayList<MallGoodsDTO> mData;
	private DownLoadImage mDownLoadImage;
	/** 用于填充layout */
	private LayoutInflater mInflater;

	private OnGroupPageClickListener mListener;

	public GroupPageAdapter(Activity context, ArrayList<MallGoodsDTO> data) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// A null list leaves mData null, so getCount reports zero pages. A single item keeps the
		// same list object. Longer lists are copied with two extra entries, so A,B,C becomes
		// C,A,B,C,A and gives five pages.
		if (data != null) {
			if (data.size() > 1) {
				mData = new ArrayList<MallGoodsDTO>();
				mData.add(data.get(data.size() - 1)); // 下标为0的位置为最后一个
				for (int i = 0; i < data.size(); i++) {
					mData.add(data.get(i));
				}
				mData.add(data.get(0)); // 排列完数据之后，下标（大小+1）的位置应该是第一个
			} else {
				mData = data;
			}

		}
		mDownLoadImage = new DownLoadImage(context, R.drawable.default_gift_card_big,
				R.drawable.default_gift_card_big, null);
	}

	public void setOnGroupPageClickListener(OnGroupPageClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		if (mData == null) {
			return 0;
		}
		return mData.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Delegates to the PagerAdapter default, which reports every page as unchanged, so
		// notifyDataSetChanged does not rebuild existing pages.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// 获取页面view(即layout对应的布局)
		View layout = mInflater.inflate(R.layout.item_little_page, null);
		ImageView imageView = (ImageView) layout
				.findViewById(R.id.iv_welcome);
		String url = mData.get(position).getDefaultImageUrl();
		if (!StringUtil.isEmpty(url)) {
			mDownLoadImage.displayImage(url, imageView, new ProgressBar(mContext));
		} else {
			imageView.setImageResource(R.drawable.default_gift_card_big);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null){
					// position is captured for each page, so a tap on a padded end page reports
					// the duplicated last or first goods.
					mListener.onClick(mData.get(position));
				
				}
			}
		});
		// 将指定位置的页面添加进容器
		((ViewPager) container).addView(layout, 0);
		return layout;
	}
	
	/**
	 * 移除指定位置的页面
	 * 
	 * @param container
	 * @param position
	 * @param object
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// 此函数是为了判断当前显示的View是否是应该显示的View，可以用(View)object. ==(arg0)之类的函数去判断
		return arg0.equals((View) arg1);
	}

	public interface OnGroupPageClickListener {
		public void onClick(MallGoodsDTO data);
	}
}
