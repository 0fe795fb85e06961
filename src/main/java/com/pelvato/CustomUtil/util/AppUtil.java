/*
 * Small queries about the running app: its package name, and whether its own process is currently
 * in the foreground, found by matching its process name in ActivityManager's process list.
 */
package com.pelvato.CustomUtil.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 应用信息工具
 */
public class AppUtil {

	private AppUtil() {
	}

	/** 当前应用的包名 */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 应用是否还在前台：本应用进程的重要性为前台时为 true（切到桌面或其他应用后为 false）
	 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A missing service or process list is treated as being in the background.
		if (am == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String processName = context.getApplicationInfo().processName;
		// Only the first entry whose name matches decides; any importance other than FOREGROUND,
		// such as VISIBLE or SERVICE, gives false.
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.processName != null && info.processName.equals(processName)) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		// If this process is not in the list, it counts as being in the background.
		return false;
	}
}
