/*
 * Stand-in for the MiPush (Xiaomi push) SDK's client, which can't be had here. registerPush gives
 * this device a registration id (kept in a preferences file) and hands the result to the app's
 * push receiver by a broadcast, as the SDK does; notificationArrived hands it a pushed message the
 * same way.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

	public static final String COMMAND_REGISTER = "register";

	public static void registerPush(Context context, String appId, String appKey) {
		android.content.SharedPreferences prefs = context.getSharedPreferences("mipush_standin", Context.MODE_PRIVATE);
		String regId = prefs.getString("reg_id", null);
		if (regId == null) {
			regId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("reg_id", regId).apply();
		}
		MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER,
				Collections.singletonList(regId), 0L);
		deliver(context, PushMessageReceiver.TYPE_REGISTER_RESULT, result);
	}

	/**
	 * The push side of the stand-in: a notification message sent to this app arrives on the
	 * device, and the app's receiver hears of it as it would from the SDK.
	 */
	public static void notificationArrived(Context context, MiPushMessage message) {
		deliver(context, PushMessageReceiver.TYPE_ARRIVED, message);
	}

	/** Sends a message to the app's receiver of action com.xiaomi.mipush.RECEIVE_MESSAGE. */
	static void deliver(Context context, int type, java.io.Serializable message) {
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_TYPE, type);
		intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
