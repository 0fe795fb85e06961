/*
 * Wraps a Baidu LocationClient, configured once in the constructor for high-accuracy, GPS-enabled
 * fixes in bd09ll coordinates with an address. Each fix goes to whichever LocationStatus is set at
 * that moment. resumeLocation starts or re-requests, and stopLocation pauses; after
 * destoryLocation the object is unusable and further calls do nothing.
 */
package com.pelvato.CustomUtil.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位（百度定位）：resumeLocation 开始定位，每次定位结果交给 LocationStatus
 */
public class LocaleUtil {

	/** 定位结果回调 */
	public interface LocationStatus {
		void onLocated(BDLocation location);
	}

	private LocationClient mClient;
	private LocationStatus mListener;

	private final BDAbstractLocationListener mLocationListener = new BDAbstractLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes that arrive before setListener or after destoryLocation are dropped.
			if (mListener != null) {
				mListener.onLocated(location);
			}
		}
	};

	public LocaleUtil(Context context) {
		mClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);// 需要城市名
		option.setOpenGps(true);
		option.setScanSpan(0);// 只定位一次
		mClient.setLocOption(option);
		mClient.registerLocationListener(mLocationListener);
	}

	public void setListener(LocationStatus listener) {
		mListener = listener;
	}

	/** 开始定位；已在定位时再要一次结果 */
	public void resumeLocation() {
		if (mClient == null) {
			return;
		}
		// A client that has already started is asked for one more fix rather than being started
		// again.
		if (mClient.isStarted()) {
			mClient.requestLocation();
		} else {
			mClient.start();
		}
	}

	/** 停止定位，之后可再 resumeLocation */
	public void stopLocation() {
		if (mClient != null) {
			mClient.stop();
		}
	}

	/** 停止并释放，之后不再回调 */
	public void destoryLocation() {
		if (mClient != null) {
			mClient.stop();
			mClient.unRegisterLocationListener(mLocationListener);
			// Nulling the client makes resumeLocation and stopLocation do nothing afterwards.
			mClient = null;
		}
		mListener = null;
	}
}
