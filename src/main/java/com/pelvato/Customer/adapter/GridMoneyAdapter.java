/*
 * Shows prepaid card options as a single-choice grid of item_grid_money cells and reports the
 * chosen card through OnSelectedClick. Selection is drawn through the selected state of each
 * cell's container and text. A click first clears every container collected in views and then
 * marks the clicked cell. On the first binding pass, position 0 is preselected and containers are
 * collected until the last position is bound; after that, isLoadingDone stops both.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.x.mymall.mall.contract.dto.MallPrepaidCardDTO;
import com.pelvato.Customer.R;

import java.util.ArrayList;

public class GridMoneyAdapter extends BaseAdapter {

	private ArrayList<MallPrepaidCardDTO> mDatas;
	private LayoutInflater mInflater;
	/**
	 * Becomes true once the last position has been bound and is never reset, not even by setData.
	 */
	private boolean isLoadingDone = false;
	private ArrayList<RelativeLayout> views;
	private OnSelectedClick mListener;

	public GridMoneyAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		views = new ArrayList<RelativeLayout>();
	}

	public void setData(ArrayList<MallPrepaidCardDTO> list) {
		mDatas = list;
	}

	public void setOnSelectedListener(OnSelectedClick listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {

		if (mDatas == null) {
			return 0;
		}
		return mDatas.size();
	}

	@Override
	public MallPrepaidCardDTO getItem(int position) {

		if (mDatas == null) {
			return null;
		}
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {

		if (mDatas == null) {
			return -1;
		}
		return mDatas.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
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

		final MallPrepaidCardDTO data = getItem(position);
		if (data != null) {
			if (!isLoadingDone) {
				if (position == 0) {
					holder.container_text.setSelected(true);
					holder.tvText.setSelected(true);
				} else {
					holder.container_text.setSelected(false);
					holder.tvText.setSelected(false);
				}
				// A cell recycled during the first pass is added again, so views can hold the same
				// container twice; setAllUnselected then simply clears it twice.
				views.add(holder.container_text);
			}

			holder.tvText.setText(data.getName());
			final ViewHolder viewHolder = holder;
			holder.container_text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only containers are cleared, so the text views of other cells keep their
					// selected state.
					setAllUnselected();
					viewHolder.container_text.setSelected(true);
					viewHolder.tvText.setSelected(true);

					if (mListener != null) {
						mListener.onSelected(data);
					}

				}
			});
			// For example, with 4 cards, binding position 3 sets the flag.
			if (position + 1 == mDatas.size()) {
				isLoadingDone = true;
			}
		}

		return convertView;
	}

	private void setAllUnselected() {
		for (RelativeLayout container : views) {
			container.setSelected(false);
		}
	}

	class ViewHolder {
		public RelativeLayout container_text;
		public TextView tvText;
	}

	/**
	 * 选中的充值方案
	 *
	 */
	public interface OnSelectedClick {
		void onSelected(MallPrepaidCardDTO data);
	}

}
