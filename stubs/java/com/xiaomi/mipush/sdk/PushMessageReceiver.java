/*
 * Stand-in for the MiPush SDK's receiver base class. The SDK's broadcasts carry a message type and
 * the message; onReceive hands each to the callback of its kind.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	public static final String EXTRA_TYPE = "message_type";
	public static final String EXTRA_MESSAGE = "key_message";

	public static final int TYPE_PASS_THROUGH = 1;
	public static final int TYPE_ARRIVED = 2;
	public static final int TYPE_CLICKED = 3;
	public static final int TYPE_COMMAND_RESULT = 4;
	public static final int TYPE_REGISTER_RESULT = 5;

	@Override
	public void onReceive(Context context, Intent intent) {
		Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
		switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
		case TYPE_PASS_THROUGH:
			onReceivePassThroughMessage(context, (MiPushMessage) message);
			break;
		case TYPE_ARRIVED:
			onNotificationMessageArrived(context, (MiPushMessage) message);
			break;
		case TYPE_CLICKED:
			onNotificationMessageClicked(context, (MiPushMessage) message);
			break;
		case TYPE_COMMAND_RESULT:
			onCommandResult(context, (MiPushCommandMessage) message);
			break;
		case TYPE_REGISTER_RESULT:
			onReceiveRegisterResult(context, (MiPushCommandMessage) message);
			break;
		default:
			break;
		}
	}

	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
	}

	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
	}

	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
	}

	public void onCommandResult(Context context, MiPushCommandMessage message) {
	}

	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
	}
}
