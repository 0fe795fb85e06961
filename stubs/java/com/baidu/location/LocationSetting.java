/*
 * Part of the Baidu location SDK stand-in (no such class in the SDK). There is no location
 * service here: the location the stand-in reports is read from the preferences file
 * "location_standin", at each report, so a test or the start can set it. Keys and defaults:
 *   loc_type   int     161 (TypeNetWorkLocation; any value other than 61, 161 or 66 is a failed
 *                      location, which carries no place)
 *   latitude   String  "39.915"
 *   longitude  String  "116.404"
 *   city       String  "北京市"
 *   pois       String  "[]"  the places the map POI search (com.baidu.mapapi.search.poi) knows,
 *                      a JSON array of {"name", "address", "latitude", "longitude", "tag"}
 */
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;

public class LocationSetting {

	public static final String PREFS = "location_standin";

	public static final String KEY_LOC_TYPE = "loc_type";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_CITY = "city";
	public static final String KEY_POIS = "pois";

	public static SharedPreferences get(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The location the setting holds now. */
	static BDLocation read(Context context) {
		SharedPreferences prefs = get(context);
		BDLocation location = new BDLocation();
		location.locType = prefs.getInt(KEY_LOC_TYPE, BDLocation.TypeNetWorkLocation);
		if (location.locType != BDLocation.TypeGpsLocation
				&& location.locType != BDLocation.TypeNetWorkLocation
				&& location.locType != BDLocation.TypeOffLineLocation) {
			return location;
		}
		location.latitude = parse(prefs.getString(KEY_LATITUDE, "39.915"));
		location.longitude = parse(prefs.getString(KEY_LONGITUDE, "116.404"));
		location.city = prefs.getString(KEY_CITY, "北京市");
		return location;
	}

	private static double parse(String value) {
		try {
			return Double.parseDouble(value);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
