/*
 * Checks, under Robolectric, what the application's start leaves behind. The app must be the
 * CustomerApp and BaseApplication singleton, and the server and update settings must be saved in
 * preferences with the server URL copied into ServiceFactory. The push device id must be saved as
 * user_id, the receipts notification channel must exist, and no lock pattern may be saved. The
 * @After hook resets shared singletons after every test.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.pelvato.CustomUtil.AppFrame.BaseApplication;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.x.mymall.andrclient.ServiceFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start leaves its settings as the code says. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAppTest {

	@After
	public void clearSingletons() {
		// Runs after every test so that later tests in the same run do not see singletons set up
		// by this start.
		AppTestBase.clearSingletons();
	}

	@Test
	public void startSavesManifestSettingsAndRegistersPush() {
		// Robolectric has created and started the application before the test body runs, so every
		// effect of the start can be read from here on.
		CustomerApp app = (CustomerApp) RuntimeEnvironment.getApplication();
		assertSame(app, CustomerApp.getInstance());
		assertSame(app, BaseApplication.getInstance());

		PreferenceUtil prefs = PreferenceUtil.getInstance(app);
		assertEquals("http://127.0.0.1:8080/mymall/services/", prefs.getString("SERVER_URL", null));
		// ServiceFactory must use the same base URL that the start saved, so changing one without
		// the other fails here.
		assertEquals(prefs.getString("SERVER_URL", null), ServiceFactory.SERVICE_BASE_URL);
		assertEquals("http://127.0.0.1:8080/download/upgrade.xml", prefs.getString("UPDATE_URL", null));
		assertEquals("yidian_user_dev", prefs.getString("UPDATE_NAME", null));
		assertFalse(prefs.getBoolean("SUSPEND_TAG", true));
		assertEquals(app.getString(R.string.app_name), prefs.getString("APP_NAME", null));

		// not a Xiaomi device: the cloud channel registers and its device id is saved as user_id
		AppTestBase.idle();
		// Push registration finishes on a queued task, which is why the idle call above must run
		// before the device id is read.
		assertNotNull(PushServiceFactory.getCloudPushService().getDeviceId());
		assertEquals(PushServiceFactory.getCloudPushService().getDeviceId(), prefs.getString("user_id", null));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(nm.getNotificationChannel("receipts"));
		// A fresh install must have no lock pattern, so the start must not save one.
		assertFalse(app.getLockPatternUtils().savedPatternExists());
	}
}
