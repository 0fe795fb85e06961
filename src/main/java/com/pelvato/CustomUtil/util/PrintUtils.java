/*
 * Shows short or long toasts through a single shared static Toast, cancelling the previous one
 * first so that a new message replaces it, and logs errors under the tag "PC".
 */
package com.pelvato.CustomUtil.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class PrintUtils {
	public static Toast toast;

	public static void toastShort(Context mContext, String text) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void toastLong(Context mContext, String text) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
		toast.show();
	}

	public static void logE(String text) {
		Log.e("PC", text);
	}
}
