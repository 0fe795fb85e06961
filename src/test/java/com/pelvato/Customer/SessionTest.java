/*
 * Covers two paths. In the first, a customer who logged in with a verification code is asked by
 * MainFrame to set a password. In the second, after the session ends on the server, through a
 * login elsewhere or a logout through the service, logging out from settings still leads to the
 * login screen. The first test builds the cached customer and the preference itself instead of
 * calling logIn, and editTextIn finds the password field inside the dialog's view tree.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.Customer.activities.ActivityLogin;
import com.pelvato.Customer.activities.SettingActivity;
import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.service.AccountService;
import com.x.mymall.andrclient.ServiceFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Set a password after a code login, an ended session leads to login. */
public class SessionTest extends AppTestBase {

	/**
	 * Depth-first: returns the view itself if it is an EditText, otherwise the first EditText
	 * found among its children in order, or null when there is none; a view that is not a
	 * ViewGroup ends the loop at once.
	 */
	private static EditText editTextIn(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void codeLoginCustomerSetsPasswordInMainFrame() {
		AccountService service = ServiceFactory.getInstance().getService(AccountService.class);
		service.getLoginVerifyCode("13800000003");
		// The code is read from the backend after getLoginVerifyCode, so the login uses exactly
		// the code that was issued.
		CustomerDTO c = service.loginByPhoneNumberAndVerifyCode("13800000003", backend.verifyCode("13800000003"), null);
		// Writing the cache and the isPassword preference by hand takes the place of logIn, so the
		// stored session is the code login's.
		FileSave.getInstance().saveCacheFile(c, new OperateDB(RuntimeEnvironment.getApplication()));
		PreferenceUtil prefs = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.save("isPassword", c.getPassword());

		// Starting MainFrame with that state must show the set-password dialog right away.
		Robolectric.buildActivity(MainFrame.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		editTextIn(dialog.getWindow().getDecorView()).setText("mypass9");
		tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		// isPassword turns true once the password is saved; the closed dialog and the login with
		// the new password confirm it.
		await(() -> prefs.getBoolean("isPassword", false));
		assertFalse(dialog.isShowing());
		// The same customer id shows that the password was set on the existing account, not on a
		// new one.
		assertEquals(c.getId(), service.loginByPhoneNumber("13800000003", "mypass9", null).getId());
	}

	/** Logs out from the settings and follows the warning dialog's button to login. */
	private void logOutLeadsToLogin() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		tap(settings.findViewById(R.id.log_out));
		Dialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		tap(((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE));
		// The confirm dialog is replaced by a second dialog, and by then the cached customer must
		// be gone.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
		assertNull(cached());
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		Intent next = nextStarted(settings);
		assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
		assertEquals("start_main", next.getAction());
	}

	@Test
	public void callsAfterLoginElsewhereOrExpiryLeadToLogin() {
		logIn("13800000001", "abc123");
		// The backend ends this session as a login elsewhere would; logging out from settings must
		// still lead to login.
		backend.loginElsewhere("13800000001");
		logOutLeadsToLogin();

		logIn("13800000002", "abc123");
		// This session is ended through the service before the settings logout runs.
		ServiceFactory.getInstance().getService(AccountService.class).logout();
		logOutLeadsToLogin();
	}
}
