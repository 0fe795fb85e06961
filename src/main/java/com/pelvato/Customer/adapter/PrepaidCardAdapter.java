package com.pelvato.Customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.x.mymall.store.contract.dto.CustomerPrepaidCardSimpleDTO;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;

/**
 * 卡包（储值卡）列表适配器：卡名、认证标志、余额和说明
 */
public class PrepaidCardAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CustomerPrepaidCardSimpleDTO> mData;

	public PrepaidCardAdapter(Context context) {
		mContext = context;
	}

	/** 只保存数据，由调用方 notifyDataSetChanged */
	public void setData(ArrayList<CustomerPrepaidCardSimpleDTO> data) {
		mData = data;
	}

	public ArrayList<CustomerPrepaidCardSimpleDTO> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public CustomerPrepaidCardSimpleDTO getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		CustomerPrepaidCardSimpleDTO card = getItem(position);
		return card == null || card.getId() == null ? -1 : card.getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = holder.create(mContext);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CustomerPrepaidCardSimpleDTO card = getItem(position);
		holder.name.setText(card.getName());
		// 已认证才显示认证标志
		boolean auth = card.getIsAuthentication() != null && card.getIsAuthentication();
		holder.auth.setVisibility(auth ? View.VISIBLE : View.GONE);
		// 余额为空按 0 显示
		double balance = card.getBalance() != null ? card.getBalance() : 0;
		holder.balance.setText("余额 ¥" + StringUtil.formatDouble(balance));
		if (StringUtil.isEmpty(card.getDescription())) {
			holder.description.setVisibility(View.GONE);
		} else {
			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(card.getDescription());
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		ImageView auth;
		TextView balance;
		TextView description;

		View create(Context context) {
			int padding = MallAdapter.dp(context, 12);
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			LinearLayout top = new LinearLayout(context);
			top.setOrientation(LinearLayout.HORIZONTAL);
			top.setGravity(Gravity.CENTER_VERTICAL);
			name = new TextView(context);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			auth = new ImageView(context);
			auth.setImageResource(R.drawable.authentication_image);
			top.addView(auth, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			row.addView(top);

			balance = new TextView(context);
			balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			row.addView(balance);

			description = new TextView(context);
			description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			description.setTextColor(Color.GRAY);
			row.addView(description);
			return row;
		}
	}
}
