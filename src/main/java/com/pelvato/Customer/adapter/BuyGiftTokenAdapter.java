/*
 * Feeds a list view with gift-card goods, showing each MallGoodsDTO's image, name, face value and
 * sale price in one row. Callers replace the list with setData or extend it with setAddData, and
 * both refresh the view. getView inflates a row only when no recycled view is offered, caches its
 * child views in a ViewHolder tag, and refills them on every call.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;

public class BuyGiftTokenAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private ArrayList<MallGoodsDTO> mData;
	private DownLoadImage mDownLoadImage;

	public BuyGiftTokenAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		// The loader is built once and shared by all rows, and the default gift-card drawable is
		// passed for both image arguments.
		mDownLoadImage = new DownLoadImage(context,
				R.drawable.default_gift_card, R.drawable.default_gift_card,
				null);
	}

	public void setData(ArrayList<MallGoodsDTO> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}

	/**
	 * Appends a page of goods only when a list is already set, so the call does nothing if setData
	 * was never called or addData is null. The items go into the same list object that was passed
	 * to setData, so the caller's list grows as well.
	 */
	public void setAddData(ArrayList<MallGoodsDTO> addData) {

		if (mData != null && addData != null) {

			mData.addAll(addData);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		if (mData == null) {

			return 0;
		}
		return mData.size();
	}

	@Override
	public MallGoodsDTO getItem(int position) {
		if (mData == null) {

			return null;
		}
		return mData.get(position);

	}

	@Override
	public long getItemId(int position) {
		if (mData == null) {

			return -1;
		}
		// Row ids come from the goods id rather than the position, so they stay with an item when
		// more pages are appended.
		return mData.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_buy_gift_token, null);
			holder = new ViewHolder();

			holder.gift_name = (TextView) convertView
					.findViewById(R.id.gift_name);
			holder.gift_sell_price = (TextView) convertView
					.findViewById(R.id.gift_sell_price);
			holder.gift_value = (TextView) convertView
					.findViewById(R.id.gift_value);
			holder.gift_icon = (ImageView) convertView
					.findViewById(R.id.icon_gift);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		MallGoodsDTO item = getItem(position);

		if (item != null) {

			mDownLoadImage.displayImage(item.getDefaultImageUrl(),
					holder.gift_icon, null);
			holder.gift_name.setText(item.getName());
			holder.gift_value.setText("价值"
					+ StringUtil.formatDouble(item.getValuePrice()) + "元");// 价值
			holder.gift_sell_price.setText("¥"
					+ StringUtil.formatDouble(item.getSalePrice()) + "元");

		}

		return convertView;
	}

	class ViewHolder {

		public TextView gift_name;
		public TextView gift_sell_price;
		public TextView gift_value;
		public ImageView gift_icon;
		public TextView gift_applay_store;

	}

}
