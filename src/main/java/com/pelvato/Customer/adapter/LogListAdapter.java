/*
 * Lists order log entries, each row showing the entry's creation time formatted by StringUtil and
 * its remark. Data comes in through setData, and rows are recycled through a ViewHolder kept in
 * each view's tag.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.x.mymall.mall.contract.dto.MallOrderLogsDTO;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.List;

/**
 * 日志列表适配器
 * 
 */
public class LogListAdapter extends BaseAdapter {

	private List<MallOrderLogsDTO> mData;
	/** 用于填充layout */
	private LayoutInflater mInflater;
	@SuppressWarnings("unused")
	private Context mContext;

	public LogListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * 设置数据源
	 * 
	 * @param data
	 */
	public void setData(List<MallOrderLogsDTO> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		if (mData == null) {
			return 0;
		} else {
			return mData.size();
		}

	}

	@Override
	public MallOrderLogsDTO getItem(int position) {
		if (mData == null) {
			return null;
		} else {
			return mData.get(position);
		}

	}

	@Override
	public long getItemId(int position) {
		if (mData == null) {
			return -1;
		} else {
			// The row id is the log entry's own id, and -1 is returned when no list is set.
			return mData.get(position).getId();
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the two findViewById lookups happen only for a new row; recycled rows
		// reuse the holder stored in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_order_log, null);
			holder = new ViewHolder();

			holder.orderTime = (TextView) convertView
					.findViewById(R.id.log_time);
			holder.orderContent = (TextView) convertView
					.findViewById(R.id.log_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MallOrderLogsDTO dto = getItem(position);
		// Binding is skipped for a null entry, and in that case the row keeps whatever text it
		// already had.
		if (dto != null) {
			holder.orderTime.setText(StringUtil.getStringDetailTime(dto.getCreatedTime()));
			holder.orderContent.setText(dto.getRemark());	
		}
		return convertView;
	}

	/**
	 * Holds the time and content views of one row.
	 */
	class ViewHolder {
		public TextView orderTime;
		public TextView orderContent;
	}
}
