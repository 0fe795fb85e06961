/*
 * Robolectric tests of the update check: from the settings row, from the about screen's version
 * button, and at app start, where the installed version decides between an optional prompt and a
 * forced one. They also cover the download service that hands the fetched package to the
 * installer. installedVersion sets the version the app reports, and newPrompt waits for a freshly
 * shown prompt titled for release 1.2.0. The second test sets external storage above the app's
 * files directory, runs the service's onHandleIntent directly and opens the saved package as a zip
 * to check what it contains.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.pelvato.CustomUtil.util.UpdateNotificationService;
import com.pelvato.Customer.activities.ActivityAbout;
import com.pelvato.Customer.activities.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/**
 * The about screen and the update check in settings, the update check on start, optional
 * or forced by the installed version, and the download handed to the installer.
 */
public class UpdateTest extends AccountTabTestBase {

	/**
	 * The title that every update prompt in these tests must carry.
	 */
	private static final String TITLE = "1.2.0版本更新提示";

	/** Waits for an update prompt other than the one given. */
	private static AlertDialog newPrompt(AlertDialog before) {
		// The dialogs are compared by identity, so each call waits for a newly shown prompt rather
		// than one already on screen; passing null accepts the first prompt of a test.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(TITLE, shadowOf(prompt).getTitle().toString());
		return prompt;
	}

	@Test
	public void aboutAndSettingsCheckOfferNewReleaseUnlessUpToDate() {
		logIn("13800000001", "abc123");
		SettingActivity setting = openRow(accountTab(), R.id.account_setting, SettingActivity.class);
		tap(setting.findViewById(R.id.check_update));
		// A progress dialog runs during the check. With the current version installed, it closes
		// and no alert appears.
		Dialog progress = ShadowDialog.getLatestDialog();
		await(() -> !progress.isShowing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With version 2 installed, the same check offers the update, and the prompt's negative
		// button is the option to postpone.
		installedVersion(2);
		tap(setting.findViewById(R.id.check_update));
		AlertDialog prompt = newPrompt(null);
		assertEquals("以后再说", prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

		tap(setting.findViewById(R.id.setting_about));
		ActivityAbout about = follow(nextStarted(setting), ActivityAbout.class);
		Button version = (Button) about.findViewById(R.id.btn_version);
		// The about screen labels its button with version 1.0, and tapping the button runs the
		// same check.
		assertEquals("版本:1.0", version.getText().toString());
		tap(version);
		AlertDialog again = newPrompt(prompt);
		// the check has ended: the version button checks once more
		tap(again.getButton(AlertDialog.BUTTON_NEGATIVE));
		tap(version);
		AlertDialog third = newPrompt(again);

		// storage refused: 取消 on the dialog that offers the settings; granted there, the button checks
		tap(third.getButton(AlertDialog.BUTTON_NEGATIVE));
		String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
		// With storage denied, tapping the button requests both permissions, and the test checks
		// the request against the array in order.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
		tap(version);
		ShadowActivity.PermissionsRequest asked = shadowOf(about).getLastRequestedPermission();
		assertArrayEquals(storage, asked.requestedPermissions);
		// Robolectric records the request without answering it, so the answer is passed to the
		// activity directly with both permissions denied. The dialog that follows says file
		// permission is off.
		about.onRequestPermissionsResult(asked.requestCode, storage,
				new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("已禁用文件操作权限，会导致应用更新失败，请手动授予", shadowOf(refused).getMessage().toString());
		tap(refused.getButton(AlertDialog.BUTTON_NEGATIVE));
		// Once the permissions are granted, the button's check runs and a new prompt appears after
		// the refused dialog.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
		tap(version);
		newPrompt(refused);
	}

	@Test
	public void startOffersUpdateAndForcedOneDownloadsToInstaller() throws Exception {
		logIn("13800000001", "abc123");
		// With version 2 installed, opening the account tab runs the start-up check and shows an
		// optional prompt. Declining it closes the prompt and starts no service.
		installedVersion(2);
		accountTab();
		AlertDialog optional = newPrompt(null);
		tap(optional.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(optional.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		// With version 1 installed, the prompt is forced: its negative button is hidden, and
		// accepting starts UpdateNotificationService.
		installedVersion(1);
		accountTab();
		AlertDialog forced = newPrompt(optional);
		assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		tap(forced.getButton(AlertDialog.BUTTON_POSITIVE));
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateNotificationService.class.getName(), download.getComponent().getClassName());

		// as on a device, the app's external files lie under the external storage the provider shares
		File files = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		// Four getParentFile calls climb from the app's external files directory to the directory
		// set here as external storage.
		ShadowEnvironment.setExternalStorageDirectory(files.getParentFile().getParentFile().getParentFile().getParentFile().toPath());
		UpdateNotificationService service = Robolectric.buildService(UpdateNotificationService.class, download).create().get();
		// onHandleIntent is protected, so it is called by reflection, which runs the download on
		// the test thread and returns when it ends.
		ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, download));
		Intent install = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent views an APK MIME type through the app's file provider authority, and
		// its path ends in customer.apk.
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "customer.apk");
		assertEquals("com.pelvato.Customer.fileprovider", install.getData().getAuthority());
		assertTrue(install.getData().getPath().endsWith("/customer.apk"));
		// The downloaded file is opened as a zip and its release.txt is read whole, so a cut-off
		// or damaged file fails here.
		try (ZipFile zip = new ZipFile(apk); InputStream in = zip.getInputStream(zip.getEntry("release.txt"))) {
			assertEquals("宜店 1.2.0 (3)\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
