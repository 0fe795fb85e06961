/*
 * Backs a grid of text cells built from a list of ItemSearchList entries, with at most one cell
 * marked as selected. setDatas and setSeclection each store their value and call
 * notifyDataSetChanged so the grid redraws. getView reuses recycled cells through a Holder kept in
 * the view tag and compares each position with the stored selected position. It then toggles the
 * selected state of the container and text and the visibility of a check image. Until setDatas is
 * called the list is null and the count is zero.
 */
package com.pelvato.CustomUtil.views.viewAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvato.CustomUtil.Data.ItemSearchList;
import com.pelvato.CustomUtil.R;

import java.util.ArrayList;

public class GridTextAdapter extends BaseAdapter {

	private ArrayList<ItemSearchList> mDatas;
	private Context mContext;
	/**
	 * Position of the selected cell; -1 matches no position, so no cell shows as selected until
	 * setSeclection is called.
	 */
	private int clickTemp = -1;

	// 初始化上下文
	public GridTextAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Only one position is held, so choosing a new cell unmarks the old one on the redraw; passing
	 * -1 or a position outside the list clears the visible selection.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
		notifyDataSetChanged();
	}

	public void setDatas(ArrayList<ItemSearchList> list) {
		this.mDatas = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mDatas == null) {
			return 0;
		}
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		if (mDatas == null) {
			return null;
		}
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns -1 when no list has been set, otherwise the item's own id rather than its
		// position.
		if (mDatas == null) {
			return -1;
		}
		return mDatas.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The Holder is stored in the tag so the child lookups run once per created cell, not on
		// every redraw.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_grid_search_text, null);
			holder = new Holder();
			holder.tvText = (TextView) convertView.findViewById(R.id.value);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.container_text = (RelativeLayout) convertView.findViewById(R.id.container_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ItemSearchList item = (ItemSearchList) getItem(position);
		// Both branches set every state because a recycled cell may still carry the selection from
		// the position it showed before.
		if (clickTemp == position) {
            holder.container_text.setSelected(true);
			holder.tvText.setSelected(true);
            holder.ivCheck.setVisibility(View.VISIBLE);
		} else {
            holder.container_text.setSelected(false);
			holder.tvText.setSelected(false);
            holder.ivCheck.setVisibility(View.GONE);
		}
		// String.valueOf renders whatever getObject returns as the cell text.
		holder.tvText.setText(String.valueOf(item.getObject()));
		return convertView;
	}

	/**
	 * Caches the three child views of one cell.
	 */
	class Holder {
		TextView tvText;
		ImageView ivCheck;
        RelativeLayout container_text;
	}
}
