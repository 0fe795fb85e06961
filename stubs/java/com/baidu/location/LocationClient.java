/*
 * Stand-in for the Baidu location SDK's LocationClient, which can't be had here. It reports the
 * location held in the "location_standin" setting (see LocationSetting) to its listeners, on the
 * main thread, as the SDK does: start() reports once; with a scan span of 1000 ms or more it
 * reports again every span until stop(). requestLocation() asks for one more report while started.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDAbstractLocationListener> mListeners = new ArrayList<BDAbstractLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final Runnable mReport = new Runnable() {
		@Override
		public void run() {
			if (!mStarted) {
				return;
			}
			report();
			if (mOption.getScanSpan() >= 1000) {
				mHandler.postDelayed(this, mOption.getScanSpan());
			}
		}
	};

	public LocationClient(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option != null ? option : new LocationClientOption();
	}

	public void registerLocationListener(BDAbstractLocationListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDAbstractLocationListener listener) {
		mListeners.remove(listener);
	}

	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		mHandler.post(mReport);
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mReport);
	}

	public boolean isStarted() {
		return mStarted;
	}

	/** Asks for one report, only while started: returns 0 when asked, 1 when not started. */
	public int requestLocation() {
		if (!mStarted) {
			return 1;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mStarted) {
					report();
				}
			}
		});
		return 0;
	}

	private void report() {
		BDLocation location = LocationSetting.read(mContext);
		for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(mListeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
