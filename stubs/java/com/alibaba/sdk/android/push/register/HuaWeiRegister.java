/*
 * Stand-in for the Huawei channel of the Alibaba cloud push SDK. This machine has no Huawei
 * push service, so registering only notes the call.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class HuaWeiRegister {

	public static void register(Context context) {
		android.util.Log.d("HuaWeiRegister", "no Huawei push service here; cloud channel only");
	}
}
