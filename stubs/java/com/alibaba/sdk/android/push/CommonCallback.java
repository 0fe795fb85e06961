/*
 * Stand-in for the Alibaba cloud push SDK's callback.
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {

	void onSuccess(String response);

	void onFailed(String errorCode, String errorMessage);
}
