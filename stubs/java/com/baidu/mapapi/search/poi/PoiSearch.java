/*
 * Stand-in for the Baidu map SDK's PoiSearch, which can't be had here. A nearby search looks
 * through the places held in the "pois" key of the "location_standin" setting (see
 * com.baidu.location.LocationSetting; none by default): it keeps those within the radius of the
 * point whose name, address or tag holds the keyword, nearest first, at most pageCapacity of them,
 * and gives them to the listener on the main thread. A search before SDKInitializer.initialize
 * finds nothing. destroy drops the listener, so a later search finds no one to tell.
 */
package com.baidu.mapapi.search.poi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

	private OnGetPoiSearchResultListener mListener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		mListener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		if (option == null || option.mLocation == null || mListener == null) {
			return false;
		}
		final OnGetPoiSearchResultListener listener = mListener;
		final PoiResult result = new PoiResult(findNearby(option));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetPoiResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		mListener = null;
	}

	private static List<PoiInfo> findNearby(PoiNearbySearchOption option) {
		final LatLng center = option.mLocation;
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		Context context = SDKInitializer.getContext();
		if (context == null) {
			return found;
		}
		String pois = LocationSetting.get(context).getString(LocationSetting.KEY_POIS, "[]");
		try {
			JSONArray array = new JSONArray(pois);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				PoiInfo info = new PoiInfo();
				info.name = item.optString("name", "");
				info.address = item.optString("address", "");
				info.location = new LatLng(item.optDouble("latitude", 0), item.optDouble("longitude", 0));
				String tag = item.optString("tag", "");
				if (!TextUtils.isEmpty(option.mKeyword) && !info.name.contains(option.mKeyword)
						&& !info.address.contains(option.mKeyword) && !tag.contains(option.mKeyword)) {
					continue;
				}
				if (distance(center, info.location) <= option.mRadius) {
					found.add(info);
				}
			}
		} catch (JSONException e) {
			android.util.Log.w("PoiSearch", "bad pois setting: " + e.getMessage());
		}
		Collections.sort(found, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(distance(center, a.location), distance(center, b.location));
			}
		});
		if (option.mPageCapacity > 0 && found.size() > option.mPageCapacity) {
			found = new ArrayList<PoiInfo>(found.subList(0, option.mPageCapacity));
		}
		return found;
	}

	/** Great-circle distance in metres. */
	private static double distance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
