/*
 * Binds a list of business-circle posts to recycled row views. Each row shows the store logo and
 * name, an optional message, zero, one or several pictures, an optional link card and a relative
 * post time. The Activity supplies posts through setData or addData and can register a store-name
 * callback. getView then reshapes each row for its post. Picture taps and link taps start other
 * activities straight from the held Activity, which is why the constructor takes an Activity
 * rather than a plain Context.
 */
package com.pelvato.Customer.adapter;

import android.app.Activity;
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

public class BusinessCircleAdapter extends BaseAdapter{
	
	private static final int MIN_HEIGHT = 400;
	private static final int MAX_HEIGHT = 700;
	private ArrayList<BusinessAreaDTO> mDatas;
	private final LayoutInflater mInflater;
	/**
	 * Loader for the link card's thumbnail. The store logo and post pictures use their own loaders
	 * so that each kind of image gets its own default drawable.
	 */
	private DownLoadImage mDownLoadImage;
	// 商家头像 
	private DownLoadImage mDownLoadImageStore;
	// 商品图片
	private final DownLoadImage mDownLoadShopPic;
	private Intent intent;
	private Activity context;
	private OnItemClick mListener;
	private OnShopNameClick mNameListener;
	private final ImageUtil imageUtil;
	private BusinessAdapter adapter;
	
	public BusinessCircleAdapter(Activity context){
		this.context = context; 
		imageUtil = new ImageUtil();
		mInflater = LayoutInflater.from(context);
		mDownLoadImage = new DownLoadImage(context, R.drawable.link,R.drawable.link, null);
		mDownLoadImageStore = new DownLoadImage(context, R.drawable.business_send_info_title,R.drawable.business_send_info_title, null);
		mDownLoadShopPic = new DownLoadImage(context, R.drawable.icon_default, R.drawable.icon_default, null);
	}
	
	/**
	 * Replaces the list without calling notifyDataSetChanged, so set data before attaching the
	 * adapter or refresh it afterwards.
	 */
	public void setData(ArrayList<BusinessAreaDTO> datas){
		this.mDatas = datas;
	}
	
	/**
	 * Appends a page in place and refreshes the list. If setData has not supplied a list yet, the
	 * batch is dropped.
	 */
	public void addData(ArrayList<BusinessAreaDTO> datas){
		if(mDatas != null){
			mDatas.addAll(datas);
			notifyDataSetChanged();
		}
		
	}
	
	/**
	 * 内容点击事件回调
	 * @param listener
	 */
	public void setContentClickListenr(OnItemClick listener) {
		this.mListener = listener;
	}
	
	public interface OnItemClick {
		
		public void onClick(BusinessAreaDTO business);

	}
	
	/**
	 * 商家名称点击事件
	 * @param listener
	 */
	public void setNameListener(OnShopNameClick listener){
		this.mNameListener = listener;
	}
	
	public interface OnShopNameClick {
		
		public void onBClick(BusinessAreaDTO business);

	}

	@Override
	public int getCount() {
		return ( mDatas == null ) ? 0 : mDatas.size();
	}

	@Override
	public BusinessAreaDTO getItem(int position) {
		return ( mDatas == null ) ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns -1 when no list is set; otherwise returns the post's own id.
		return ( mDatas == null ) ? -1 : mDatas.get(position).getId();
	}
	
	
	/**
	 * Caches a row's child views in the row's tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder {
		public ImageView mShopIcon; 				//商户头像
		public TextView mShopName;					//商户名称
		public TextView mShopMessage; 				//商户发布的信息
		public GridViewForListView mSelectorPic;	//多张图片选择容器
		public LinearLayout mLink;					//附有链接容器
		public TextView mShopLinkTitle;				//链接标题
		public ImageView mShopLinkPic;				//连接图片标题
		public TextView mTime;						//商家发布时间
		public ImageView mShopSinglePic;			//单张图片展示
		public BusinessAdapter adapter;	//九宫格图片容器的adapter
		public int mSelectorPicWidth;				//多张图片容器的原始宽度
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		ViewHolder mHolder = null;
		int paddingSize = context.getResources().getDimensionPixelSize(R.dimen.size_6px);
		int singlePicSize = context.getResources().getDimensionPixelSize(R.dimen.size_24px);
		// One third of the list's current width, for example 360 px for a 1080 px list. Grid cells
		// and the single-picture size are derived from it.
		int mWidth = parent.getWidth() / 3;	// 网格图片宽
		if ( convertView == null ) {
			convertView = mInflater.inflate(R.layout.item_friend_circle, null);
			mHolder = new ViewHolder();
			mHolder.mShopIcon = (ImageView) convertView.findViewById(R.id.iv_shop_icon);
			mHolder.mShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
			mHolder.mShopMessage = (TextView) convertView.findViewById(R.id.tv_shop_msg);
			mHolder.mShopSinglePic = (ImageView) convertView.findViewById(R.id.single_pic);
			mHolder.mSelectorPic = (GridViewForListView) convertView.findViewById(R.id.gv_selector_pic);
			// Records the grid's width from the inflated layout before any binding changes it. A
			// recycled row that was narrowed for four pictures can then be restored to this width.
			mHolder.mSelectorPicWidth = mHolder.mSelectorPic.getLayoutParams().width;
			mHolder.mLink = (LinearLayout) convertView.findViewById(R.id.ll_link);
			mHolder.mShopLinkTitle = (TextView) convertView.findViewById(R.id.tv_link_title);
			mHolder.mShopLinkPic = (ImageView) convertView.findViewById(R.id.iv_link_pic);
			mHolder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
			// The grid adapter is built once per inflated row, using the width known at that
			// moment, and is reused whenever the row is recycled.
			mHolder.adapter = new BusinessAdapter(context,mWidth);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		final BusinessAreaDTO business = getItem(position);
		mDownLoadImageStore.displayImage(business.getLogoImageUrl(),mHolder.mShopIcon,null);
		mHolder.mShopName.setText(business.getStoreName());
		// The post is stored as the name view's tag so the listener reads whichever post the
		// recycled row shows now, not the one it was first bound to.
		mHolder.mShopName.setTag(business);
		mHolder.mShopName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BusinessAreaDTO b = (BusinessAreaDTO) v.getTag();
				if(mNameListener != null){
					mNameListener.onBClick(b);
				}
			}
		});
		/**
		 * 商家发布的消息
		 */
		if (!StringUtil.isEmpty(business.getIntroduction())) {
			mHolder.mShopMessage.setVisibility(View.VISIBLE);
			mHolder.mShopMessage.setText(business.getIntroduction());
		} else {
			// Hiding the view on an empty message stops a recycled row from showing the previous
			// post's text.
			mHolder.mShopMessage.setVisibility(View.GONE);
		}
		
		
		/**
		 * 活动图片展示 
		 */
		final List<String> imageUrls = business.getImageUrlListCollection();
		// A null or empty picture list hides both the single picture and the grid.
		if ( imageUrls != null && !imageUrls.isEmpty() ) {
			if (imageUrls.size() <=1 ) {
				mHolder.mShopSinglePic.setVisibility(View.VISIBLE);
				mHolder.mSelectorPic.setVisibility(View.GONE);
				final String url = imageUrls.get(0);
				
				
				ViewGroup.LayoutParams layoutParams = mHolder.mShopSinglePic.getLayoutParams();
				// The single picture is a square two grid cells wide, less the two dimension
				// sizes. With mWidth at 360 it is 720 minus size_24px and size_6px on each side.
				int w = mWidth * 2 - singlePicSize - paddingSize;
				layoutParams.height = layoutParams.width = w;

				mHolder.mShopSinglePic.setLayoutParams(layoutParams);
				
				mDownLoadShopPic.displayImage(url, mHolder.mShopSinglePic,null);
				
				mHolder.mShopSinglePic.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The viewer receives the only URL as the tapped one, together with the
						// full one-element list.
						SinglePicOnClick(imageUrls.get(0),imageUrls);
					}
				});
				
			} else {
				mHolder.mShopSinglePic.setVisibility(View.GONE);
				mHolder.mSelectorPic.setVisibility(View.VISIBLE);
				mHolder.adapter.setData(imageUrls);
				mHolder.mSelectorPic.setAdapter(mHolder.adapter);
				
				ViewGroup.LayoutParams layoutParams = mHolder.mSelectorPic.getLayoutParams();
				
				// Exactly four pictures go into a 2x2 grid at the single-picture width. Any other
				// count of two or more uses three columns at the width recorded at inflation.
				if (imageUrls.size() == 4) {
					layoutParams.width =  mWidth * 2 - singlePicSize - paddingSize;
					mHolder.mSelectorPic.setLayoutParams(layoutParams);
					mHolder.mSelectorPic.setNumColumns(2);
				} else {
					layoutParams.width = mHolder.mSelectorPicWidth;
					mHolder.mSelectorPic.setLayoutParams(layoutParams);
					mHolder.mSelectorPic.setNumColumns(3);
				}

				
				mHolder.mSelectorPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView< ? > parent, View view,
							int position, long id) {
						// Sends the tapped cell's item as text, so the viewer gets that URL along
						// with every URL of the post.
						SinglePicOnClick(parent.getItemAtPosition(position).toString(),imageUrls);
					}
				});
			}
		} else {
			mHolder.mSelectorPic.setVisibility(View.GONE);
			mHolder.mShopSinglePic.setVisibility(View.GONE);
		}

		// The link card shows only when a link URL exists. Tapping it opens the web view with that
		// URL under the "url" extra.
		if (business.getLinkUrl() != null) {
			mHolder.mLink.setVisibility(View.VISIBLE);
			mHolder.mLink.setVisibility(View.VISIBLE);
			mDownLoadImage.displayImage(business.getLinkImageUrl(),
					mHolder.mShopLinkPic,null);
			mHolder.mShopLinkTitle.setText(business.getLinkTitle());
			final String url = business.getLinkUrl();
			mHolder.mLink.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,YiDianWebView.class);
					intent.putExtra("url", url);
					context.startActivity(intent);
					context.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				}
			});
		
		} else {
			mHolder.mLink.setVisibility(View.GONE);
		}
		
		Date date = business.getCreateTime();
		if (date != null) {
			// Shows a time relative to now, produced by StringUtil.formatRelativeDate; a missing
			// creation time shows fixed text instead.
			mHolder.mTime.setText(getSendMessageTime(date));
		} else {
			mHolder.mTime.setText("时间未知");
		}

		return convertView;
	}
	/**
	 * 图片点击事件
	 * @param url 点击的图片
	 * @param imageUrls 全部图片
	 */
	private void SinglePicOnClick(String url,final List<String> imageUrls) {
		// Opens the picture viewer with a copy of all URLs under "urls" and the tapped URL under
		// "position". Request code 105 sends the result back to the Activity's onActivityResult.
		intent = new Intent(context, ActivityViewer.class);
		intent.putStringArrayListExtra("urls",new ArrayList<String>(imageUrls));
		intent.putExtra("position", url);
		context.startActivityForResult(intent,105);
		context.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	/**
	 * 时间
	 * @param date
	 * @return
	 */
	private String getSendMessageTime(Date date) {
		return StringUtil.formatRelativeDate(date);
	}

}
