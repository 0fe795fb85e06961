/*
 * Shows a read-only list of GiftGoodsDto goods in item_gift_info rows, each with a name, a
 * quantity and a price. setData only swaps the list reference and does not refresh, so callers
 * call notifyDataSetChanged themselves after using it.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.x.mymall.store.contract.dto.GiftGoodsDto;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;

public class GiftListAdapter extends BaseAdapter {

	private ArrayList<GiftGoodsDto> mData;
	private Context mContext;
	private LayoutInflater mInflater;

	public GiftListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setData(ArrayList<GiftGoodsDto> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		if (mData == null) {
			return 0;
		}
		return mData.size();
	}

	@Override
	public GiftGoodsDto getItem(int position) {
		if (mData == null) {
			return null;
		}
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_gift_info, null);
			holder = new ViewHolder();
			holder.mTvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.mTvGoodsCount = (TextView) convertView.findViewById(R.id.tv_goods_count);
			holder.mTvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each text view is set in both branches so that a recycled row never shows another item's
		// values.
		GiftGoodsDto data = getItem(position);

		String goodsName = data.getGoodsName();
		if (!StringUtil.isEmpty(goodsName)) {
			holder.mTvGoodsName.setText(goodsName);
		} else {
			holder.mTvGoodsName.setText("");
		}

		Integer goodsCount = data.getGoodsCount();
		// A null or non-positive count shows the "none" text instead of a number; for example, a
		// count of 3 shows the quantity label followed by 3.
		if (goodsCount != null && goodsCount > 0) {
			holder.mTvGoodsCount.setText("数量 " + goodsCount);
		} else {
			holder.mTvGoodsCount.setText("数量 " + "无");
		}

		Double goodsPrice = data.getGoodsPrice();
		// Null, zero and negative prices all display as a zero amount.
		if (goodsPrice != null && goodsPrice > 0) {
			holder.mTvGoodsPrice.setText("¥ " + StringUtil.formatDouble(goodsPrice));
		} else {
			holder.mTvGoodsPrice.setText("¥ " + 0);
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView mTvGoodsName;
		public TextView mTvGoodsCount;
		public TextView mTvGoodsPrice;
	}

}
