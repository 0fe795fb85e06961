package com.pelvato.Customer.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.x.mymall.marketingActivity.contract.dto.HomePageDTO;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.Customer.R;

import java.util.ArrayList;

/**
 * 商城首页列表适配器：每行一张专题图片和名称
 */
public class MallAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HomePageDTO> mData = new ArrayList<HomePageDTO>();
	private DownLoadImage mDownLoadImage;

	public MallAdapter(Context context) {
		mContext = context;
		mDownLoadImage = new DownLoadImage(context, R.drawable.default_image, R.drawable.default_image, null);
	}

	/** 替换数据，null 清空；需调用 notifyDataSetChanged 刷新 */
	@SuppressWarnings("unchecked")
	public void setData(ArrayList data) {
		mData = new ArrayList<HomePageDTO>();
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	/** 追加下一页数据 */
	@SuppressWarnings("unchecked")
	public void addData(ArrayList data) {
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
	public HomePageDTO getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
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
		HomePageDTO item = getItem(position);
		holder.name.setText(item.getName());
		mDownLoadImage.displayImage(item.getImagePath(), holder.image, null);
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView name;

		View create(Context context) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			int padding = dp(context, 8);
			row.setPadding(padding, padding, padding, padding);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 图片高为屏宽的五分之二，与 banner 一致
			int width = context.getResources().getDisplayMetrics().widthPixels;
			row.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2 * (width / 5)));

			name = new TextView(context);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			name.setPadding(0, padding, 0, 0);
			row.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return row;
		}
	}

	static int dp(Context context, int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}
}
