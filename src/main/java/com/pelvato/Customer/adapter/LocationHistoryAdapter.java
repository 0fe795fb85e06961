/*
 * Shows a list of region names as text rows, taken from a list given through setData.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.x.mymall.account.contract.dto.GlobalRegionDTO;
import com.pelvato.Customer.R;

import java.util.ArrayList;

/**
 * 历史搜索地区适配器
 * 
 */
public class LocationHistoryAdapter extends BaseAdapter {

	private ArrayList<GlobalRegionDTO> mData;
	@SuppressWarnings("unused")
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public LocationHistoryAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * 设置数据源
	 * 
	 * @param data
	 */
	public void setData(ArrayList<GlobalRegionDTO> data) {
		// Only the reference is kept, so later changes to the caller's list show up here, and a
		// redraw needs notifyDataSetChanged.
		mData = data;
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
	public GlobalRegionDTO getItem(int position) {
		// With no list set this returns null instead of indexing.
		if (mData == null) {
			return null;
		} else {
			return mData.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = null;
		// A new row caches its TextView as the tag, so recycled rows read it back from getTag
		// instead of calling findViewById again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_history_location,
					null);
			tv = (TextView) convertView.findViewById(R.id.history_city_name);
			convertView.setTag(tv);
		} else {
			tv = (TextView) convertView.getTag();
		}
		tv.setText(getItem(position).getRegionName());
		return convertView;
	}

}
