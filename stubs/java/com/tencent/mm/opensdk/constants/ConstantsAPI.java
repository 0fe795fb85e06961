/*
 * Stand-in for the WeChat OpenSDK's ConstantsAPI, which can't be had here. It holds the request
 * type of a payment, which the pay stand-in gives its answers.
 */
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {

	int COMMAND_PAY_BY_WX = 5;
}
