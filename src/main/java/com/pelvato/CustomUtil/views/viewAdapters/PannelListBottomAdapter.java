/*
 * Builds a bottom panel list of IdAndData rows followed by one extra cancel row. getCount adds one
 * to the data size, and getItem and getItemId report that extra position as null and -1. getView
 * shows either the item's data text or the cancel label from setCancelText, falling back to "取消"
 * when that label is empty. Neither setter calls notifyDataSetChanged, so changes made after the
 * list is shown appear only once it is refreshed.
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
import com.pelvato.CustomUtil.util.StringUtil;

import java.util.ArrayList;

public class PannelListBottomAdapter extends BaseAdapter{
	
	
	private String mCancelText;
	private ArrayList<IdAndData> mData;
	private LayoutInflater mInflater;
	
	public PannelListBottomAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<IdAndData> mData) {
		this.mData = mData;
	}

	public void setCancelText(String cancelText) {
		this.mCancelText = cancelText;
	}

	@Override
	public int getCount() {
		// Without data there is no cancel row either: the count is 0, not 1.
		if(mData == null){
			return 0;
		}
		//个数在数据集的基础上加上取消按钮
		return mData.size()+1;
	}

	@Override
	public IdAndData getItem(int position) {
		if(mData == null){
			return null;
		}
		// With an empty list the count is 1 and position 0 is the cancel row, so null is returned.
		if(mData.size() == 0){
			return null;
		}
		//把取消项返回为null
		if(mData.size() == position){
			return null;
		}
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		if(mData == null){
			return -1;
		}
		if(mData.size() == 0){
			return -1;
		}
		//把取消项返回为-1
		if(mData.size() == position){
			return -1;
		}
		return mData.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvText;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.dialog_text_view,null);
			tvText = (TextView) convertView.findViewById(R.id.main_text);
			convertView.setTag(tvText);
		}else{
			tvText = (TextView) convertView.getTag();
		}
		
		// Example: with three items the count is 4 and position 3 is the cancel row, where item is
		// null and only the label is used.
		IdAndData item = getItem(position);
		
		//最后一项设置为取消键
		if(position ==  mData.size()){
			if(!StringUtil.isEmpty(mCancelText)){
				tvText.setText(mCancelText);
			}else{
				tvText.setText("取消");
			}
		}else{
			tvText.setText(item.data);
		}
		
		
		
		return convertView;
	}
	
}
