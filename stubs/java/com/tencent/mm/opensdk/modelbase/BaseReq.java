/*
 * Stand-in for the WeChat OpenSDK's BaseReq, the base of every request sent to WeChat
 * (the app sends only PayReq).
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
