/*
 * Stand-in for the Baidu map SDK's initializer. The map SDK can't be had here, and the map
 * stand-ins need no set-up, so initializing only notes the call.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
		android.util.Log.d("SDKInitializer", "map stand-in ready");
	}
}
