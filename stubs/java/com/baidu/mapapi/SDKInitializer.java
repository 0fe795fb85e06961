/*
 * Stand-in for the Baidu map SDK's initializer. The map SDK can't be had here; initializing keeps
 * the application context, from which the POI search stand-in reads its setting.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context sContext;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		android.util.Log.d("SDKInitializer", "map stand-in ready");
	}

	/** The context given to initialize, or null before it. */
	public static Context getContext() {
		return sContext;
	}
}
