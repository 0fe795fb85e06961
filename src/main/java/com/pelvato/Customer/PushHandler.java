/*
 * Handler bound to the main looper, so any message sent to it runs on the UI thread.
 */
package com.pelvato.Customer;

import android.os.Handler;
import android.os.Looper;

/**
 * MyPushMessageReceiver 的主线程 Handler（receiver 目前不向它发送消息）
 */
class PushHandler extends Handler {

	PushHandler(MyPushMessageReceiver receiver) {
		super(Looper.getMainLooper());
	}
}
