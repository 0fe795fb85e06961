/*
 * Supplies rows for a popup list of IdAndData entries, each row showing the entry's data text.
 * setData only stores the list without calling notifyDataSetChanged, and getCount is zero until a
 * list is set. getView keeps the row's single TextView in its tag so recycled rows skip the
 * lookup.
 */
package com.pelvato.CustomUtil.views.viewAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvato.CustomUtil.Data.IdAndData;
import com.pelvato.CustomUtil.R;

import java.util.ArrayList;

public class PopupWindowAdapter extends BaseAdapter {

	private ArrayList<IdAndData> mDatas;
	private LayoutInflater mInflater;

	public PopupWindowAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<IdAndData> datas) {
		mDatas = datas;
	}

	@Override
	public int getCount() {
		if (mDatas == null) {
			return 0;
		}
		return mDatas.size();
	}

	@Override
	public IdAndData getItem(int position) {
		if (mDatas == null) {
			return null;
		}
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// An absent or empty list yields -1; otherwise the entry's own id field is returned.
		if (mDatas == null || mDatas.size() == 0) {
			return -1;
		}
		return mDatas.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvText;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_popup_windows, null);
			tvText = (TextView) convertView.findViewById(R.id.value);
			convertView.setTag(tvText);
		} else {
			tvText = (TextView) convertView.getTag();
		}

		IdAndData item = getItem(position);
		// The row text comes from the entry's data field.
		tvText.setText(item.data);

		return convertView;
	}
}
