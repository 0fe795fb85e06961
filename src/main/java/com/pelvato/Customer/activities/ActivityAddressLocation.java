/*
 * Screen that hosts a BuildingFragment and feeds it one starting coordinate. On the first onResume
 * it either sends the coordinates passed in the intent, or starts a LocaleUtil request whose
 * result arrives in onLocated. Either way, sendPoint broadcasts the point with action
 * "com.map.status.changed" within this package. The nested AddressAdapter shows the name and
 * address of each PoiInfo.
 */
package com.pelvato.Customer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.pelvato.CustomUtil.util.LocaleUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.Customer.R;

import java.util.List;

/**
 * 选择地址的位置：列出给定位置（extra "latitude"、"longitude"，没有时先定位）附近的写字楼，
 * 点中的一项由 BuildingFragment 作为结果返回（"point"、"address"、"latitude"、"longitude"）
 */
public class ActivityAddressLocation extends BaseFragmentActivity implements
		LocaleUtil.LocationStatus {
	private TextView mTvTip;
	private LocaleUtil mLocaleUtil;
	private boolean isStarted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText("选择位置");
		mBack.setVisibility(View.VISIBLE);
		mTvTip = (TextView) findViewById(R.id.tv_location_tip);
		BuildingFragment fragment = new BuildingFragment();
		// 没有现成的搜索结果，BuildingFragment 收到位置后自己搜索
		fragment.setArguments(new Bundle());
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.address_content, fragment).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 此时 BuildingFragment 已注册接收位置，只在第一次进入时发送
		if (!isStarted) {
			isStarted = true;
			Intent intent = getIntent();
			// Both extras must be present; with only one, the device location is used instead.
			if (intent.hasExtra("latitude") && intent.hasExtra("longitude")) {
				sendPoint(intent.getDoubleExtra("latitude", -1),
						intent.getDoubleExtra("longitude", -1));
			} else {
				mLocaleUtil = new LocaleUtil(this);
				mLocaleUtil.setListener(this);
				mLocaleUtil.resumeLocation();
			}
		}
	}

	@Override
	public void onLocated(BDLocation location) {
		// Location is stopped at the first callback, so only one fix is ever used.
		mLocaleUtil.stopLocation();
		// Guards against a null location before reading its type. Only GPS, network and offline
		// fixes are forwarded; other types show the failure message.
		int type = location == null ? 0 : location.getLocType();
		if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
				|| type == BDLocation.TypeOffLineLocation) {
			sendPoint(location.getLatitude(), location.getLongitude());
		} else {
			mTvTip.setText("定位失败");
			PrintUtils.toastShort(this, "定位失败");
		}
	}

	/** 把位置发给 BuildingFragment（同地图移动后发出的广播） */
	private void sendPoint(double latitude, double longitude) {
		mTvTip.setText("附近的写字楼");
		Intent intent = new Intent("com.map.status.changed");
		// setPackage limits delivery to receivers in this app.
		intent.setPackage(getPackageName());
		intent.putExtra("point_latitude", latitude);
		intent.putExtra("point_longitude", longitude);
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocaleUtil != null) {
			mLocaleUtil.destoryLocation();
		}
	}

	@Override
	public void handleData(Message msg) {
	}

	@Override
	public int setLayout() {
		return R.layout.activity_address_location;
	}

	/**
	 * 位置列表：每项为一个 PoiInfo，显示名称和地址
	 */
	public static class AddressAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<PoiInfo> mData;

		public AddressAdapter(Context context, List<PoiInfo> data) {
			mInflater = LayoutInflater.from(context);
			mData = data;
		}

		/**
		 * Replaces the list reference and refreshes the rows; the list is held, not copied.
		 */
		public void setData(List<PoiInfo> data) {
			mData = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Null data shows as an empty list. getItem and getView are only called for positions
			// below this count.
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then reused, and the ViewHolder kept in the row's tag
			// avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_address_location, parent, false);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.tv_poi_name);
				holder.address = (TextView) convertView.findViewById(R.id.tv_poi_address);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PoiInfo info = mData.get(position);
			holder.name.setText(info.name);
			holder.address.setText(info.address);
			return convertView;
		}

		private static class ViewHolder {
			TextView name;
			TextView address;
		}
	}
}
