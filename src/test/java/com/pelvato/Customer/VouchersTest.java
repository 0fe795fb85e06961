/*
 * Robolectric tests of MainFrame's vouchers tab. They cover the gift-token list with paging,
 * search, refresh and an offline cache; presenting tokens to a clerk; code redemption; goods
 * tickets with their delivery state; token detail; giving a ticket to a friend; asking a store to
 * deliver; and the stores that accept a token or a goods item. Each test logs in a seeded customer
 * or creates one with newCustomer and grants tokens through GiftTokenImpl over the shared backend.
 * It then opens the tab with vouchers, finds the fragment with tab and reads rows through the list
 * adapter with rows and names. Screens started from the list are built from the captured intent,
 * and results are passed back with receiveResult.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.activities.ActivityAddressCheckList;
import com.pelvato.Customer.activities.ActivityApplyStore;
import com.pelvato.Customer.activities.ActivityDeliverGift;
import com.pelvato.Customer.activities.ActivityDeliverStore;
import com.pelvato.Customer.activities.ActivityGiftCardDetail;
import com.pelvato.Customer.activities.ActivityStoreDetail;
import com.pelvato.Customer.activities.ActivityViewer;
import com.pelvato.Customer.activities.BusinessTokenListFragment;
import com.pelvato.Customer.activities.CodeActivity;
import com.pelvato.Customer.activities.FragmentStoreController;
import com.pelvato.Customer.activities.GiftTokenListFragment;
import com.x.mymall.core.contract.ServiceException;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.GiftTokenImpl;

/** Gift tokens and goods tickets on MainFrame's second tab. */
public class VouchersTest extends AppTestBase {

	/**
	 * Display names that the rows' name fields must show; the seeded customer's goods tickets use
	 * DISHES, JUICE and FRUIT.
	 */
	private static final String DUCK = "招牌烤鸭礼品券";
	private static final String NAILS = "美甲体验礼品券";
	private static final String FRUIT = "时令水果礼盒";
	private static final String JUICE = "鲜榨果汁兑换券";
	private static final String DISHES = "家常菜双人套餐券";

	@Test
	public void giftTokensListSearchLoadMoreAndOfflineCache() throws Exception {
		// Creates 22 tokens of 201, one per day going back 1 to 22 days, and one row of 202 today
		// with count 2. The row given today comes first, so the first page of 20 opens with NAILS
		// at count 2.
		long me = newCustomer("13900000321");
		for (int day = 1; day <= 22; day++) {
			tokens().give(me, 201, 1, daysAgo(day));
		}
		tokens().give(me, 202, 2, daysAgo(0));
		MainFrame main = vouchers(false);
		Fragment tab = tab(main, GiftTokenListFragment.class);
		ListView list = list(tab);
		await(() -> names(list).size() == 20);
		assertEquals(NAILS, names(list).get(0));
		assertEquals("x 2", text(rows(list).get(0), R.id.tv_gift_count));

		// Scrolling to the end loads the rest: 20 + 3 = 23 rows.
		scrollToEnd(tab);
		await(() -> names(list).size() == 23);

		EditText search = (EditText) tab.getView().findViewById(R.id.et_search);
		// A search keeps only the matching names. A search with no match hides the list and shows
		// empty text that names the term. Emptying the field brings the first page back without a
		// search action.
		search.setText("美甲");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> names(list).equals(Arrays.asList(NAILS)));
		search.setText("蛋糕");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> text(tab.getView(), R.id.tv_default).equals("还没有 \"蛋糕\" 相关的礼品券"));
		search.setText("");
		await(() -> list.isShown() && names(list).size() == 20);

		// One more 202 token today. A pull to refresh reloads the list, and the first row's count
		// goes from 2 to 3.
		tokens().give(me, 202, 1, daysAgo(0));
		((PullToRefreshListView) tab.getView().findViewById(R.id.gift_list)).setRefreshing();
		await(() -> text(rows(list).get(0), R.id.tv_gift_count).equals("x 3"));

		// offline, the app starts with the first page it saved, not what the server holds now
		tokens().give(me, 202, 1, daysAgo(0));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network: a new MainFrame still lists 20 rows, and the first shows count 3,
		// although the backend now holds 4.
		shadowOf(cm).setActiveNetworkInfo(null);
		ListView offline = list(tab(vouchers(false), GiftTokenListFragment.class));
		assertEquals(20, names(offline).size());
		assertEquals("x 3", text(rows(offline).get(0), R.id.tv_gift_count));
	}

	@Test
	public void presentTokensToClerkAndCancel() throws Exception {
		long me = newCustomer("13900000331");
		// 3 of DUCK (201) and 1 of NAILS (202); NAILS lists first, so DUCK's row is at 1.
		tokens().give(me, 201, 3, daysAgo(0));
		tokens().give(me, 202, 1, daysAgo(0));
		MainFrame main = vouchers(false);
		ListView list = list(tab(main, GiftTokenListFragment.class));
		await(() -> names(list).equals(Arrays.asList(NAILS, DUCK)));
		tap(shownRow(list, 1).findViewById(R.id.btn_used));
		AlertDialog dialog = awaitDialog(DUCK);
		// The quantity starts at the 3 held. Three minus taps would reach 0 if nothing stopped
		// them, so ending at 1 shows the lower bound. Plus then sets 2.
		TextView count = (TextView) byText(dialog.getWindow().getDecorView(), "3");
		// the count goes down to 1, never 0
		for (int i = 0; i < 3; i++) {
			tap(byText(dialog.getWindow().getDecorView(), "-"));
		}
		assertEquals("1", count.getText().toString());
		tap(byText(dialog.getWindow().getDecorView(), "+"));
		// The neutral button presents the tokens: only DUCK's row switches to the cancel label,
		// and tapping it again turns it back.
		tap(dialog.getButton(AlertDialog.BUTTON_NEUTRAL));
		await(() -> text(rows(list).get(1), R.id.btn_used).equals("取消使用"));
		assertEquals("到店使用", text(rows(list).get(0), R.id.btn_used));

		tap(shownRow(list, 1).findViewById(R.id.btn_used));
		await(() -> text(rows(list).get(1), R.id.btn_used).equals("到店使用"));
	}

	@Test
	public void codeRedeemedByCashierShowsSuccessAndListRefreshes() throws Exception {
		long me = newCustomer("13900000341");
		tokens().give(me, 201, 2, daysAgo(0));
		tokens().give(me, 202, 1, daysAgo(0));
		MainFrame main = vouchers(false);
		ListView list = list(tab(main, GiftTokenListFragment.class));
		await(() -> names(list).equals(Arrays.asList(NAILS, DUCK)));
		tap(shownRow(list, 1).findViewById(R.id.btn_used));
		// The positive button on DUCK's dialog starts CodeActivity with the dynamic goods-code
		// action. The activity is built from that intent so its code can be fetched.
		tap(awaitDialog(DUCK).getButton(AlertDialog.BUTTON_POSITIVE));
		Intent show = nextStarted(main);
		assertEquals(CodeActivity.ACTION_GOODS_DYNAMIC, show.getAction());
		ActivityController<CodeActivity> code = Robolectric.buildActivity(CodeActivity.class, show).setup();
		try {
			// barCode stays null until the code is fetched. It is read by reflection and redeemed
			// on the backend, as a cashier would.
			await(() -> ReflectionHelpers.getField(code.get(), "barCode") != null);
			String shown = ReflectionHelpers.getField(code.get(), "barCode");
			// a store of another seller can't take it; one of the token's stores uses both
			assertThrows(ServiceException.class, () -> tokens().redeem(shown, 1004));
			// redeem returns how many were used, 2 here. The app then shows a success dialog, and
			// confirming it reloads the list without DUCK.
			assertEquals(2, tokens().redeem(shown, 1001));
			tap(awaitDialog("兑换成功").getButton(AlertDialog.BUTTON_POSITIVE));
			await(() -> names(list).equals(Arrays.asList(NAILS)));
		} finally {
			// Runs in finally, so the code screen is destroyed even when an assertion fails.
			code.pause().stop().destroy();
		}
	}

	@Test
	public void goodsTicketsShowDeliveryState() {
		logIn("13800000001", "abc123");
		MainFrame main = vouchers(true);
		Fragment tab = tab(main, BusinessTokenListFragment.class);
		ListView list = list(tab);
		// The seeded customer's five goods tickets, DISHES twice. Each row shows the controls and
		// labels of its own state.
		await(() -> names(list).equals(Arrays.asList(DISHES, "洗剪吹套餐券", DISHES, JUICE, FRUIT)));
		List<View> rows = rows(list);
		assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.btn_transport).getVisibility());
		assertEquals("x 2", text(rows.get(0), R.id.tv_gift_count));
		assertEquals("还未到使用期", text(rows.get(1), R.id.btn_used));
		assertEquals("配送中", text(rows.get(2), R.id.tv_deliver_status));
		assertEquals(View.GONE, rows.get(2).findViewById(R.id.btn_used).getVisibility());
		assertEquals(View.GONE, rows.get(3).findViewById(R.id.btn_transport).getVisibility());
		assertEquals("x 3", text(rows.get(4), R.id.tv_gift_count));

		// Showing the code of the ticket that is being delivered passes its gift id, 303, and a
		// count of 1.
		tap(shownRow(list, 2).findViewById(R.id.btn_show_code));
		Intent show = nextStarted(main);
		assertEquals(303L, show.getLongExtra("gift_id", -1));
		assertEquals(1, show.getIntExtra("gift_count", -1));

		EditText search = (EditText) tab.getView().findViewById(R.id.et_search);
		search.setText("蛋糕");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The goods side's empty text names goods tickets, where the gift side names gift tokens.
		await(() -> text(tab.getView(), R.id.tv_default).equals("还没有 \"蛋糕\" 相关的商品券"));
	}

	@Test
	public void tokenDetailShowsValidityStoreGoodsImagesAndUse() {
		logIn("13800000001", "abc123");
		MainFrame main = vouchers(false);
		ListView list = list(tab(main, GiftTokenListFragment.class));
		await(() -> names(list).equals(Arrays.asList(NAILS, DUCK)));
		// The row view and its adapter position are passed, with the header count added, and the
		// started detail is built from the intent.
		list.performItemClick(rows(list).get(0), position(list, 0), 0);
		ActivityGiftCardDetail detail = Robolectric.buildActivity(ActivityGiftCardDetail.class, nextStarted(main))
				.setup().get();
		// The detail fills these fields from separate loads, so all three are awaited together
		// before any is read.
		await(() -> text(detail, R.id.gift_name).equals(NAILS) && text(detail, R.id.only_one_shop_name).length() > 0
				&& text(detail, R.id.tv_goods_count_and_worth).length() > 0);
		assertEquals("x 2", text(detail, R.id.gift_count));
		assertTrue(text(detail, R.id.gift_effect_time).matches("有效日期: \\S+ - \\S+"));
		assertEquals("丽人美容(东城店)", text(detail, R.id.only_one_shop_name));
		assertEquals("小计:¥98.00", text(detail, R.id.tv_goods_count_and_worth));

		// The banner page is found by its string tag. Tapping it opens the viewer with one URL.
		tap(byTag(detail.findViewById(R.id.rl_banner)));
		Intent viewer = nextStarted(detail);
		assertEquals(ActivityViewer.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getStringArrayListExtra("urls").size());
		tap(detail.findViewById(R.id.only_one_shop));
		assertEquals(ActivityStoreDetail.class.getName(), nextStarted(detail).getComponent().getClassName());

		// Use asks in a dialog titled with the token's name. Confirming starts the code screen
		// titled for gift-token use, with the full count of 2.
		tap(detail.findViewById(R.id.btn_use));
		tap(awaitDialog(NAILS).getButton(AlertDialog.BUTTON_POSITIVE));
		Intent show = nextStarted(detail);
		assertEquals("使用礼品券", show.getStringExtra("title"));
		assertEquals(2, show.getIntExtra("gift_count", -1));

		// the seller's e-store, which this store hasn't opened
		tap(detail.findViewById(R.id.container_entry_e_store));
		awaitDialog("抱歉");
	}

	@Test
	public void giveTicketToFriendByPhone() throws Exception {
		// The first customer created becomes the receiver. The phone tried before it isn't
		// registered.
		newCustomer("13900000372");
		long me = newCustomer("13900000371");
		tokens().give(me, 302, 2, daysAgo(0));
		tokens().give(me, 301, 1, daysAgo(0));
		MainFrame main = vouchers(true);
		ListView list = list(tab(main, BusinessTokenListFragment.class));
		await(() -> names(list).equals(Arrays.asList(FRUIT, JUICE)));
		list.performItemClick(rows(list).get(1), position(list, 1), 0);
		ActivityGiftCardDetail detail = Robolectric.buildActivity(ActivityGiftCardDetail.class, nextStarted(main))
				.setup().get();
		await(() -> text(detail, R.id.gift_name).equals(JUICE));
		tap(detail.findViewById(R.id.btn_right_new));
		Dialog pick = ShadowDialog.getLatestDialog();
		EditText phone = (EditText) pick.findViewById(R.id.user_number);
		// An empty number is refused at once with a toast. The unregistered number and the valid
		// one are checked by the server, so their toasts are awaited.
		tap(pick.findViewById(R.id.btn_confirm));
		assertEquals("要赠送的号码不得为空", ShadowToast.getTextOfLatestToast());
		phone.setText("13900000379");
		tap(pick.findViewById(R.id.btn_confirm));
		await(() -> "该手机号还未注册，不能赠送".equals(ShadowToast.getTextOfLatestToast()));
		phone.setText("13900000372");
		tap(pick.findViewById(R.id.btn_confirm));
		await(() -> "赠送成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(detail.isFinishing());
		// After one of the two is given, the giver's row drops to 1, and the receiver, once logged
		// in, lists JUICE.
		await(() -> text(rows(list).get(1), R.id.tv_gift_count).equals("x 1"));

		logIn("13900000372", "abc123");
		ListView friends = list(tab(vouchers(true), BusinessTokenListFragment.class));
		await(() -> names(friends).equals(Arrays.asList(JUICE)));
	}

	@Test
	public void askStoreToDeliverTicketsAndCancel() {
		logIn("13800000001", "abc123");
		MainFrame main = vouchers(true);
		ListView list = list(tab(main, BusinessTokenListFragment.class));
		await(() -> names(list).size() == 5);
		// Transport on the first row opens the delivery form, which starts with the customer's own
		// phone as the receiver.
		tap(shownRow(list, 0).findViewById(R.id.btn_transport));
		ActivityDeliverGift deliver = Robolectric.buildActivity(ActivityDeliverGift.class, nextStarted(main))
				.setup().get();
		await(() -> text(deliver, R.id.tv_phone_number).equals("13800000001"));
		// the count stays between 1 and the 2 I hold
		tap(deliver.findViewById(R.id.iv_cut));
		// Minus at 1 toasts the limit, plus reaches 2, and delivering before a store is picked
		// toasts a request to choose one.
		assertEquals("超出数量限制", ShadowToast.getTextOfLatestToast());
		tap(deliver.findViewById(R.id.iv_plus));
		assertEquals("2", text(deliver, R.id.tv_user_gift_count));
		tap(deliver.findViewById(R.id.btn_deliver));
		assertEquals("请选择配送门店！", ShadowToast.getTextOfLatestToast());

		tap(deliver.findViewById(R.id.container_edit_address));
		Intent pickAddress = nextStarted(deliver);
		ActivityAddressCheckList addresses = Robolectric.buildActivity(ActivityAddressCheckList.class, pickAddress)
				.setup().get();
		ListView addressList = ((PullToRefreshListView) addresses.findViewById(R.id.list_address)).getRefreshableView();
		await(() -> items(addressList) == 2);
		addressList.performItemClick(null, position(addressList, 1), 0);
		// The address picker is built from the captured intent, and its result is handed back to
		// the form with receiveResult. The second address puts another phone into the form.
		shadowOf(deliver).receiveResult(pickAddress, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
		assertEquals("13900000011", text(deliver, R.id.tv_phone_number));

		tap(deliver.findViewById(R.id.container_trans_store));
		Intent pickStore = nextStarted(deliver);
		ActivityDeliverStore stores = Robolectric.buildActivity(ActivityDeliverStore.class, pickStore).setup().get();
		ListView storeList = ((PullToRefreshListView) stores.findViewById(R.id.list_address)).getRefreshableView();
		await(() -> items(storeList) == 2);
		assertEquals("好味道(东城店)", text(storeList.getAdapter().getView(position(storeList, 0), null, storeList),
				R.id.tv_store_name));
		storeList.performItemClick(null, position(storeList, 0), 0);
		// The store picker's result is returned the same way, and the form shows the chosen store.
		shadowOf(deliver).receiveResult(pickStore, Activity.RESULT_OK, shadowOf(stores).getResultIntent());
		assertEquals("好味道(东城店)", text(deliver, R.id.tv_trans_store));

		// the receiver isn't me: the app asks first
		tap(deliver.findViewById(R.id.btn_deliver));
		// Confirming the prompt sends the request and finishes the form. The row then shows
		// waiting for delivery, and cancel brings back transport and the count of 2.
		tap(awaitDialog("提示").getButton(AlertDialog.BUTTON_POSITIVE));
		await(deliver::isFinishing);
		await(() -> "待配送".equals(text(rows(list).get(0), R.id.tv_deliver_status)));
		tap(shownRow(list, 0).findViewById(R.id.btn_deliver_cancel));
		await(() -> rows(list).get(0).findViewById(R.id.btn_transport).getVisibility() == View.VISIBLE
				&& "x 2".equals(text(rows(list).get(0), R.id.tv_gift_count)));
	}

	@Test
	public void storesThatAcceptATokenOrAGoodsItem() {
		logIn("13800000001", "abc123");
		MainFrame main = vouchers(true);
		ListView list = list(tab(main, BusinessTokenListFragment.class));
		await(() -> names(list).size() == 5);
		list.performItemClick(rows(list).get(4), position(list, 4), 0);
		ActivityGiftCardDetail detail = Robolectric.buildActivity(ActivityGiftCardDetail.class, nextStarted(main))
				.setup().get();
		// Row 4's detail shows that 2 stores accept it. The store list names both, and tapping the
		// first opens its store detail.
		await(() -> text(detail, R.id.use_store_count).equals("(2)"));
		tap(detail.findViewById(R.id.gift_effect_store_manager));
		ListView tokenStores = applyStores(nextStarted(detail));
		await(() -> storeNames(tokenStores).equals(Arrays.asList("鲜果超市(朝阳店)", "鲜果超市(浦东店)")));
		tap(tokenStores.getChildAt(0).findViewById(R.id.ll_item));
		// The list's context is the ActivityApplyStore that holds it, so that activity is asked
		// for the intent it started.
		assertEquals(ActivityStoreDetail.class.getName(),
				nextStarted((Activity) tokenStores.getContext()).getComponent().getClassName());

		// a goods item's stores, as its detail screen asks for them by its gift definition
		Intent goods = new Intent(RuntimeEnvironment.getApplication(), ActivityApplyStore.class)
				.putExtra("goods_id", 201L).setAction(ActivityApplyStore.ACTION_GOODS);
		ListView goodsStores = applyStores(goods);
		await(() -> storeNames(goodsStores).equals(Arrays.asList("好味道(东城店)", "好味道(朝阳店)")));
		applyStores(goods.putExtra("goods_id", 999L));
		await(() -> "礼品券不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Wraps the shared backend to grant and redeem tokens for a customer id.
	 */
	private static GiftTokenImpl tokens() {
		return GiftTokenImpl.of(backend);
	}

	/** MainFrame as the app starts it, on the vouchers tab: its goods tickets' side when goods. */
	private static MainFrame vouchers(boolean goods) {
		// idle after each tap runs the work the tap posted, so the fragments exist before tab
		// looks them up.
		MainFrame main = Robolectric.buildActivity(MainFrame.class).setup().get();
		tap(main.findViewById(R.id.my_address));
		idle();
		if (goods) {
			tap(tab(main, FragmentStoreController.class).getView().findViewById(R.id.top_right));
			idle();
		}
		return main;
	}

	private static Fragment tab(MainFrame main, Class<?> type) {
		// The tab's fragment is tagged with the tab button's id as a string. The wanted type is
		// either that fragment or one of its children; if neither matches, the test fails.
		Fragment controller = main.getSupportFragmentManager().findFragmentByTag("" + R.id.my_address);
		if (type.isInstance(controller)) {
			return controller;
		}
		for (Fragment f : controller.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static ListView list(Fragment tab) {
		// The pull-to-refresh wrapper holds the inner ListView that owns the adapter and the
		// header views.
		return ((PullToRefreshListView) tab.getView().findViewById(R.id.gift_list)).getRefreshableView();
	}

	/** The token rows the list holds, drawn by its adapter to be read; a tap takes the row shown(). */
	private static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// Only CustomerGiftTokenDTO items become rows, so other adapter items are skipped, and a
		// missing adapter gives an empty list. Each row is inflated fresh with a null convertView:
		// it holds the data but isn't on screen.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof CustomerGiftTokenDTO) {
				rows.add(adapter.getView(i, null, list));
			}
		}
		return rows;
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		// A hidden list counts as empty, so a search that ends in the empty text gives no names.
		if (list.isShown()) {
			for (View row : rows(list)) {
				names.add(text(row, R.id.business_gift_name));
			}
		}
		return names;
	}

	/** Rows other than the list's header and footer. */
	private static int items(ListView list) {
		// ListView.getCount includes header and footer views; with no adapter the result is 0.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static int position(ListView list, int item) {
		// The adapter position of the item-th data row, counted after the header views.
		return list.getHeaderViewsCount() + item;
	}

	/** The user scrolls to the end of the list and stops. */
	private static void scrollToEnd(Fragment tab) {
		PullToRefreshListView ptr = (PullToRefreshListView) tab.getView().findViewById(R.id.gift_list);
		ListView list = ptr.getRefreshableView();
		// Reports the last item as visible, then reports the scroll as stopped. These are the two
		// calls a user's scroll to the bottom would make to the wrapper's listener.
		ptr.onScroll(list, list.getCount() - 1, 1, list.getCount());
		ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first through the children in order; returns the first TextView whose text equals the
	 * string exactly, or null.
	 */
	private static View byText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = byText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first view under root tagged with a string: a banner page. */
	private static View byTag(View root) {
		// Searches in the same depth-first order as byText and returns null if nothing is tagged.
		if (root.getTag() instanceof String) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = byTag(((ViewGroup) root).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The alert showing with this title, once it shows. */
	private static AlertDialog awaitDialog(String title) {
		AlertDialog[] found = new AlertDialog[1];
		// Each poll rescans every shown dialog and keeps the last alert that matches, so the
		// latest one wins when several share a title.
		await(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof AlertDialog && d.isShowing()
						&& title.equals(String.valueOf(((ShadowAlertDialog) shadowOf(d)).getTitle()))) {
					found[0] = (AlertDialog) d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The store list of ActivityApplyStore started with the intent. */
	private static ListView applyStores(Intent intent) {
		// Builds and sets up a new activity on each call and returns its list before the data
		// arrives, so callers await the names.
		return (ListView) Robolectric.buildActivity(ActivityApplyStore.class, intent).setup().get()
				.findViewById(R.id.store_list);
	}

	private static List<String> storeNames(ListView list) {
		List<String> names = new ArrayList<>();
		// Inflates each adapter item with a null convertView and reads its name field; with no
		// adapter the list is empty.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), R.id.tv_name));
		}
		return names;
	}
}
