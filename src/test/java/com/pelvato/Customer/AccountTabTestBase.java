package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The account tab's jobs start as the user does: logged in, MainFrame, its fourth tab (MyAccount),
 * one of its rows.
 */
public abstract class AccountTabTestBase extends AppTestBase {

	@Before
	public void setUpDevice() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
	}

	/** A field of one of the stand-in's service classes (standin.<impl>), to see what it holds. */
	protected static <T> T standIn(String impl, String field) {
		Map<Class<?>, Object> impls = ReflectionHelpers.getField(backend, "impls");
		for (Map.Entry<Class<?>, Object> e : impls.entrySet()) {
			if (e.getKey().getSimpleName().equals(impl)) {
				return ReflectionHelpers.getField(e.getValue(), field);
			}
		}
		throw new AssertionError("no stand-in " + impl);
	}

	/** MainFrame as the app opens it for a cached customer, on its account tab. */
	protected static MainFrame accountTab() {
		MainFrame main = Robolectric.buildActivity(MainFrame.class).setup().get();
		idle();
		tap(main.findViewById(R.id.my_account));
		idle();
		return main;
	}

	/** Taps a row of the account tab and opens the screen it starts. */
	protected static <T extends Activity> T openRow(MainFrame main, int rowId, Class<T> screen) {
		tap(main.findViewById(rowId));
		return follow(nextStarted(main), screen);
	}

	/** Builds the activity the intent names, as Android would start it. */
	protected static <T extends Activity> T follow(Intent intent, Class<T> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
