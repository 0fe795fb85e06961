/*
 * Stand-in for the Alibaba cloud push SDK's service.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

	void register(Context context, CommonCallback callback);

	String getDeviceId();
}
