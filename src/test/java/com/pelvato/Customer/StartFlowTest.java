/*
 * Robolectric tests of where the splash screen leads and of the first-run guide pager.
 * splashLeadsTo builds ActivityWelcome, runs the main looper past its delay and returns the class
 * of the next activity started. Between calls, the tests change the saved "first" flag and whether
 * a customer is logged in, so each route can be seen.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.Customer.activities.ActivityGuidePage;
import com.pelvato.Customer.activities.ActivityLogin;
import com.pelvato.Customer.activities.ActivityWelcome;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Splash routing and the first-run guide. */
public class StartFlowTest extends AppTestBase {

	/**
	 * Runs before each test and grants every listed runtime permission, so the start screens run
	 * as they would with all of these granted.
	 */
	@Before
	public void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
	}

	private static String splashLeadsTo() {
		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
		// Runs main-looper tasks that come due within the next 1300 ms, including ones posted with
		// a delay up to that long, before the started intent is read.
		ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
		return nextStarted(welcome).getComponent().getClassName();
	}

	@Test
	public void splashRoutesByFirstRunAndCachedCustomer() {
		// The routes in order: a fresh install goes to the guide, the "first" flag saved as false
		// goes to login, and a logged-in customer goes to MainFrame.
		assertEquals(ActivityGuidePage.class.getName(), splashLeadsTo());
		PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).save("first", false);
		assertEquals(ActivityLogin.class.getName(), splashLeadsTo());
		logIn("13800000001", "abc123");
		assertEquals(MainFrame.class.getName(), splashLeadsTo());
	}

	@Test
	public void guideEndsInLoginAndDoesNotShowAgain() {
		ActivityGuidePage guide = Robolectric.buildActivity(ActivityGuidePage.class).setup().get();
		View comeOn = guide.findViewById(R.id.come_on);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.container_viewpage);
		// The enter button stays hidden until the last page. The loop moves the pager through
		// every page from the second one on.
		assertEquals(View.GONE, comeOn.getVisibility());
		for (int page = 1; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
		}
		assertEquals(View.VISIBLE, comeOn.getVisibility());
		tap(comeOn);
		// Tapping enter opens login and finishes the guide, and a later splash goes to login
		// instead of the guide again.
		assertEquals(ActivityLogin.class.getName(), nextStarted(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertEquals(ActivityLogin.class.getName(), splashLeadsTo());
	}
}
