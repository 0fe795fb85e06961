/*
 * Stand-in for the Baidu push SDK's receiver base class, which can't be had here. Nothing here
 * sends pushes; a broadcast of ACTION_RECEIVE to the app's receiver (a test, or a push source
 * put in later) names the callback in EXTRA_TYPE and carries its arguments in the extras below,
 * and onReceive hands it to that callback.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String EXTRA_TYPE = "push_type";

	public static final int TYPE_BIND = 1;
	public static final int TYPE_UNBIND = 2;
	public static final int TYPE_SET_TAGS = 3;
	public static final int TYPE_DEL_TAGS = 4;
	public static final int TYPE_LIST_TAGS = 5;
	public static final int TYPE_MESSAGE = 6;
	public static final int TYPE_NOTIFICATION_CLICKED = 7;
	public static final int TYPE_NOTIFICATION_ARRIVED = 8;

	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_REQUEST_ID = "request_id";
	public static final String EXTRA_SUCCESS_TAGS = "success_tags";
	public static final String EXTRA_FAIL_TAGS = "fail_tags";
	public static final String EXTRA_TAGS = "tags";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DESCRIPTION = "description";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing EXTRA_TYPE reads as 0 and reaches no callback, and a missing error_code also
		// reads as 0, which Baidu's callbacks treat as success, so a bind broadcast without it
		// reports a successful bind.
		int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
		String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
		String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
		switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
		case TYPE_BIND:
			onBind(context, errorCode, intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_USER_ID),
					intent.getStringExtra(EXTRA_CHANNEL_ID), requestId);
			break;
		case TYPE_UNBIND:
			onUnbind(context, errorCode, requestId);
			break;
		case TYPE_SET_TAGS:
			onSetTags(context, errorCode, tags(intent, EXTRA_SUCCESS_TAGS), tags(intent, EXTRA_FAIL_TAGS), requestId);
			break;
		case TYPE_DEL_TAGS:
			onDelTags(context, errorCode, tags(intent, EXTRA_SUCCESS_TAGS), tags(intent, EXTRA_FAIL_TAGS), requestId);
			break;
		case TYPE_LIST_TAGS:
			onListTags(context, errorCode, tags(intent, EXTRA_TAGS), requestId);
			break;
		case TYPE_MESSAGE:
			onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), custom);
			break;
		case TYPE_NOTIFICATION_CLICKED:
			onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION), custom);
			break;
		case TYPE_NOTIFICATION_ARRIVED:
			onNotificationArrived(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION), custom);
			break;
		default:
			break;
		}
	}

	private static List<String> tags(Intent intent, String key) {
		ArrayList<String> tags = intent.getStringArrayListExtra(key);
		return tags != null ? tags : new ArrayList<String>();
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description,
			String customContentString);
}
