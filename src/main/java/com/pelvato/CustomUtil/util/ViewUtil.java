/*
 * Converts dp to pixels through TypedValue, either as a float or rounded to the nearest int.
 */
package com.pelvato.CustomUtil.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class ViewUtil {

	private ViewUtil() {
	}

	/** dp 转 px，四舍五入为整数 */
	public static int DipToPixels(Context context, int dip) {
		// Math.round rounds half up where a plain cast would truncate, so 2.5 px becomes 3.
		return Math.round(dipToPixels(context, dip));
	}

	/** dp 转 px */
	public static float dipToPixels(Context context, int dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}
}
