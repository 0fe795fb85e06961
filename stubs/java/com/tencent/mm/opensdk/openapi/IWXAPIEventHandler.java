/*
 * Stand-in for the WeChat OpenSDK's IWXAPIEventHandler, implemented by the app's entry activity:
 * IWXAPI.handleIntent calls onResp with the answer the intent carries.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
