/*
 * Shows recharge amounts as selectable cells, each labelled with the goods name, and tracks one
 * selection by goods id. A cell draws as selected when its id equals mSelectedId. Tapping a cell
 * stores its id, tells the optional listener, then calls notifyDataSetChanged so every visible
 * cell redraws against the new id. setSelectedId lets the owner preset or clear the choice.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.pelvato.Customer.R;

import java.util.ArrayList;

/**
 * 充值金额的适配器
 * 
 */
public class PrepayGridMoneyAdapter extends BaseAdapter {

	private ArrayList<MallGoodsDTO> mDatas;
	/** 用于填充layout */
	private LayoutInflater mInflater;
	private OnSelectedClick mListener;
	/** 选中的id */
	private Long mSelectedId;

	public PrepayGridMoneyAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 设置数据源
	 * 
	 * @param data
	 */
	public void setData(ArrayList<MallGoodsDTO> data) {
		mDatas = data;
	}

	/**
	 * 选中哪一个
	 * 
	 * @param selectedId
	 */
	public void setSelectedId(Long selectedId) {
		mSelectedId = selectedId;
	}

	public void setOnSelectedListener(OnSelectedClick listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		if (mDatas == null)
			return 0;
		return mDatas.size();
	}

	@Override
	public MallGoodsDTO getItem(int position) {
		if (mDatas == null)
			return null;

		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (mDatas == null)
			return -1;

		return mDatas.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_grid_money, null);
			holder = new ViewHolder();
			holder.container_text = (RelativeLayout) convertView
					.findViewById(R.id.container_text);
			holder.tvText = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MallGoodsDTO data = getItem(position);
		// With no data the cell is returned as inflated or recycled, with no label, selection
		// state or click handler set.
		if (data == null)
			return convertView;

		// Both branches set the state explicitly because a recycled cell may still carry the
		// previous row's selected flag.
		if (mSelectedId != null && mSelectedId.equals(data.getId())) {
			holder.container_text.setSelected(true);
			holder.tvText.setSelected(true);
		} else {
			holder.container_text.setSelected(false);
			holder.tvText.setSelected(false);
		}

		holder.tvText.setText(data.getName());
		holder.container_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectedId = data.getId();
				if (mListener != null) {
					mListener.onSelected(data);
				}
				// Redrawing after the listener runs removes the highlight from the previously
				// selected cell and applies it to the tapped one.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public interface OnSelectedClick {
		public void onSelected(MallGoodsDTO data);
	}

	class ViewHolder {
		public RelativeLayout container_text;
		public TextView tvText;
	}

}
