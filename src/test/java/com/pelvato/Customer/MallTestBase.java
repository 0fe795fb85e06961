package com.pelvato.Customer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.activities.ActivityShoppingDetail;
import com.pelvato.Customer.activities.ActivityShoppingGiftDetail;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the home page and mall tests: the home tab, the texts a view shows, taps on them. */
abstract class MallTestBase extends AppTestBase {

	/** Logs in (as customer 1 if not said), with the city chosen before (none when null), and opens the home tab. */
	static MainFrame home(String city, int cityId) {
		return home("13800000001", city, cityId);
	}

	static MainFrame home(String phone, String city, int cityId) {
		logIn(phone, "abc123");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		if (city != null) {
			PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).save("last_time_city_name", city);
			PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).save("last_time_city_id", cityId);
		}
		MainFrame main = Robolectric.buildActivity(MainFrame.class).setup().get();
		tap(main.findViewById(R.id.my_mall));
		idle();
		return main;
	}

	/** Taps the home page's button at index and opens the screen the manifest gives its link. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T openButton(MainFrame main, int index) {
		GridView page = views(modeList(main), GridView.class).get(index / 8);
		started();
		page.performItemClick(null, index % 8, 0);
		Intent link = started();
		try {
			Class<T> screen = (Class<T>) Class.forName(screenOf(link));
			return Robolectric.buildActivity(screen, link).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The goods detail the e-store of store 1001 opens for its goods row at position. */
	static ActivityShoppingGiftDetail goodsOfEStore(int position) {
		ActivityShoppingDetail shop = openButton(home(null, 0), 0);
		ListView goods = (ListView) shop.findViewById(R.id.gift_list);
		await(() -> goods.getAdapter() != null);
		goods.performItemClick(null, position, 0);
		return Robolectric.buildActivity(ActivityShoppingGiftDetail.class, started()).setup().get();
	}

	/** Taps 立即购买 (once the store is known) and picks the count in the dialog it shows. */
	static Intent buy(ActivityShoppingGiftDetail detail, String... taps) {
		String name = text(detail.getWindow().getDecorView(), R.id.gift_name);
		await(() -> {
			tap(detail.findViewById(R.id.btn_use));
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && name.equals(String.valueOf(
					shadowOf(d).getTitle()));
		});
		AlertDialog count = ShadowAlertDialog.getLatestAlertDialog();
		for (String tap : taps) {
			tap(count.getWindow().getDecorView(), tap);
		}
		tap(count.getButton(AlertDialog.BUTTON_POSITIVE));
		return started();
	}

	/**
	 * The template list of the activity, once its first page is shown and no other load is on
	 * its way (the home page loads again when its city is located).
	 */
	static PullToRefreshListView modeList(Activity activity) {
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.main_list);
		await(() -> list.getRefreshableView().getAdapter().getCount() > 1);
		awaitCalls();
		return list;
	}

	/** The texts of each row of the list, as its adapter makes them. */
	static List<String> rows(PullToRefreshListView list) {
		return rows(list.getRefreshableView());
	}

	static List<String> rows(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(String.join(" ", texts(adapter.getView(i, null, list))));
		}
		return rows;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, TextView.class, out, null);
		return out;
	}

	/** The views of a type under root, in order. */
	static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> out = new ArrayList<>();
		collect(root, type, null, out);
		return out;
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> void collect(View v, Class<T> type, List<String> texts, List<T> views) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (type.isInstance(v)) {
			if (views != null) {
				views.add((T) v);
			} else if (((TextView) v).length() > 0) {
				texts.add(((TextView) v).getText().toString());
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), type, texts, views);
		}
	}

	/** Taps the text shown under root: the nearest view that takes the tap. */
	static void tap(View root, String text) {
		for (TextView t : views(root, TextView.class)) {
			if (text.equals(t.getText().toString())) {
				View v = t;
				while (!v.hasOnClickListeners()) {
					v = (View) v.getParent();
				}
				tap(v);
				return;
			}
		}
		throw new AssertionError("no " + text + " in " + texts(root));
	}

	/** The activities started since the last look, in order. */
	static List<Intent> allStarted() {
		List<Intent> list = new ArrayList<>();
		for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
				i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
			list.add(0, i); // the most recent comes first
		}
		return list;
	}

	/** The activity started last, and forgets the ones before it. */
	static Intent started() {
		List<Intent> list = allStarted();
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** The screen the manifest gives to a VIEW intent the app fires. */
	static String screenOf(Intent view) {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
		return info.activityInfo.name;
	}

	static String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
	}
}
