/*
 * Backs a voucher list held in mData. setData copies the given list and refreshes the view.
 * getCount and getItem read mData, and getView reuses or builds a plain TextView row labelled by
 * its position.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.x.mymall.store.contract.dto.CustomerVoucherDTO;

import java.util.ArrayList;

/**
 * 礼品券列表适配器。CustomerVoucherDTO 没有可显示的字段，每行显示“礼品券”和序号
 */
public class VoucherAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CustomerVoucherDTO> mData = new ArrayList<CustomerVoucherDTO>();

	public VoucherAdapter(Context context) {
		mContext = context;
	}

	/** 替换数据，null 清空 */
	@SuppressWarnings("unchecked")
	public void setData(ArrayList data) {
		// A fresh list is built each time, so later changes to the caller's list do not reach the
		// adapter.
		mData = new ArrayList<CustomerVoucherDTO>();
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public CustomerVoucherDTO getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever creates TextView rows.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(mContext);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					mContext.getResources().getDisplayMetrics());
			row.setPadding(padding, padding, padding, padding);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Numbering is one-based: position 0 shows 1.
		row.setText("礼品券 " + (position + 1));
		return row;
	}
}
