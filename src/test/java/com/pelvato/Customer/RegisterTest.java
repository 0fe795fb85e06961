/*
 * Walks ActivityRegisterModify in both of its modes against the backend, always starting from a
 * login screen with a phone typed in. Registering uses the verification code the backend issued
 * and turns down a short password and an unchecked agreement. A successful registration then shows
 * the new customer number and leads to MainFrame. A phone that is already registered ends the
 * screen with result 127 and the phone. A reset leads through ActivityClearTask to a login screen
 * with the phone filled in, and the new password then works on the service.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvato.Customer.activities.ActivityClearTask;
import com.pelvato.Customer.activities.ActivityLogin;
import com.pelvato.Customer.activities.ActivityRegistSuccess;
import com.pelvato.Customer.activities.ActivityRegisterModify;
import com.x.mymall.account.contract.service.AccountService;
import com.x.mymall.andrclient.ServiceFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Register and reset a forgotten password, from the login screen. */
public class RegisterTest extends AppTestBase {

	/** Opens the register (1) or reset (2) screen the way the login screen does, with the phone. */
	private ActivityRegisterModify open(String phone, int type) {
		// A new login screen is built on each call, so every test starts from its own; the phone
		// is typed into the account field before the tap, as a user would.
		ActivityLogin login = org.robolectric.Robolectric.buildActivity(ActivityLogin.class).setup().get();
		((EditText) login.findViewById(R.id.edit_account)).setText(phone);
		// Type 1 taps the register button, and any other type taps the forgotten-password link.
		tap(login.findViewById(type == 1 ? R.id.btn_register : R.id.tv_forget_pwd));
		Intent intent = nextStarted(login);
		// Both taps must start ActivityRegisterModify, which is then built from that same intent.
		assertEquals(ActivityRegisterModify.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ActivityRegisterModify.class, intent).setup().get();
	}

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void registerWithIssuedCode() {
		ActivityRegisterModify register = open("13900000021", 1);
		// Asking for a code makes the backend record one for this phone, so the test polls for it
		// before typing it in.
		tap(register.findViewById(R.id.tv_count_time));
		await(() -> backend.verifyCode("13900000021") != null);
		fill(register, R.id.edit_verify_code, backend.verifyCode("13900000021"));
		// Five characters, below the 6 to 16 range the toast names.
		fill(register, R.id.edit_phone_password, "12345");
		((CheckBox) register.findViewById(R.id.is_check)).setChecked(true);
		tap(register.findViewById(R.id.btn_next_step));
		assertEquals("密码长度为6 - 16 位", ShadowToast.getTextOfLatestToast());

		fill(register, R.id.edit_phone_password, "pass123");
		((CheckBox) register.findViewById(R.id.is_check)).setChecked(false);
		tap(register.findViewById(R.id.btn_next_step));
		assertEquals("不同意是不允许的哦～", ShadowToast.getTextOfLatestToast());

		((CheckBox) register.findViewById(R.id.is_check)).setChecked(true);
		tap(register.findViewById(R.id.btn_next_step));
		// Registration finishes this screen and starts the success screen; the started intent is
		// read only after the finish.
		await(register::isFinishing);
		Intent next = nextStarted(register);
		assertEquals(ActivityRegistSuccess.class.getName(), next.getComponent().getClassName());
		ActivityRegistSuccess success = Robolectric.buildActivity(ActivityRegistSuccess.class, next).setup().get();
		String number = backend.customerNumber("13900000021");
		// The success screen must show the customer number the backend gave this phone.
		assertEquals(number, ((TextView) success.findViewById(R.id.yidian_number)).getText().toString());
		tap(success.findViewById(R.id.btn_next_step));
		assertEquals(MainFrame.class.getName(), nextStarted(success).getComponent().getClassName());
	}

	@Test
	public void registeredPhoneGoesBackToLoginWithIt() {
		// 13800000002 already has an account, so asking for a code brings a dialog instead of a
		// code.
		ActivityRegisterModify register = open("13800000002", 1);
		tap(register.findViewById(R.id.tv_count_time));
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(register.isFinishing());
		// Result 127 with the phone as an extra is how this screen hands the number back to the
		// login screen.
		assertEquals(127, shadowOf(register).getResultCode());
		assertEquals("13800000002", shadowOf(register).getResultIntent().getStringExtra("phone"));
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() {
		ActivityRegisterModify reset = open("13800000002", 2);
		tap(reset.findViewById(R.id.tv_count_time));
		await(() -> backend.verifyCode("13800000002") != null);
		fill(reset, R.id.edit_verify_code, backend.verifyCode("13800000002"));
		fill(reset, R.id.edit_phone_password, "newpass1");
		tap(reset.findViewById(R.id.btn_next_step));
		await(reset::isFinishing);
		// A reset does not start the login screen directly: it starts ActivityClearTask, which in
		// turn starts the login screen built below.
		Intent clear = nextStarted(reset);
		assertEquals(ActivityClearTask.class.getName(), clear.getComponent().getClassName());
		Activity task = Robolectric.buildActivity(ActivityClearTask.class, clear).setup().get();
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, nextStarted(task)).setup().get();
		assertEquals("13800000002", ((EditText) login.findViewById(R.id.edit_account)).getText().toString());

		AccountService service = ServiceFactory.getInstance().getService(AccountService.class);
		// The new password is checked on the service itself, not only on the screens.
		assertEquals("13800000002", service.loginByPhoneNumber("13800000002", "newpass1", null).getPhoneNumber());
	}
}
