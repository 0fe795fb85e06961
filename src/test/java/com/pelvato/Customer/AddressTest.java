/*
 * Robolectric tests that reach the delivery-address screens the way a user does, from the account
 * tab, then check each result twice: through the list adapter on screen and through a direct
 * service call to the backend. One test sets a new default and deletes an address; the other adds
 * an address using a stubbed contacts provider and a seeded map point, then edits it. Checks that
 * follow a tap wait with await, because the screens' service calls finish asynchronously.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.location.LocationSetting;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.activities.ActivityAddressLocation;
import com.pelvato.Customer.activities.ActivityAddressManager;
import com.pelvato.Customer.activities.ActivityEditAddress;
import com.pelvato.Customer.activities.ActivitySettingAccount;
import com.pelvato.Customer.activities.SettingActivity;
import com.x.mymall.account.contract.dto.DeliverAddressDTO;
import com.x.mymall.account.contract.service.AppDeliverAddressService;
import com.x.mymall.andrclient.ServiceFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Manage my delivery addresses, add and edit one: settings → my account → 地址管理. */
public class AddressTest extends AccountTabTestBase {

	/** The phone's contacts: one person with one number. */
	public static class Contacts extends ContentProvider {
		/**
		 * Answers every query: paths starting with /data/phones get one phone-number row, and any
		 * other path gets one contact row with _ID 7. The projection, selection and sort order are
		 * ignored.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			if (uri.getPath().startsWith("/data/phones")) {
				MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
				// The number is written with a country code and separators; the test later expects
				// the form to show 13912345678.
				phones.addRow(new Object[] {"+86 139-1234-5678"});
				return phones;
			}
			MatrixCursor contact = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
			contact.addRow(new Object[] {"7", "赵磊"});
			return contact;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Logs in with the given phone, goes from the account tab to settings, then account settings,
	 * then the address row, and builds the manager from the intent that the last screen started.
	 * It returns the controller so that a test can drive the lifecycle later.
	 */
	private static ActivityController<ActivityAddressManager> manager(String phone) {
		logIn(phone, "abc123");
		SettingActivity setting = openRow(accountTab(), R.id.account_setting, SettingActivity.class);
		tap(setting.findViewById(R.id.setting_account));
		ActivitySettingAccount profile = follow(nextStarted(setting), ActivitySettingAccount.class);
		tap(profile.findViewById(R.id.address));
		return Robolectric.buildActivity(ActivityAddressManager.class, nextStarted(profile)).setup();
	}

	private static ListView list(ActivityAddressManager manager) {
		return ((PullToRefreshListView) manager.findViewById(R.id.list_address)).getRefreshableView();
	}

	/**
	 * A ListView wraps its adapter in HeaderViewListAdapter when headers or footers are present;
	 * unwrapping it makes index 0 the first address rather than the header.
	 */
	private static ListAdapter rows(ActivityAddressManager manager) {
		ListAdapter adapter = list(manager).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static View row(ActivityAddressManager manager, int position) {
		return shownRow(list(manager), position);
	}

	/**
	 * Casts every item to DeliverAddressDTO, so the adapter must hold only those; an empty adapter
	 * gives an empty list.
	 */
	private static List<String> names(Adapter rows) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			names.add(((DeliverAddressDTO) rows.getItem(i)).getName());
		}
		return names;
	}

	/**
	 * Calls the backend directly with arguments 1 and 20, bypassing the screens, so the assertions
	 * see what the server returns.
	 */
	private static List<DeliverAddressDTO> onServer() {
		return ServiceFactory.getInstance().getService(AppDeliverAddressService.class).getDeliverAddressList(1, 20);
	}

	@Test
	public void listSetDefaultAndDelete() {
		ActivityAddressManager manager = manager("13800000001").get();
		// This account starts with two addresses in this order, and the first row's default
		// checkbox is expected to be disabled.
		await(() -> names(rows(manager)).equals(Arrays.asList("王明", "王芳")));
		assertFalse(row(manager, 0).findViewById(R.id.cb_default).isEnabled());

		// Marking the second row as default should move it to the top and show the default label
		// on it.
		tap(row(manager, 1).findViewById(R.id.cb_default));
		await(() -> names(rows(manager)).equals(Arrays.asList("王芳", "王明")));
		assertEquals(View.VISIBLE, row(manager, 0).findViewById(R.id.tv_address_default).getVisibility());

		// Row 1 now holds the former first address; after it is deleted, both the screen and the
		// backend must hold only the new default, with its flag set.
		tap(row(manager, 1).findViewById(R.id.btn_delete));
		await(() -> names(rows(manager)).equals(Arrays.asList("王芳")));
		assertEquals(1, onServer().size());
		assertEquals("王芳", onServer().get(0).getName());
		assertTrue(onServer().get(0).getDefaultAddress());
	}

	@Test
	public void addWithContactAndMapPointThenEdit() {
		// Registers the stub under the real contacts authority so the app's pick-contact lookups
		// reach it.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		// Seeds exactly one point of interest, so the location screen lists a single building; its
		// street address and latitude are checked after saving.
		LocationSetting.get(RuntimeEnvironment.getApplication()).edit().putString(LocationSetting.KEY_POIS,
				"[{\"name\": \"东方广场\", \"address\": \"东长安街1号\", \"latitude\": 39.9125, \"longitude\": 116.4105, \"tag\": \"写字楼\"}]")
				.commit();
		ActivityController<ActivityAddressManager> controller = manager("13800000002");
		ActivityAddressManager manager = controller.get();
		tap(manager.findViewById(R.id.btn_add_address));
		ActivityEditAddress add = follow(nextStarted(manager), ActivityEditAddress.class);
		// Saving the empty form must fail validation with a toast before anything is sent.
		tap(add.findViewById(R.id.btn_save));
		assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());

		tap(add.findViewById(R.id.iv_address_book));
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Feeds back a picked contact whose URI ends in 7, the _ID the stub returns, so the form
		// fills from the stub's rows.
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("赵磊", text(add, R.id.et_name));
		assertEquals("13912345678", text(add, R.id.et_phone_number));

		tap(add.findViewById(R.id.container_location));
		ShadowActivity.IntentForResult point = shadowOf(add).getNextStartedActivityForResult();
		// Built from the for-result intent, so its result can be handed back to the add form by
		// hand.
		ActivityAddressLocation location = follow(point.intent, ActivityAddressLocation.class);
		ListView buildings = (ListView) location.findViewById(R.id.building_list);
		await(() -> buildings.getAdapter().getCount() == 1);
		shadowOf(buildings).performItemClick(0);
		// Choosing the only building must finish the location screen; its result code and intent
		// are then delivered to the add form as Android would.
		assertTrue(location.isFinishing());
		shadowOf(add).receiveResult(point.intent, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
		assertEquals("东方广场", text(add, R.id.et_address_location));
		tap(add.findViewById(R.id.btn_save));
		// Saving runs a service call, so the test waits for the form to finish rather than
		// asserting at once.
		await(add::isFinishing);

		// The new address is expected second on the backend list, after the account's existing
		// one.
		DeliverAddressDTO added = onServer().get(1);
		assertEquals("赵磊", added.getName());
		assertEquals("东长安街1号", added.getAddressDetail());
		// Latitude is stored as a string, so it is parsed and compared within a 1e-9 tolerance.
		assertEquals(39.9125, Double.parseDouble(added.getLatitude()), 1e-9);

		// Pausing and resuming the manager is expected to reload its list, with the existing
		// address first and the new one after it.
		controller.pause().resume();
		await(() -> names(rows(manager)).equals(Arrays.asList("李华", "赵磊")));
		tap(row(manager, 1).findViewById(R.id.btn_edit));
		ActivityEditAddress edit = follow(nextStarted(manager), ActivityEditAddress.class);
		assertEquals("东长安街1号", text(edit, R.id.et_address_detail));
		((EditText) edit.findViewById(R.id.et_address_detail)).setText("东长安街1号东方广场W1座");
		tap(edit.findViewById(R.id.btn_save));
		await(edit::isFinishing);
		// The edit must change the stored address in place: the same index, and still two
		// addresses rather than a third.
		assertEquals("东长安街1号东方广场W1座", onServer().get(1).getAddressDetail());
		assertEquals(2, onServer().size());
	}
}
