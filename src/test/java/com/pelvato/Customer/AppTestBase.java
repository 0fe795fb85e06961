package com.pelvato.Customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.service.AccountService;

import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.x.mymall.andrclient.ServiceAsyncTask;
import com.x.mymall.andrclient.ServiceFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.Backend;

/**
 * The app (CustomerApp, started by Robolectric) against a backend stand-in of its own on a free
 * port. The library's singletons keep the first application they see; they are cleared after each
 * test so that the next test's application builds them again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static Backend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = Backend.start(0);
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	@Before
	public void pointAppAtBackend() {
		ServiceFactory.SERVICE_BASE_URL = backend.url();
		PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).save("SERVER_URL", backend.url());
		// the stand-in offers a newer release (seed/update.json): the app runs as that release
		// unless a test says otherwise, so that no update prompt comes up on each screen
		installedVersion(3);
	}

	/** The installed app's version code, which an offered release is weighed against. */
	protected static void installedVersion(int code) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
	}

	@After
	public void afterTest() throws InterruptedException {
		// a reply still on its way would be handled in the next test, by this test's screens;
		// long polls (pay code, redeem) are left to end with the backend
		for (long end = System.currentTimeMillis() + 5000; callsInFlight() && System.currentTimeMillis() < end;) {
			idle();
			Thread.sleep(20);
		}
		idle();
		clearSingletons();
	}

	private static boolean callsInFlight() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ServiceAsyncTask.THREAD_POOL_EXECUTOR;
		return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
	}

	/** Runs the main looper until the app has no service call in flight and has handled the replies. */
	protected static void awaitCalls() {
		await(() -> !callsInFlight());
		idle();
	}

	static void clearSingletons() {
		Object db = ReflectionHelpers.getStaticField(
				com.pelvato.CustomUtil.util.DataBase.InstanceDataBaseHelper.class, "instanceDataBaseHelper");
		if (db != null) {
			((com.pelvato.CustomUtil.util.DataBase.InstanceDataBaseHelper) db).closeDB();
		}
		ReflectionHelpers.setStaticField(com.pelvato.CustomUtil.util.DataBase.InstanceDataBaseHelper.class,
				"instanceDataBaseHelper", null);
		ReflectionHelpers.setStaticField(PreferenceUtil.class, "sPreferenceUtil", null);
		ReflectionHelpers.setStaticField(com.pelvato.CustomUtil.util.Log.class, "sInstance", null);
	}

	/** Runs what the main looper holds, as the app's UI thread would. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the condition holds: the app's service calls run on real
	 * threads and post their results to the main looper. Fails after ten seconds.
	 */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Logs in as the app does after a password login: the session cookie lands in the app's
	 * cookie store and the customer is cached.
	 */
	protected static CustomerDTO logIn(String phone, String password) {
		Context app = RuntimeEnvironment.getApplication();
		CustomerDTO customer = ServiceFactory.getInstance().getService(AccountService.class)
				.loginByPhoneNumber(phone, password, null);
		FileSave.getInstance().saveCacheFile(customer, new OperateDB(app));
		PreferenceUtil.getInstance(app).save("first", false);
		return customer;
	}

	/** A new customer, logged in, who holds nothing yet. */
	protected static long newCustomer(String phone) throws InterruptedException {
		AccountService account = ServiceFactory.getInstance().getService(AccountService.class);
		account.getVerifyCode(phone, false);
		// the stand-in closes each connection after its answer without saying so: a call made
		// at once after another can find that one in the client's cache and fail
		Thread.sleep(50);
		account.registerByPhoneNumber(phone, "abc123", backend.verifyCode(phone), null);
		Thread.sleep(50);
		return logIn(phone, "abc123").getId();
	}

	/** The customer the app has cached, or null when logged out. */
	protected static CustomerDTO cached() {
		return (CustomerDTO) FileSave.getInstance().getCacheDataByName(CustomerDTO.class,
				new OperateDB(RuntimeEnvironment.getApplication()));
	}

	/** The text the screen's TextView with the id shows. */
	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Taps the view as a finger does: it must be shown on the screen and laid out with a width
	 * and a height above 0, then it is clicked.
	 */
	protected static void tap(View view) {
		idle();
		String name = view.getId() == View.NO_ID ? view.toString()
				: view.getResources().getResourceEntryName(view.getId());
		if (!view.isShown()) {
			throw new AssertionError("not shown: " + name);
		}
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			throw new AssertionError("no size to tap: " + name + " " + view.getWidth() + "x" + view.getHeight());
		}
		view.performClick();
	}

	/** The list's row at the position (headers counted), scrolled onto the screen and laid out there. */
	protected static View shownAt(ListView list, int position) {
		list.setSelection(position);
		idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null || list.getPositionForView(row) != position) {
			throw new AssertionError("row not on the screen: " + position);
		}
		return row;
	}

	/** The list's row of the item (headers not counted), scrolled onto the screen. */
	protected static View shownRow(ListView list, int item) {
		return shownAt(list, list.getHeaderViewsCount() + item);
	}

	/** Midnight of the day that many days before today. */
	protected static Date daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, -days);
		return c.getTime();
	}

	/** The activity the given one started last, or null. */
	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
