/*
 * Stand-in for the Baidu location SDK's LocationClientOption. Of its settings only the scan span
 * changes what the stand-in does (see LocationClient); the location always comes with its place
 * and in the one coordinate system the setting holds.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	private int mScanSpan;

	/** In milliseconds; below 1000 the client reports once per start. */
	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}

	public int getScanSpan() {
		return mScanSpan;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setCoorType(String coorType) {
	}

	public void setLocationMode(LocationMode mode) {
	}
}
