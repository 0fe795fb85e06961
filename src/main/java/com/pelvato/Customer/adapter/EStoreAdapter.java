/*
 * Lists stores by logo and name from StoreDTO objects, reusing row views through a ViewHolder tag.
 */
package com.pelvato.Customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.pelvato.CustomUtil.util.DownLoadImage;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.R;

import java.util.ArrayList;

public class EStoreAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	/**
	 * Held by reference, and the adapter reads the list but never changes it.
	 */
	private ArrayList<StoreDTO> mData;
	private DownLoadImage mDownLoadImage;
	private Context mContext;

	public EStoreAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mDownLoadImage = new DownLoadImage(context, R.drawable.default_store,
				R.drawable.default_store, null);
		mContext = context;
	}

	/**
	 * Stores the list without notifying, so the list view updates after notifyDataSetChanged is
	 * called.
	 */
	public void setData(ArrayList<StoreDTO> mData) {
		this.mData = mData;

	}

	@Override
	public int getCount() {
		if (mData == null) {

			return 0;
		}
		return mData.size();
	}

	@Override
	public StoreDTO getItem(int position) {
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
		return mData.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		View view;
		// A new row is inflated only when no recycled view is offered; otherwise the cached holder
		// is taken from the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_e_store_list, null);
			holder.store_icon = (ImageView) view.findViewById(R.id.store_icon);
			holder.store_name = (TextView) view.findViewById(R.id.store_name);

			view.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		StoreDTO item = getItem(position);

		// A store with no logo URL gets the default drawable set directly, so a recycled row never
		// keeps the logo of the store it showed before.
		if (!StringUtil.isEmpty(item.getLogoImageUrl())) {

			mDownLoadImage.displayImage(item.getLogoImageUrl(),
					holder.store_icon, null);
		}

		else {
			holder.store_icon.setImageResource(R.drawable.default_store);
		}

		holder.store_name.setText(item.getName());

		return view;
	}

	private class ViewHolder {

		public ImageView store_icon;
		public TextView store_name;
	}

}
