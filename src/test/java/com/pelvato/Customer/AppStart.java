/*
 * Starts the local Backend once for the class, then in a single run prints the app's start-up
 * state and takes a first-run customer through the launcher screens, printing each screen's
 * visible texts. Robolectric records started activities but does not launch them, so each step
 * builds the next activity from the intent the previous one started. The asynchronous login is
 * awaited before MainFrame is built.
 */
package com.pelvato.Customer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.Customer.activities.ActivityWelcome;
import com.x.mymall.andrclient.ServiceFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Backend;

/**
 * The start, not a test: the backend stand-in on the port the manifest's SERVER_URL names, then
 * the app under Robolectric from CustomerApp, printing what the start did, then the launcher's
 * screens as a first-run customer goes through them: welcome, guide, login, main frame.
 * Run: mvn -q -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private static Backend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		// The port comes from -Dbackend.port and is 8080 when that property is unset.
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
		// Lets the application's start-up work settle before its saved preferences are read.
		AppTestBase.idle();
		PreferenceUtil prefs = PreferenceUtil.getInstance(app);
		print("application " + app.getClass().getName() + " started");
		print("saved SERVER_URL = " + prefs.getString("SERVER_URL", null));
		print("ServiceFactory.SERVICE_BASE_URL = " + ServiceFactory.SERVICE_BASE_URL);
		print("UPDATE_URL = " + prefs.getString("UPDATE_URL", null) + ", UPDATE_NAME = "
				+ prefs.getString("UPDATE_NAME", null) + ", SUSPEND_TAG = " + prefs.getBoolean("SUSPEND_TAG", false));
		// The push channel reported depends on Build.MANUFACTURER; only the second branch asks the
		// cloud push service for a device id.
		print("push: manufacturer " + Build.MANUFACTURER + " -> "
				+ ("Xiaomi".equals(Build.MANUFACTURER) ? "MiPush" : "cloud channel, device id "
						+ PushServiceFactory.getCloudPushService().getDeviceId()));
		print("saved user_id = " + prefs.getString("user_id", null));

		// the launcher: welcome -> (first run) guide -> login -> main frame
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
		Activity welcome = show(Robolectric.buildActivity(ActivityWelcome.class).setup().get());
		// Advances the main looper by 1300 ms of simulated time, so work the welcome screen
		// scheduled within that span runs and starts the next screen.
		ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
		Activity guide = show(open(welcome));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.container_viewpage);
		// Jumps to the guide's last page, where the come_on button is then tapped to leave the
		// guide.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		guide.findViewById(R.id.come_on).performClick();
		Activity login = show(open(guide));
		((EditText) login.findViewById(R.id.edit_account)).setText("13800000001");
		((EditText) login.findViewById(R.id.edit_pwd)).setText("abc123");
		print("log in as 13800000001");
		login.findViewById(R.id.btn_login).performClick();
		Intent[] next = new Intent[1];
		// Login finishes asynchronously; the one-element array lets the lambda keep the intent it
		// found, because a lambda cannot assign a local variable.
		AppTestBase.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		Activity main = show(Robolectric.buildActivity(MainFrame.class, next[0]).setup().get());
		AppTestBase.idle();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tab);
		// getCheckedRadioButtonId returns -1 when no tab is checked, and looking up the entry name
		// for -1 would throw.
		print("tab shown: " + main.getResources().getResourceEntryName(tabs.getCheckedRadioButtonId()));
	}

	/** Builds the activity the given one started last. */
	private static Activity open(Activity from) {
		// Takes the most recently started intent; if none was started it is null, and the next
		// line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		ComponentName c = intent.getComponent();
		try {
			// asSubclass throws ClassCastException if the named class is not an Activity; a class
			// that cannot be found is rethrown as IllegalStateException.
			return Robolectric.buildActivity(Class.forName(c.getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Prints the screen's class and its visible texts. */
	private static Activity show(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		print("screen " + activity.getClass().getSimpleName() + ": " + texts);
		return activity;
	}

	private static void collect(View view, List<String> texts) {
		// Invisible and gone views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText is a TextView, so it is excluded explicitly to keep typed input out of the
		// printout; empty texts are skipped too.
		if (view instanceof TextView && !(view instanceof EditText)
				&& ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		// Walks depth-first in child order; the instanceof check in the loop condition means leaf
		// views iterate zero times.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
