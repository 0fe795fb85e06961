/*
 * Joins a Wi-Fi network through the given WifiManager. It switches Wi-Fi on if needed, adds a
 * configuration with the quoted SSID and, for WPA, the quoted key, and then asks the system to
 * connect.
 */
package com.pelvato.CustomUtil.util;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * 连接指定 WiFi（扫码连 WiFi 用）
 */
public class WifiUtil {

	/** 加密方式 */
	public enum WifiCipherType {
		WIFICIPHER_WPA
	}

	private final WifiManager mWifiManager;

	public WifiUtil(WifiManager wifiManager) {
		mWifiManager = wifiManager;
	}

	/**
	 * 按名称和密码加入网络并连接；WiFi 关着时先打开。返回是否已发起连接
	 */
	@SuppressWarnings("deprecation")
	public boolean Connect(String ssid, String password, WifiCipherType type) {
		if (mWifiManager == null || ssid == null) {
			return false;
		}
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects the SSID and an ASCII passphrase wrapped in double quotes;
		// unquoted values are read as hex.
		config.SSID = "\"" + ssid + "\"";
		if (type == WifiCipherType.WIFICIPHER_WPA) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		int netId = mWifiManager.addNetwork(config);
		if (netId == -1) {
			return false;
		}
		return mWifiManager.enableNetwork(netId, true);
	}
}
