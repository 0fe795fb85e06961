/*
 * Keeps the given context. Each start call builds a SendDeviceInfo from it and calls send once.
 */
package com.pelvato.Customer.logic;

import android.content.Context;

import com.pelvato.Customer.util.SendDeviceInfo;

/**
 * 推送绑定成功后的启动任务：把设备信息（含推送 channel id、user id）上报给服务端
 */
public class StartupTask {

	private Context mContext;

	public StartupTask(Context context) {
		mContext = context;
	}

	public void start() {
		// 未登录时 SendDeviceInfo 不上报
		new SendDeviceInfo(mContext).send();
	}
}
