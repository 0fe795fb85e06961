/*
 * Shows allied stores in recycled rows through a tagged view holder. Each row has a logo, loaded
 * from the store's logo URL with ".small" appended, and the store name. Data is set with setData
 * and extended with addData.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;

/**
 * 商家联盟适配器
 *
 */
public class BusinessUnionAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<StoreDTO> mData;
	private LayoutInflater mInflater;
	private DownLoadImage mDownLoadImage;
	
	public BusinessUnionAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mDownLoadImage = new DownLoadImage(context, R.drawable.default_business_union,R.drawable.default_business_union, null);
	}
	
	/**
	 * Does not refresh the list, so call it before attaching the adapter or notify afterwards.
	 */
	public void setData(ArrayList<StoreDTO> mData) {
		this.mData = mData;
	}
	
	public void addData(ArrayList<StoreDTO> mData) {
		// A null batch is ignored. A non-null batch relies on setData having supplied a list
		// first.
		if (mData != null) {
			this.mData.addAll(mData);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		if (mData == null) {
			return 0;
		} else {
			return mData.size();
		}
	}

	@Override
	public StoreDTO getItem(int position) {
		if (mData == null) {
			return null;
		} else {
			return mData.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		if (mData == null) {
			return -1;
		} else {
			// Returns -1 when no list is set; otherwise returns the store's id.
			return mData.get(position).getId();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// 如果缓存convertView为空，则需要创建View
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_business_union,null);
			mHolder = new ViewHolder();
			mHolder.mBusinessUnionIcon = (ImageView)convertView.findViewById(R.id.iv_business_icon);
			mHolder.mBusinessUnionName = (TextView)convertView.findViewById(R.id.business_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder)convertView.getTag();
		}
		
		final StoreDTO store = getItem(position);
		
		mDownLoadImage.displayImage(store.getLogoImageUrl() + ".small",mHolder.mBusinessUnionIcon,null);
		String name = store.getName();
		if (!StringUtil.isEmpty(name)) {
			mHolder.mBusinessUnionName.setText(name);
		} else {
			mHolder.mBusinessUnionName.setText("");
		}
		return convertView;
	}
	
	class ViewHolder {
		// 商家头像
		public ImageView mBusinessUnionIcon;
		// 商家名称
		public TextView mBusinessUnionName;
		
	}
}
