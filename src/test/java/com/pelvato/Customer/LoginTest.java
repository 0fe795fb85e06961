/*
 * Drives the login screen under Robolectric in two ways. One test logs in with a wrong and then a
 * right password. The other sends a customer who has no password through a dialog to log in by SMS
 * code. Each test builds ActivityLogin into the login field, fills fields by view id and uses
 * logInAndOpen to read which screen the login starts. It then checks the cached customer's phone
 * and what preferences keep.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.Customer.activities.ActivityLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in by password and by SMS code. */
public class LoginTest extends AppTestBase {

	/**
	 * The screen under test. Each test assigns it before fill or logInAndOpen runs, since both
	 * helpers read it.
	 */
	private ActivityLogin login;

	/**
	 * Replaces the whole text of the view with this id. A view that is not an EditText throws
	 * ClassCastException here.
	 */
	private void fill(int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	/** Clicks log in and returns the screen it opens. */
	private String logInAndOpen() {
		tap(login.findViewById(R.id.btn_login));
		// A one-slot array, because the lambda can only capture effectively final locals; the
		// check writes the class name into slot 0.
		String[] next = new String[1];
		await(() -> {
			android.content.Intent i = nextStarted(login);
			// A null intent keeps the earlier value, so a class name already caught is not lost on
			// a later pass that finds no new screen.
			next[0] = i == null ? next[0] : i.getComponent().getClassName();
			return next[0] != null;
		});
		return next[0];
	}

	@Test
	public void passwordLogin() {
		login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		fill(R.id.edit_account, "13800000001");
		fill(R.id.edit_pwd, "wrong1");
		tap(login.findViewById(R.id.btn_login));
		// A wrong password ends with the error toast, and the assertNull after it checks that the
		// failed try cached no customer.
		await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(cached());

		fill(R.id.edit_pwd, "abc123");
		// The same account with the right password must start MainFrame.
		assertEquals(MainFrame.class.getName(), logInAndOpen());
		assertEquals("13800000001", cached().getPhoneNumber());
		// the phone keeps no password that would log in
		assertNotEquals("abc123", PreferenceUtil.getInstance(login).getString("pp", null));
	}

	@Test
	public void customerWithoutPasswordIsSentToCodeLogin() {
		login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		fill(R.id.edit_account, "13800000003");
		fill(R.id.edit_pwd, "abc123");
		// Account 13800000003 answers the password login with a dialog rather than a toast. Its
		// positive button switches the form to code login.
		tap(login.findViewById(R.id.btn_login));
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(View.VISIBLE, login.findViewById(R.id.container_verifyCode).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.container_password).getVisibility());

		tap(login.findViewById(R.id.tv_get_verify_code));
		// The code is read back from backend once it exists, so the test types the same code the
		// SMS would carry.
		await(() -> backend.verifyCode("13800000003") != null);
		fill(R.id.edit_verify_code, backend.verifyCode("13800000003"));
		assertEquals(MainFrame.class.getName(), logInAndOpen());
		assertEquals("13800000003", cached().getPhoneNumber());
		// The default of true makes the assertion fail when the key is missing too, so the code
		// login must have written false.
		assertFalse(PreferenceUtil.getInstance(login).getBoolean("isPassword", true));
	}
}
