/*
 * Supplies device and app version details. getDeviceId prefers the system ANDROID_ID; when that is
 * empty or equals the known shared bad value, it falls back to a random id kept in private
 * SharedPreferences, so the id stays the same across calls and launches. The version getters read
 * this package's PackageInfo and return 0 or an empty string when it cannot be found.
 */
package com.pelvato.CustomUtil.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备与应用版本信息
 */
public class DeviceInfoUtil {

	/** 取不到 ANDROID_ID 时，生成的设备号保存在这里 */
	private static final String PREFS = "device_info";
	private static final String KEY_DEVICE_ID = "device_id";
	/** 部分旧设备共用的错误 ANDROID_ID */
	private static final String BAD_ANDROID_ID = "9774d56d682e549c";

	private final Context mContext;

	public DeviceInfoUtil(Context context) {
		// Keeps the application context when one exists, otherwise the given context.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * 设备号：系统的 ANDROID_ID；没有时用本机首次生成并保存的随机号，之后不变
	 */
	public String getDeviceId() {
		String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id) && !BAD_ANDROID_ID.equals(id)) {
			return id;
		}
		SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Reuses the id saved on an earlier call.
		id = prefs.getString(KEY_DEVICE_ID, null);
		if (TextUtils.isEmpty(id)) {
			// A random UUID with the dashes removed, giving 32 hex characters.
			id = UUID.randomUUID().toString().replace("-", "");
			// commit writes synchronously, so the id is on disk before it is returned.
			prefs.edit().putString(KEY_DEVICE_ID, id).commit();
		}
		return id;
	}

	/** 设备名称（厂商 型号） */
	public String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/** 应用版本号（versionCode），取不到时为 0 */
	public int getDeviceVerionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	/** 应用版本名（versionName），取不到时为空串 */
	public String getVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private PackageInfo getPackageInfo() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
