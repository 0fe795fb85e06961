/*
 * Stand-in for ShareSDK's entry class, which can't be had here. There is no share service to
 * set up: OnekeyShare hands the content to the system's share chooser.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
		android.util.Log.d("ShareSDK", "share stand-in ready");
	}
}
