/*
 * Checks that opening the account tab while logged in reports this device to the account service,
 * tied to customer 1 with client version "3". A location is sent only after the saved location
 * type changes and coordinates are saved. The service's devices and deviceOwners maps are read
 * through standIn, and await waits for each report because reports are sent in the background.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.baidu.location.LocationSetting;
import com.pelvato.CustomUtil.util.DeviceInfoUtil;
import com.x.mymall.account.contract.dto.DeviceInfoDTO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The device report on start: the stand-in holds the device, its owner and its location. */
public class DeviceReportTest extends AccountTabTestBase {

	/**
	 * Returns null until a report for this device has arrived, and the first await relies on that.
	 */
	private static DeviceInfoDTO held(String deviceId) {
		Map<String, DeviceInfoDTO> devices = standIn("AccountServiceImpl", "devices");
		return devices.get(deviceId);
	}

	@Test
	public void startReportsDeviceAndItsLocationOnceLocated() {
		Application app = RuntimeEnvironment.getApplication();
		String deviceId = new DeviceInfoUtil(app).getDeviceId();
		logIn("13800000001", "abc123");
		// With this location type no coordinates go out, so the first report must leave lastLat
		// null.
		LocationSetting.get(app).edit().putInt(LocationSetting.KEY_LOC_TYPE, 167).commit();
		accountTab();
		await(() -> held(deviceId) != null);
		Map<String, Long> owners = standIn("AccountServiceImpl", "deviceOwners");
		assertEquals(Long.valueOf(1), owners.get(deviceId));
		assertEquals("3", held(deviceId).getClientVer());
		assertNull(held(deviceId).getLastLat());

		LocationSetting.get(app).edit().putInt(LocationSetting.KEY_LOC_TYPE, 61)
				.putString(LocationSetting.KEY_LATITUDE, "31.236").putString(LocationSetting.KEY_LONGITUDE, "121.507").commit();
		// Opening the tab again sends a second report for the same device id, now with the saved
		// latitude and longitude strings parsed into numbers.
		accountTab();
		await(() -> held(deviceId).getLastLat() != null);
		assertEquals(31.236, held(deviceId).getLastLat(), 1e-9);
		assertEquals(121.507, held(deviceId).getLastLng(), 1e-9);
	}
}
