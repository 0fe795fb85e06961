/*
 * Robolectric tests of the account settings screen: logging out, changing the password, and
 * setting, using and clearing the gesture lock. Each test logs in, reaches SettingActivity from
 * the account tab and drives its views with taps. It then checks the started intents, toasts,
 * dialogs, the cached customer and the app's LockPatternUtils. AccountService, taken from
 * ServiceFactory, is also called directly to confirm that the server's state changed, not just the
 * screen. PATTERN is shared: one test saves it so logout can be seen to delete it, and another
 * draws it to set the gesture lock and then unlock with it.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelvato.Customer.LockUtil.CreateGesturePasswordActivity;
import com.pelvato.Customer.LockUtil.LockPatternView;
import com.pelvato.Customer.LockUtil.UnlockGesturePasswordActivity;
import com.pelvato.Customer.activities.ActivityLogin;
import com.pelvato.Customer.activities.ActivityUpdatePassword;
import com.pelvato.Customer.activities.SettingActivity;
import com.x.mymall.account.contract.service.AccountService;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.core.contract.ServiceException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Log out, change password, gesture lock: the settings screen of the account tab. */
public class SettingTest extends AccountTabTestBase {

	/**
	 * Seven grid cells, above the four-point minimum that the creation screen's tip demands; the
	 * three-cell pattern in the gesture test is below that minimum and is rejected.
	 */
	private static final List<Integer> PATTERN = Arrays.asList(0, 1, 2, 4, 6, 7, 8);

	/**
	 * Taps the settings row on the given account tab and returns the SettingActivity that the tap
	 * starts.
	 */
	private static SettingActivity settings(MainFrame main) {
		return openRow(main, R.id.account_setting, SettingActivity.class);
	}

	@Test
	public void logoutEndsSessionWipesDataAndShowsLogin() {
		logIn("13800000001", "abc123");
		SettingActivity setting = settings(accountTab());
		// A pattern is saved before logout so the test can check that logout deletes it.
		CustomerApp.getInstance().getLockPatternUtils().saveLockPattern(PATTERN);

		tap(setting.findViewById(R.id.log_out));
		// The negative button on the confirmation dialog cancels the logout: no activity starts
		// and the cached customer stays.
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		assertNull(nextStarted(setting));
		assertNotNull(cached());

		tap(setting.findViewById(R.id.log_out));
		// The positive button logs out. The login screen may only start after asynchronous work,
		// so the started intent is captured inside the awaited condition through a one-element
		// array, because a lambda can't assign a local variable.
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		Intent[] next = new Intent[1];
		await(() -> (next[0] = nextStarted(setting)) != null);
		assertEquals(ActivityLogin.class.getName(), next[0].getComponent().getClassName());
		// Logout must clear both the cached customer and the saved gesture pattern.
		assertNull(cached());
		assertFalse(CustomerApp.getInstance().getLockPatternUtils().savedPatternExists());
		// With the session ended, a call that needs a login must throw with error code 10003; if
		// it returns normally, fail() ends the test.
		try {
			ServiceFactory.getInstance().getService(AccountService.class).getCustomerByPhoneNumberOrIdNumber("13800000001");
			fail("the session should have ended");
		} catch (ServiceException e) {
			assertEquals(10003, e.getErrorCode());
		}
	}

	/**
	 * Fills the old, new and confirm fields in that order, then taps submit once.
	 */
	private static void submitPassword(ActivityUpdatePassword update, String old, String fresh, String confirm) {
		((EditText) update.findViewById(R.id.edit_old_password)).setText(old);
		((EditText) update.findViewById(R.id.edit_new_password)).setText(fresh);
		((EditText) update.findViewById(R.id.edit_confirm_password)).setText(confirm);
		tap(update.findViewById(R.id.btn_submit));
	}

	@Test
	public void changePasswordShowsServerRefusalThenOnlyNewOneLogsIn() {
		logIn("13800000002", "abc123");
		SettingActivity setting = settings(accountTab());
		tap(setting.findViewById(R.id.change_pwd));
		ActivityUpdatePassword update = follow(nextStarted(setting), ActivityUpdatePassword.class);

		// A wrong old password: the server's refusal appears as a toast and the screen stays open
		// for another try.
		submitPassword(update, "abc124", "newpass1", "newpass1");
		await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(update.isFinishing());

		// With the right old password, the screen finishes once the change succeeds, and the
		// success toast is the latest one.
		submitPassword(update, "abc123", "newpass1", "newpass1");
		await(update::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		AccountService accounts = ServiceFactory.getInstance().getService(AccountService.class);
		// Checked against the backend itself: the old password now fails with error code 20009,
		// and the new one logs in the same phone number.
		try {
			accounts.loginByPhoneNumber("13800000002", "abc123", null);
			fail("the old password should no longer log in");
		} catch (ServiceException e) {
			assertEquals(20009, e.getErrorCode());
		}
		assertEquals("13800000002", accounts.loginByPhoneNumber("13800000002", "newpass1", null).getPhoneNumber());
	}

	/**
	 * Robolectric's ActivityManager reports the process list it is given. This puts the app's own
	 * process in that list with the given importance, so code that reads the process importance
	 * sees the app in the background or the foreground.
	 */
	private static void setAppImportance(int importance) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = RuntimeEnvironment.getApplication().getApplicationInfo().processName;
		process.importance = importance;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(process));
	}

	@Test
	public void gestureLockIsSetAsksOnReturnFromBackgroundAndTurnsOff() {
		logIn("13800000001", "abc123");
		// MainFrame is built through a controller so its lifecycle can be driven later for the
		// step where the app goes to the background and returns.
		ActivityController<MainFrame> mainController = Robolectric.buildActivity(MainFrame.class).setup();
		MainFrame main = mainController.get();
		idle();
		tap(main.findViewById(R.id.my_account));
		idle();
		tap(main.findViewById(R.id.account_setting));
		// SettingActivity is also kept as a controller so it can be paused and resumed after the
		// gesture is created.
		ActivityController<SettingActivity> settingController =
				Robolectric.buildActivity(SettingActivity.class, nextStarted(main)).setup();
		SettingActivity setting = settingController.get();
		ToggleButton toggle = (ToggleButton) setting.findViewById(R.id.setting_switch);
		// With no gesture saved, the switch is hidden.
		assertEquals(View.GONE, toggle.getVisibility());

		tap(setting.findViewById(R.id.tv_setting_security));
		CreateGesturePasswordActivity create = follow(nextStarted(setting), CreateGesturePasswordActivity.class);
		LockPatternView createView = (LockPatternView) create.findViewById(R.id.gesture_pattern);
		// The three-cell pattern is rejected with the minimum-points tip. The seven-cell pattern,
		// drawn twice, is then confirmed and finishes the creation screen.
		createView.enterPattern(Arrays.asList(0, 1, 2));
		assertEquals("至少连接4个点，请重新绘制", ((TextView) create.findViewById(R.id.tv_gesture_tip)).getText().toString());
		createView.enterPattern(PATTERN);
		createView.enterPattern(PATTERN);
		assertTrue(create.isFinishing());
		// Pausing and resuming makes the settings screen show the saved gesture: the switch
		// becomes visible and checked.
		settingController.pause().resume();
		assertEquals(View.VISIBLE, toggle.getVisibility());
		assertTrue(toggle.isChecked());

		// the app goes to the background and comes back
		setAppImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		// The process is marked cached before MainFrame stops and marked foreground before it
		// restarts, so the restart counts as a return from the background and starts the unlock
		// screen.
		mainController.pause().stop();
		setAppImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		mainController.restart().resume();
		UnlockGesturePasswordActivity unlock = follow(nextStarted(main), UnlockGesturePasswordActivity.class);
		LockPatternView unlockView = (LockPatternView) unlock.findViewById(R.id.gesture_pattern);
		// A wrong pattern keeps the unlock screen open, and the tip shows 4 tries left. The right
		// pattern finishes the screen and clears CustomerApp.isInLock.
		unlockView.enterPattern(Arrays.asList(0, 3, 6, 7, 8));
		assertEquals("手势密码错误，还可以再输入4次", ((TextView) unlock.findViewById(R.id.tv_gesture_tip)).getText().toString());
		assertFalse(unlock.isFinishing());
		unlockView.enterPattern(PATTERN);
		assertTrue(unlock.isFinishing());
		assertFalse(CustomerApp.isInLock);

		// Tapping the switch turns the lock off: the switch is hidden again and the saved pattern
		// is deleted.
		tap(toggle);
		assertEquals(View.GONE, toggle.getVisibility());
		assertFalse(CustomerApp.getInstance().getLockPatternUtils().savedPatternExists());
	}
}
