/*
 * Stand-in for the Alibaba cloud push SDK's factory, which can't be had here. Registering gives
 * this device an id (kept in a preferences file) and reports success on the main thread, as the
 * SDK does.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {

	private static CloudPushService sService;

	public static void init(Context context) {
		sService = new StandInPushService(context.getApplicationContext());
	}

	public static CloudPushService getCloudPushService() {
		return sService;
	}

	private static class StandInPushService implements CloudPushService {

		private final SharedPreferences mPrefs;

		StandInPushService(Context context) {
			mPrefs = context.getSharedPreferences("cloudpush_standin", Context.MODE_PRIVATE);
		}

		@Override
		public void register(Context context, final CommonCallback callback) {
			if (mPrefs.getString("device_id", null) == null) {
				mPrefs.edit().putString("device_id", UUID.randomUUID().toString().replace("-", "")).apply();
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess("success");
				}
			});
		}

		@Override
		public String getDeviceId() {
			return mPrefs.getString("device_id", null);
		}
	}
}
