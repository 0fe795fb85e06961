/*
 * Reports the network as connected exactly when CommonUtil.networkUnavailable returns false.
 */
package com.pelvato.CustomUtil.util;

import android.content.Context;

/**
 * 网络状态
 */
public class NetWorkUtil {

	private NetWorkUtil() {
	}

	/** 是否有可用网络（WiFi 或移动网络，正在连接也算） */
	public static boolean isNetworkConnected(Context context) {
		return !CommonUtil.networkUnavailable(context);
	}
}
