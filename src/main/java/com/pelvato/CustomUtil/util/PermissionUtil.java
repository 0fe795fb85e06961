/*
 * Checks a set of runtime permissions and either calls back at once when all are held, or asks the
 * system for only the missing ones.
 */
package com.pelvato.CustomUtil.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请
 */
public class PermissionUtil {

	private PermissionUtil() {
	}

	/** 权限都已授予时回调 */
	public interface PermissionRequestListener {
		void OnSuccess();
	}

	/**
	 * 权限都已有时直接回调 OnSuccess；否则只申请还没有的那些，结果由页面的
	 * onRequestPermissionsResult(requestCode, ...) 处理
	 */
	public static void premissionCustomer(Activity activity, String[] permissions, int requestCode,
			PermissionRequestListener listener) {
		List<String> missing = new ArrayList<String>();
		// Below API 23, nothing is added here, so missing stays empty and OnSuccess is called
		// straight away.
		if (Build.VERSION.SDK_INT >= 23) {
			for (String permission : permissions) {
				if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					missing.add(permission);
				}
			}
		}
		if (missing.isEmpty()) {
			if (listener != null) {
				listener.OnSuccess();
			}
		} else {
			// OnSuccess is not called on this path; the activity must handle the result itself
			// using requestCode.
			activity.requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
		}
	}
}
