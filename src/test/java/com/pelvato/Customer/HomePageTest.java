/*
 * Covers the home page of a chosen city: its pop-up advert, module rows and buttons, the city's
 * goods paged two per row, pull-to-refresh, choosing another city, and a template page opened by a
 * link. Tests build the home with home(city, regionId), read rows as text, and use loadMore to
 * fake a scroll to the list's end so that the next page loads. advert waits for the pop-up dialog
 * that holds a ViewPager.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationSetting;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.activities.ActivityCommonPage;
import com.pelvato.Customer.activities.ActivitySelectCity;
import com.pelvato.Customer.activities.ActivityShoppingDetail;
import com.pelvato.Customer.activities.ActivityShoppingGiftDetail;
import com.pelvato.Customer.activities.ActivityStoreDetail;
import com.pelvato.Customer.activities.YiDianWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The home page of my city, choosing the city, a template page. */
public class HomePageTest extends MallTestBase {

	/**
	 * Reports every row as visible and then an idle scroll state, which these tests rely on as
	 * reaching the bottom so the list asks for the next page.
	 */
	private static void loadMore(PullToRefreshListView list) {
		ListView view = list.getRefreshableView();
		// The adapter count includes the module and trailing rows, so the last visible row is the
		// true end of the list.
		int count = view.getAdapter().getCount();
		list.onScroll(view, 0, count, count);
		list.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The pop-up advert, once it shows. */
	private static Dialog advert() {
		// A one-element array lets the lambda hand back the dialog it found.
		Dialog[] ad = new Dialog[1];
		await(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// Alert dialogs are skipped; among showing dialogs that hold a ViewPager, the last
				// one in the shown list wins.
				if (d.isShowing() && !(d instanceof AlertDialog)
						&& !views(d.getWindow().getDecorView(), ViewPager.class).isEmpty()) {
					ad[0] = d;
				}
			}
			return ad[0] != null;
		});
		return ad[0];
	}

	@Test
	public void homePageShowsTheCitysModulesPagesItsGoodsAndOpensItsLinks() {
		MainFrame main = home("北京市", 110100);
		Dialog ad = advert();
		ViewPager adPages = views(ad.getWindow().getDecorView(), ViewPager.class).get(0);
		// Beijing's advert has two pages, while Shanghai's in the next test has one.
		assertEquals(2, adPages.getAdapter().getCount());
		tap(views(adPages, ImageView.class).get(0));
		// Tapping an advert image closes the advert and opens the linked shop detail.
		assertFalse(ad.isShowing());
		assertEquals(ActivityShoppingDetail.class.getName(), screenOf(started()));

		PullToRefreshListView list = modeList(main);
		assertEquals("北京市", ((TextView) main.findViewById(R.id.selected_city)).getText().toString());
		List<String> rows = rows(list);
		assertEquals(7, rows.size());
		assertTrue(rows.get(1), rows.get(1).startsWith("好味道 鲜果超市 好味道东城店"));
		assertEquals("精选好店", rows.get(2));
		assertTrue(rows.get(3), rows.get(3).startsWith("吃喝玩乐 好味道朝阳店 鲜果超市 当季鲜果"));
		assertEquals("好味道东城店上新水煮鱼 双人餐券98元 鲜果会员日 满50元返5元", rows.get(4));

		// The text 当季鲜果 links to store 1004 by a yidian link, and screenOf resolves the activity
		// that handles it.
		tap(shownAt(list.getRefreshableView(), 3), "当季鲜果");
		Intent store = started();
		assertEquals("yidian://store?storeid=1004", store.getDataString());
		assertEquals(ActivityStoreDetail.class.getName(), screenOf(store));
		List<GridView> buttons = views(shownAt(list.getRefreshableView(), 1), GridView.class);
		// The first button of the second grid opens the web view with its url extra.
		buttons.get(1).performItemClick(buttons.get(1).getChildAt(0), 0, 0);
		Intent web = started();
		assertEquals(YiDianWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("https://www.mall-app.example/help", web.getStringExtra("url"));
		// Item 7 of the first grid needs a newer app version, so it shows an alert and starts
		// nothing.
		buttons.get(0).performItemClick(buttons.get(0).getChildAt(7), 7, 0);
		assertEquals("由于您的版本过低，暂时无法使用此功能，请前往更新", alertMessage());
		assertEquals(null, started());

		loadMore(list);
		// Worked count: 6 module rows, plus 16 goods paired into 8 rows, plus 1 trailing row gives
		// 15. Row 6 is the first goods pair.
		await(() -> list.getRefreshableView().getAdapter().getCount() == 6 + 16 / 2 + 1);
		assertEquals("招牌红烧肉套餐券 ¥58.00 洗剪吹体验券 ¥29.90", rows(list).get(6));
		tap(shownAt(list.getRefreshableView(), 6).findViewById(R.id.container_item_2));
		assertEquals(ActivityShoppingGiftDetail.class.getName(), screenOf(started()));
		// pulled down from the top of the list, as a finger does; the first page comes back
		list.getRefreshableView().setSelection(0);
		list.setRefreshing();
		await(() -> !list.isRefreshing());
		assertEquals(7, list.getRefreshableView().getAdapter().getCount());
	}

	@Test
	public void theAdvertIsTheSavedCitys() {
		// The saved city decides which advert shows: Shanghai's has a single page.
		home("上海市", 310100);
		assertEquals(1, views(advert().getWindow().getDecorView(), ViewPager.class).get(0).getAdapter().getCount());
	}

	@Test
	public void chosenCityReloadsTheHomePage() {
		// The located city is saved as 上海市 while the page shows 北京市; with no tap, the home then
		// starts the city chooser by itself, as the check below shows.
		LocationSetting.get(RuntimeEnvironment.getApplication()).edit().putString(LocationSetting.KEY_CITY, "上海市")
				.commit();
		MainFrame main = home(null, 0);
		PullToRefreshListView list = modeList(main);
		loadMore(list);
		await(() -> rows(list).size() == 6 + 16 / 2 + 1);
		assertEquals("北京市", ((TextView) main.findViewById(R.id.selected_city)).getText().toString());
		Intent choose = started();
		assertEquals(ActivitySelectCity.class.getName(), choose.getComponent().getClassName());

		ActivitySelectCity select = Robolectric.buildActivity(ActivitySelectCity.class, choose).setup().get();
		await(() -> "上海市".equals(((TextView) select.findViewById(R.id.city_name)).getText().toString()));
		// The history holds 北京市, the city shown before the choice.
		assertEquals("[北京市]", rows((AdapterView<?>) select.findViewById(R.id.location_history)).toString());
		tap(select.findViewById(R.id.tv_search));
		idle();
		EditText search = (EditText) select.findViewById(R.id.search_content).findViewById(R.id.tv_search);
		// Searching with empty text only shows the prompt toast.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入城市名称或城市拼音首字母", ShadowToast.getTextOfLatestToast());
		// sh matches by initials, giving 上海市 and 深圳市.
		search.setText("sh");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = (ListView) select.findViewById(R.id.list_area);
		await(() -> found.getVisibility() == android.view.View.VISIBLE);
		assertEquals("[上海市, 深圳市]", rows(found).toString());
		// Position 1 is 深圳市, which the home page does not support, so only an alert shows.
		found.performItemClick(null, 1, 0);
		assertEquals("首页暂不支持该地区", alertMessage());
		search.setText("上海");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// 上海 narrows the list to one row, and choosing it finishes the chooser with a result.
		await(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		assertTrue(select.isFinishing());

		// Robolectric does not deliver results between activities, so the chooser's result is
		// handed to the home by hand.
		shadowOf(main).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		await(() -> rows(list).get(2).equals("浦东新店"));
		assertEquals("上海市", ((TextView) main.findViewById(R.id.selected_city)).getText().toString());
		assertEquals(310100, PreferenceUtil.getInstance(main).getInt("last_time_city_id", -1));
		// the new city's goods pair up from its own first goods row
		loadMore(list);
		// Worked count: 3 module rows, plus 5 goods in pairs (5 / 2 = 2 full rows and 1 row for
		// the odd fifth), plus 1 trailing row gives 7.
		await(() -> rows(list).size() == 3 + 5 / 2 + 1 + 1);
		assertTrue(rows(list).get(3), rows(list).get(3).startsWith("红富士苹果5斤券"));

		// the located city has only a name: MainFrame gets no region id and loads it by name
		ActivitySelectCity located = Robolectric.buildActivity(ActivitySelectCity.class, choose).setup().get();
		await(() -> "上海市".equals(((TextView) located.findViewById(R.id.city_name)).getText().toString()));
		tap(located.findViewById(R.id.city_name));
		// The located city carries no region id, so region_id is -1 and only the name is returned.
		assertEquals(-1, shadowOf(located).getResultIntent().getIntExtra("region_id", 0));
		assertEquals("上海市", shadowOf(located).getResultIntent().getStringExtra("city_name"));
	}

	@Test
	public void templatePageOpensByItsIdAndPagesTheSellersGoods() {
		Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("yidian://templatepage?pageid=11"));
		// The templatepage link resolves to ActivityCommonPage before the screen is built.
		assertEquals(ActivityCommonPage.class.getName(), screenOf(link));
		logIn("13800000001", "abc123");
		Activity page = Robolectric.buildActivity(ActivityCommonPage.class, link).setup().get();
		PullToRefreshListView list = modeList(page);
		assertEquals("鲜果专题", ((TextView) page.findViewById(R.id.title)).getText().toString());
		loadMore(list);
		// Worked count: 2 page rows, plus 8 goods rows from the first load, plus 1 trailing row
		// gives 11; the second load adds 6 more rows.
		await(() -> list.getRefreshableView().getAdapter().getCount() == 2 + 8 + 1);
		loadMore(list);
		await(() -> list.getRefreshableView().getAdapter().getCount() == 2 + 8 + 6 + 1);
		loadMore(list);
		// With 17 rows, index 16 is the trailing row, which reads 加载完成 once no goods are left.
		await(() -> rows(list).get(16).equals("加载完成"));

		// Page id 12 has no page, so the screen only shows the 该页面不存在 toast.
		link.setData(android.net.Uri.parse("yidian://templatepage?pageid=12"));
		Robolectric.buildActivity(ActivityCommonPage.class, link).setup();
		await(() -> "该页面不存在".equals(ShadowToast.getTextOfLatestToast()));
	}
}
