/*
 * Stand-in for the WeChat OpenSDK's BaseResp, the answer WeChat gives to a request.
 * errCode 0 means success; the stand-in only ever answers with ERR_USER_CANCEL.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

	public static final int ERR_USER_CANCEL = -2;

	public int errCode;

	/** The type of the request this answers, one of ConstantsAPI's commands. */
	public abstract int getType();
}
