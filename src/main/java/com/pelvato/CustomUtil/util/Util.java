/*
 * Static, stateless helpers for common Android values: dp-to-pixel conversion, a fade-in
 * animation, app version and device strings, screen size, and reading and writing the brightness
 * of one window. It also measures the single-line width of text with a TextView's paint.
 */
package com.pelvato.CustomUtil.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

/**
 * 常用工具：屏幕尺寸、亮度、版本信息、文字宽度等
 */
public class Util {

	private Util() {
	}

	/** dp 转 px */
	public static int dpTpPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel. Example: 3 dp at
		// density 2.75 gives 8.25 + 0.5 = 8.75, which becomes 8 px.
		return (int) (dp * density + 0.5f);
	}

	/** 透明度从 0 到 1 的渐显动画 */
	public static void getAlphaAnimation0to1(View view, int duration) {
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(duration);
		view.startAnimation(animation);
	}

	/** 应用版本名，取不到时为空串 */
	public static String getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// versionName is null when the manifest sets none. Both that case and an unknown
			// package return an empty string.
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 设备型号 */
	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/** 系统 SDK 版本 */
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 屏幕尺寸，返回 {宽, 高}（像素）
	 */
	public static int[] getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 当前页面亮度（0-255）：页面设过亮度时取页面的，否则取系统设置
	 */
	public static int getScreenBrightness(Activity activity) {
		float own = activity.getWindow().getAttributes().screenBrightness;
		// Window brightness is negative when the window follows the system, and otherwise runs
		// from 0 to 1. It is scaled here to 0–255, so 0.5 becomes 127. When the system setting is
		// missing, a fixed 125 is returned.
		if (own >= 0) {
			return (int) (own * 255);
		}
		try {
			return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			return 125;
		}
	}

	/**
	 * 只改当前页面的亮度（0-255），负数表示跟随系统
	 */
	public static void setScreenBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		if (brightness < 0) {
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		} else {
			// Values above 255 clamp to 1.0, and 128 gives about 0.502. Only this window changes;
			// the system setting is left as is.
			lp.screenBrightness = Math.min(brightness, 255) / 255f;
		}
		// The modified attributes take effect only once they are set back on the window.
		activity.getWindow().setAttributes(lp);
	}

	/** 文字按 TextView 的画笔排成一行时的宽度（像素） */
	public static int getTextViewLength(TextView textView, String text) {
		if (text == null) {
			return 0;
		}
		// measureText ignores wrapping and padding. The float result is truncated, so 120.7 px
		// becomes 120.
		return (int) textView.getPaint().measureText(text);
	}
}
