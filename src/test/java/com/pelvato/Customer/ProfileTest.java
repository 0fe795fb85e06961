/*
 * Drives the account screen opened from settings for customer 13800000001: each row is changed in
 * ActivityEditModel or in a dialog, the customer record is read back from AccountService, and a
 * second account screen must show the same values. onServer reads the record, value reads a row's
 * text, profile opens the screen and returns it only once it matches the server, and edit saves
 * one row and brings the screen back through its lifecycle. edit needs the controller that profile
 * returned, because it pauses and restarts that same screen.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvato.Customer.activities.ActivityEditModel;
import com.pelvato.Customer.activities.ActivitySettingAccount;
import com.pelvato.Customer.activities.SettingActivity;
import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.service.AccountService;
import com.x.mymall.andrclient.ServiceFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

/** Edit my profile: the account screen and its editor, saved on the server and shown again. */
public class ProfileTest extends AccountTabTestBase {

	/**
	 * Looks the customer up by the phone number the test logs in with, so assertions see what the
	 * service holds rather than what a screen shows.
	 */
	private static CustomerDTO onServer() {
		return ServiceFactory.getInstance().getService(AccountService.class)
				.getCustomerByPhoneNumberOrIdNumber("13800000001");
	}

	/**
	 * Each profile row is a layout with a child whose id is value; the text of that child is what
	 * the row shows.
	 */
	private static String value(ActivitySettingAccount screen, int rowId) {
		return ((TextView) screen.findViewById(rowId).findViewById(R.id.value)).getText().toString();
	}

	private static ActivityController<ActivitySettingAccount> profile(SettingActivity setting) {
		tap(setting.findViewById(R.id.setting_account));
		Intent intent = nextStarted(setting);
		ActivityController<ActivitySettingAccount> profile = Robolectric.buildActivity(ActivitySettingAccount.class, intent).setup();
		// The screen fills its rows after it starts, so the controller is returned only after the
		// display name equals the server's.
		await(() -> onServer().getDisplayName().equals(value(profile.get(), R.id.display_name)));
		return profile;
	}

	/** Edits a row in its editor and comes back to the account screen, which loads it again. */
	private static void edit(ActivityController<ActivitySettingAccount> profile, int rowId, String text) {
		tap(profile.get().findViewById(rowId));
		ActivityEditModel editor = follow(nextStarted(profile.get()), ActivityEditModel.class);
		// The account screen is paused and stopped while the editor is in front, so the restart
		// and resume below replay the lifecycle that brings it back.
		profile.pause().stop();
		((EditText) editor.findViewById(R.id.setting_edit)).setText(text);
		tap(editor.findViewById(R.id.btn_right));
		await(editor::isFinishing);
		profile.restart().resume();
		// Returns only once the row shows the new text, so the next edit starts from a screen that
		// has been loaded again.
		await(() -> text.equals(value(profile.get(), rowId)));
	}

	@Test
	public void editedFieldsAreSavedAndShownAgainFromServer() {
		logIn("13800000001", "abc123");
		SettingActivity setting = openRow(accountTab(), R.id.account_setting, SettingActivity.class);
		ActivityController<ActivitySettingAccount> controller = profile(setting);
		ActivitySettingAccount profile = controller.get();
		assertEquals("小王", value(profile, R.id.display_name));

		tap(profile.findViewById(R.id.display_name));
		ActivityEditModel tooLong = follow(nextStarted(profile), ActivityEditModel.class);
		((EditText) tooLong.findViewById(R.id.setting_edit)).setText("一二三四五六七八九十一二三四五六");
		tap(tooLong.findViewById(R.id.btn_right));
		assertEquals("输入长度不能大于15位", ShadowToast.getTextOfLatestToast());
		assertFalse(tooLong.isFinishing());

		edit(controller, R.id.display_name, "阿明");
		edit(controller, R.id.email, "ming@example.com");
		edit(controller, R.id.real_name, "王小明");
		edit(controller, R.id.qq, "123456");

		tap(profile.findViewById(R.id.sex));
		AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the choice list is the one saved as gender 2, which the second screen shows as
		// 女.
		shadowOf(sex).clickOnItem(1);
		tap(sex.getButton(AlertDialog.BUTTON_POSITIVE));
		await(() -> Byte.valueOf((byte) 2).equals(onServer().getGender()));

		tap(profile.findViewById(R.id.birthday));
		DatePickerDialog birthday = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		// DatePicker months are zero-based, so 4 is May and the saved date formats as 1990-05-03.
		birthday.updateDate(1990, 4, 3);
		tap(birthday.getButton(AlertDialog.BUTTON_POSITIVE));
		// Only that some birthday has been saved is waited on here; its exact value is checked
		// below.
		await(() -> onServer().getBirthday() != null);

		CustomerDTO saved = onServer();
		assertEquals("阿明", saved.getDisplayName());
		assertEquals("ming@example.com", saved.getEmail());
		assertEquals("王小明", saved.getRealName());
		assertEquals("123456", saved.getQq());
		assertEquals("13800000001", saved.getPhoneNumber());
		assertEquals("1990-05-03", new SimpleDateFormat("yyyy-MM-dd").format(saved.getBirthday()));

		// A new account screen is opened from the same settings screen, so its rows come from a
		// fresh load and not from the edits above.
		ActivitySettingAccount again = profile(setting).get();
		// The date is shown in year-month-day form with 年, 月 and 日; the other rows are read
		// without waiting once this one matches.
		await(() -> value(again, R.id.birthday).equals("1990年05月03日"));
		assertEquals("阿明", value(again, R.id.display_name));
		assertEquals("ming@example.com", value(again, R.id.email));
		assertEquals("王小明", value(again, R.id.real_name));
		assertEquals("123456", value(again, R.id.qq));
		assertEquals("女", value(again, R.id.sex));
		assertEquals("1990年05月03日", value(again, R.id.birthday));
	}
}
