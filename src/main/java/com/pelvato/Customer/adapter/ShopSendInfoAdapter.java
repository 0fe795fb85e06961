/*
 * Binds a list of BusinessAreaDTO posts into list rows. Each row shows the store logo and name, an
 * optional introduction, a post image area, an optional link preview and a relative creation time.
 * The image area is one square picture, a 2-column grid for exactly four pictures, or a 3-column
 * grid otherwise, and it is hidden when there are none. Rows are recycled through ViewHolder, and
 * each holder owns its own BusinessAdapter for its grid. Tapping a picture opens ActivityViewer
 * with the post's whole URL list, and tapping the link opens YiDianWebView, so the Context passed
 * in must be an Activity.
 */
package com.pelvato.Customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.x.mymall.business.contract.dto.BusinessAreaDTO;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.ImageUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.Views.GridViewForListView;
import com.pelvato.Customer.R;
import com.pelvato.Customer.activities.ActivityViewer;
import com.pelvato.Customer.activities.YiDianWebView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShopSendInfoAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list itself: setData keeps the reference and addData appends into it, so
	 * the caller's list changes too.
	 */
	private ArrayList<BusinessAreaDTO> mDatas;
	private Context context;
	private final LayoutInflater mInflater;
	/**
	 * Loader for logos and link thumbnails, with the link drawable as both of its placeholder
	 * images; post pictures use mDownLoadShopPic with icon_default instead.
	 */
	private DownLoadImage mDownLoadImage;
	private final DownLoadImage mDownLoadShopPic;
	private BusinessAdapter adapter;
	/**
	 * These bounds are read only by handlePic, which clamps picture heights to the range 400 to
	 * 700.
	 */
	private final static int MAX_HEIGHT = 700;
	private final static int MIN_HEIGHT = 400;
	private final ImageUtil imageUtil;
	private Intent intent;

	public ShopSendInfoAdapter(Context context) {
		this.context = context;
		this.imageUtil = new ImageUtil();
		mInflater = LayoutInflater.from(context);
		mDownLoadImage = new DownLoadImage(context, R.drawable.link, R.drawable.link, null);
		mDownLoadShopPic = new DownLoadImage(context, R.drawable.icon_default, R.drawable.icon_default, null);
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list after replacing the
	 * data.
	 */
	public void setData(ArrayList<BusinessAreaDTO> data) {
		this.mDatas = data;
	}

	/**
	 * Appends and refreshes only after setData has supplied a list; before that the new items are
	 * dropped without notice. A null argument throws inside addAll.
	 */
	public void addData(ArrayList<BusinessAreaDTO> list) {
		if (mDatas != null) {
			mDatas.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public BusinessAreaDTO getItem(int position) {
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mDatas == null ? -1 : mDatas.get(position).getId();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		int pixelSize = context.getResources().getDimensionPixelSize(R.dimen.size_6px);
		int pixelSize1 = context.getResources().getDimensionPixelSize(R.dimen.size_24px);
		// One third of the parent's current width sets the picture sizes; for example, a 1080px
		// parent gives 360. Before the parent is laid out its width is 0, so every size derived
		// from it is 0 as well.
		int phoneWinth = parent.getWidth()/3;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_activity_shop_send_info, null);
			holder = new ViewHolder();
			holder.mShopIcon = (ImageView) convertView.findViewById(R.id.iv_shop_icon);
			holder.mShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.mShopMessage = (TextView) convertView.findViewById(R.id.tv_shop_msg);
			holder.mShopSinglePic = (ImageView) convertView.findViewById(R.id.single_pic);
			holder.mSelectorPic = (GridViewForListView) convertView.findViewById(R.id.gv_selector_pic);
			// Saves the grid width from the inflated layout before any row changes it, so a reused
			// row can go back to it after a four-picture post has narrowed the grid.
			holder.mSelectorPicWidth = holder.mSelectorPic.getLayoutParams().width;
			holder.mLink = (LinearLayout) convertView.findViewById(R.id.ll_link);
			holder.mShopLinkTitle = (TextView) convertView.findViewById(R.id.tv_link_title);
			holder.mShopLinkPic= (ImageView) convertView.findViewById(R.id.iv_link_pic);
			holder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
			// The grid adapter gets the column width measured when the row was first inflated, and
			// a recycled row keeps that width.
			holder.adapter = new BusinessAdapter(context, phoneWinth);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Cannot be null here, because getItem only returns null when mDatas is null, and getCount
		// then reports no rows.
		final BusinessAreaDTO entity = getItem(position);
		mDownLoadImage.displayImage(entity.getLogoImageUrl(), holder.mShopIcon, null);
		holder.mShopName.setText(entity.getStoreName());
		if (!StringUtil.isEmpty(entity.getIntroduction())) {
			holder.mShopMessage.setVisibility(View.VISIBLE);
			holder.mShopMessage.setText(entity.getIntroduction());
		} else {
			holder.mShopMessage.setVisibility(View.GONE);
		}
		final List<String> imageUrls = entity.getImageUrlListCollection();
		if (imageUrls != null && !imageUrls.isEmpty()) {
			if (imageUrls.size() <= 1) {
				holder.mShopSinglePic.setVisibility(View.VISIBLE);
				holder.mSelectorPic.setVisibility(View.GONE);
				String imageUrl = imageUrls.get(0);
				ViewGroup.LayoutParams params = holder.mShopSinglePic.getLayoutParams();
				// Makes the single picture square: twice the one-third width minus the two
				// dimension resources. With a 360px third this is 720 minus those two sizes.
				params.height = params.width = phoneWinth * 2 - pixelSize1 - pixelSize;
				holder.mShopSinglePic.setLayoutParams(params);
				mDownLoadShopPic.displayImage(imageUrl, holder.mShopSinglePic, null);
				// Listeners are set again on every bind, so a recycled row never keeps a click
				// target from its earlier post.
				holder.mShopSinglePic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SinglePicOnClick(imageUrls.get(0), imageUrls);
					}
				});
			} else {
				holder.mShopSinglePic.setVisibility(View.GONE);
				holder.mSelectorPic.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = holder.mSelectorPic.getLayoutParams();
				// Exactly four pictures use a 2-column grid two thirds wide, giving a 2x2 block.
				// Any other count of two or more uses the saved width and 3 columns.
				if (imageUrls.size() == 4) {
					params.width = phoneWinth * 2;
					holder.mSelectorPic.setLayoutParams(params);
					holder.mSelectorPic.setNumColumns(2);
				} else {
					params.width = holder.mSelectorPicWidth;
					holder.mSelectorPic.setLayoutParams(params);
					holder.mSelectorPic.setNumColumns(3);
				}
				holder.adapter.setData(imageUrls);
				holder.mSelectorPic.setAdapter(holder.adapter);
				holder.mSelectorPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Passes the grid adapter's item at the tapped position, turned into a
						// string, along with the full list.
						SinglePicOnClick(parent.getItemAtPosition(position).toString(), imageUrls);
					}
				});
			}
		} else {
			holder.mSelectorPic.setVisibility(View.GONE);
			holder.mShopSinglePic.setVisibility(View.GONE);
		}

		// Only a null URL hides the link row; any other value, even empty, shows it.
		if (entity.getLinkUrl() != null) {
			holder.mLink.setVisibility(View.VISIBLE);
			mDownLoadImage.displayImage(entity.getLinkImageUrl() + ".small", holder.mShopLinkPic, null);
			holder.mShopLinkTitle.setText(entity.getLinkTitle());
			final String url = entity.getLinkUrl();
			holder.mLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, YiDianWebView.class);
					intent.putExtra("url", url);
					context.startActivity(intent);
				}
			});
		} else {
			holder.mLink.setVisibility(View.GONE);
		}
		Date date = entity.getCreateTime();
		holder.mTime.setText(getSendMessageTime(date));
		return convertView;
	}

	/**
	 * Copies the URLs into an ArrayList so they can be put in the Intent. The "position" extra
	 * carries the tapped URL string, not an index. The cast throws ClassCastException unless the
	 * context is an Activity.
	 */
	private void SinglePicOnClick(String data, List<String> imageUrls) {
		intent = new Intent(context, ActivityViewer.class);
		intent.putStringArrayListExtra("urls", new ArrayList<String>(imageUrls));
		intent.putExtra("position", data);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 发送时间
	 */
	private String getSendMessageTime(Date time) {
		return StringUtil.formatRelativeDate(time);
	}

	class ViewHolder {
		public ImageView mShopIcon;
		public TextView mShopName;
		public TextView mShopMessage;
		public ImageView mShopSinglePic;
		public GridViewForListView mSelectorPic;
		public LinearLayout mLink;
		public TextView mShopLinkTitle;
		public ImageView mShopLinkPic;
		public TextView mTime;
		public BusinessAdapter adapter;
		public int mSelectorPicWidth;
	}

	/**
	 * Heights from 400 to 700 are used as they are. Outside that range the height snaps to the
	 * nearer bound and the width is scaled to keep the aspect ratio. For example, height 1000 and
	 * width 500 become 700 by 350, and height 200 and width 300 become 400 by 600. Fixed margins
	 * are 40 on the sides and 30 on top.
	 */
	private void handlePic(String url, ImageView view, int height, int width) {
		LinearLayout.LayoutParams params;
		if (height >= MIN_HEIGHT && height <= MAX_HEIGHT) {
			params = new LinearLayout.LayoutParams(width, height);

		} else {
			int h = height > MAX_HEIGHT ? MAX_HEIGHT : MIN_HEIGHT;
			int w = getWidthByScale(height, width, h);
			params = new LinearLayout.LayoutParams(w, h);
		}
		params.setMargins(40, 30, 40, 0);
		view.setLayoutParams(params);
		mDownLoadShopPic.displayImage(url, view, null);
	}

	/**
	 * Works out standerHeight × width ÷ height, truncated to an int. For example, 700 × 500 ÷ 1000
	 * = 350. A width of 0 gives 0, because the ratio becomes infinite or NaN.
	 */
	private int getWidthByScale(int height, int width, int standerHeight) {
		double scale = (double) height / width;
		double band = standerHeight / scale;
		return (int) band;
	}
}
