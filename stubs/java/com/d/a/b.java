/*
 * Stand-in for the obfuscated error-report call (com.d.a.b.a) of a crash/analytics SDK that the
 * Baidu push receiver reports a malformed push to. The SDK can't be had here; the report is
 * written to the log.
 */
package com.d.a;

import android.content.Context;

public class b {

	public static void a(Context context, String report) {
		android.util.Log.w("report", report);
	}
}
