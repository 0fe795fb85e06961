/*
 * Stand-in for the Alipay SDK's PayTask, which can't be had here. No payment is ever made:
 * payV2 answers at once with the result map of a payment the user cancelled, with the keys
 * "resultStatus" ("6001", not the "9000" of a paid order), "result" (empty) and "memo".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	public static final String STATUS_CANCELLED = "6001";

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", STATUS_CANCELLED);
		result.put("result", "");
		result.put("memo", "Alipay is not available; payment not made");
		return result;
	}
}
