/*
 * Lists nearby office-building points of interest and returns the one the user taps to the host
 * activity as its result. The starting list comes from the buildPoiData argument. When that is
 * empty, the fragment falls back to a nearby search, which only runs once a point is known. A
 * receiver registered in onAttach takes new map coordinates from the com.map.status.changed
 * broadcast and repeats the search around them, with results replacing the adapter's data;
 * onDestroy unregisters the receiver and destroys the search object.
 */
package com.pelvato.Customer.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.pelvato.Customer.R;

import java.util.List;

public class BuildingFragment extends Fragment {
	private LatLng point;
	private PoiSearch buildPoiSearch;
	private ListView buildListView;
	private ActivityAddressLocation.AddressAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_building, null);
		// onCreateView can run more than once for the same fragment, so any earlier search object
		// is destroyed before a new one replaces it.
		if (buildPoiSearch != null) {
			buildPoiSearch.destroy();
		}
		buildPoiSearch = PoiSearch.newInstance();
		buildListView = (ListView) view.findViewById(R.id.building_list);
		adapter = new ActivityAddressLocation.AddressAdapter(getActivity(), null);
		buildListView.setAdapter(adapter);
		initView();
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.map.status.changed");
		getActivity().registerReceiver(mBuildingBroad, intentFilter);
	};
	
	private BroadcastReceiver mBuildingBroad = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras default to -1, so a broadcast without coordinates searches around
			// (-1, -1).
			point = new LatLng(intent.getDoubleExtra("point_latitude", -1), intent
					.getDoubleExtra("point_longitude", -1));
			nearByBuildPoiSearch();
		}
	};

	private void nearByBuildPoiSearch() {
		// The listener is set again on every search. Only the plain POI result is used, and an
		// empty result shows a toast while leaving the current list in place.
		buildPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {


			@Override
			public void onGetPoiResult(PoiResult res) {
				if (res.getAllPoi() != null && res.getAllPoi().size() > 0) {
					adapter.setData(res.getAllPoi());
				} else {
					Toast.makeText(getActivity(), "定位失败,暂无数据信息", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onGetPoiIndoorResult(PoiIndoorResult result) {

			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {

			}

			@Override
			public void onGetPoiDetailResult(PoiDetailSearchResult result) {

			}
		});
		// point stays null until the first broadcast arrives, so the initial fallback search may
		// do nothing. The search covers 1000 m around the point for the fixed keyword, with at
		// most 20 results per page.
		if (point != null) {
			PoiNearbySearchOption options = new PoiNearbySearchOption();
			LatLng center = new LatLng(point.latitude, point.longitude);
			options.location(center);
			options.keyword("写字楼");
			options.radius(1000);
			options.pageCapacity(20);
			buildPoiSearch.searchNearby(options);
		}
	}

	private void initView() {
		@SuppressWarnings("unchecked")
		List<PoiInfo> buildPoiData = (List<PoiInfo>) getArguments()
		.getSerializable("buildPoiData");
		if (buildPoiData != null && buildPoiData.size() > 0) {
			adapter.setData(buildPoiData);
		} else {
			nearByBuildPoiSearch();
		}
		
		buildListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Returns the tapped building's name, address and coordinates with RESULT_OK and
				// closes the host activity.
				PoiInfo poiInfo = (PoiInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("point", poiInfo.name);
				intent.putExtra("address", poiInfo.address);
				intent.putExtra("latitude", poiInfo.location.latitude);
				intent.putExtra("longitude", poiInfo.location.longitude);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onAttach.
		getActivity().unregisterReceiver(mBuildingBroad);
		if (buildPoiSearch != null) {
			buildPoiSearch.destroy();
		}
	}

}
