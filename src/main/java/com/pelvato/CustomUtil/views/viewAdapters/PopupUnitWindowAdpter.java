/*
 * Supplies rows for a popup list of goods units, each row showing the unit's name from
 * GoodsUnitDTO. setData only stores the list without calling notifyDataSetChanged, and getCount
 * returns zero until a list is set. getView reuses recycled rows by keeping the single TextView in
 * the row's tag.
 */
package com.pelvato.CustomUtil.views.viewAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.x.mymall.store.contract.dto.GoodsUnitDTO;
import com.pelvato.CustomUtil.R;

import java.util.ArrayList;

public class PopupUnitWindowAdpter extends BaseAdapter{

	private ArrayList<GoodsUnitDTO> mDatas;
	private LayoutInflater mInflater;
	
	public PopupUnitWindowAdpter(Context context){
		mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<GoodsUnitDTO> datas) {
		mDatas = datas;
	}
	
	@Override
	public int getCount() {
		if(mDatas == null){
			return 0;
		}
		return mDatas.size();
	}

	@Override
	public GoodsUnitDTO getItem(int position) {
		if(mDatas == null){
			return null;
		}
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids don't tell units apart; a unit is identified by its
		// position or through getItem.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvText;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_popup_windows,null);
			tvText = (TextView) convertView.findViewById(R.id.value);
			// The tag holds the TextView itself rather than a holder, since a row has only this
			// one field.
			convertView.setTag(tvText);
		}else{
			tvText = (TextView) convertView.getTag();
		}
		
		GoodsUnitDTO item = getItem(position);
		tvText.setText(item.getName());
		
		return convertView;
	}
}
