package com.pelvato.Customer;

import android.os.Build;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.x.mymall.andrclient.ServiceFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

/**
 * The start, not a test: the backend stand-in on the port the manifest's SERVER_URL names, then
 * the app under Robolectric from CustomerApp, printing what the start did.
 * Run: mvn -q -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private static Backend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = Backend.start(Integer.getInteger("backend.port", 8080));
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	private static void print(String line) {
		System.out.println("[app] " + line);
	}

	@Test
	public void start() {
		CustomerApp app = (CustomerApp) RuntimeEnvironment.getApplication();
		AppTestBase.idle();
		PreferenceUtil prefs = PreferenceUtil.getInstance(app);
		print("application " + app.getClass().getName() + " started");
		print("saved SERVER_URL = " + prefs.getString("SERVER_URL", null));
		print("ServiceFactory.SERVICE_BASE_URL = " + ServiceFactory.SERVICE_BASE_URL);
		print("UPDATE_URL = " + prefs.getString("UPDATE_URL", null) + ", UPDATE_NAME = "
				+ prefs.getString("UPDATE_NAME", null) + ", SUSPEND_TAG = " + prefs.getBoolean("SUSPEND_TAG", false));
		print("push: manufacturer " + Build.MANUFACTURER + " -> "
				+ ("Xiaomi".equals(Build.MANUFACTURER) ? "MiPush" : "cloud channel, device id "
						+ PushServiceFactory.getCloudPushService().getDeviceId()));
		print("saved user_id = " + prefs.getString("user_id", null));
	}
}
