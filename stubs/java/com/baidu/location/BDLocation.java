/*
 * Stand-in for the Baidu location SDK's BDLocation: one location report. The stand-in fills it
 * from the "location_standin" setting (see LocationSetting).
 */
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeOffLineLocation = 66;

	int locType;
	double latitude;
	double longitude;
	String city;

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}
}
