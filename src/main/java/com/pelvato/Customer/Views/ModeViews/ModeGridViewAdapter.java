/*
 * Grid adapter that shows one page of a larger item list, with each cell showing a title and an
 * icon loaded through DownLoadImage. setPageSize must be called before setData, which copies only
 * that page's slice into mData. getCount, getItem and getView then work from that slice alone.
 */
package com.pelvato.Customer.Views.ModeViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.Customer.R;

import java.util.ArrayList;

public class ModeGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private DownLoadImage mDownLoadImage;
	private ArrayList<AppPageTemplateItemDTO> mData;
	private int mPageSize;
	private LayoutInflater mInflater;
	/**
	 * Only stored and returned by setTag and getTag.
	 */
	private int mTag;

	public ModeGridViewAdapter(Context context) {
		mContext = context;
		mDownLoadImage = new DownLoadImage(mContext, R.drawable.white,
                R.drawable.white, null);
		mInflater = LayoutInflater.from(mContext);

	}

	/**
	 * Copies indexes from page*mPageSize up to the next page start, stopping early at the end of
	 * data. With pageSize 8, page 2 and 20 items, it copies items 16 to 19. A page past the end,
	 * or a page size of 0, leaves the grid empty. Later additions to or removals from data do not
	 * show, because mData is a new list.
	 */
	public void setData(ArrayList<AppPageTemplateItemDTO> data, int page) {
		mData = new ArrayList<AppPageTemplateItemDTO>();
		int start = page * mPageSize;
		int end = start + mPageSize;
		for (; start < data.size() && start < end; start++) {
			mData.add(data.get(start));
		}
	}

	public void setPageSize(int pageSize) {
		mPageSize = pageSize;
	}

	@Override
	public int getCount() {
		// Before setData has run, the grid reports no cells.
		if (mData != null) {
			return mData.size();
		}
		return 0;
	}

	public void setTag(int tag) {
		mTag = tag;
	}

	public int getTag() {
		return mTag;
	}

	@Override
	public AppPageTemplateItemDTO getItem(int position) {
		if (mData != null) {
			return mData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		// Each cell is inflated once and its child lookups are kept in a ViewHolder on the view's
		// tag, so a recycled cell only rereads the holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_mode_gridview_item,
                    null);
			vh = new ViewHolder();
			vh.buttonTitle = (TextView) convertView
					.findViewById(R.id.mode_button_tv);
			vh.ivButtonIcon = (ImageView) convertView
					.findViewById(R.id.mode_button_icon);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		AppPageTemplateItemDTO item = getItem(position);
		vh.buttonTitle.setText(item.getTitle());
		mDownLoadImage.displayImage(item.getImageUrl(), vh.ivButtonIcon,
                null);
		return convertView;
	}

	private class ViewHolder {
		public TextView buttonTitle;
		public ImageView ivButtonIcon;
	}

}
