/*
 * Tests MainFrame's card wallet tab, claiming a recommended card, a card's detail and follow-store
 * links, and holds static helpers that CardRecordTest imports. start builds an activity from an
 * intent and runs it through setup. opened drains the application's started-activity queue until
 * an intent for the wanted class appears, and open starts that screen, so a tap followed by open
 * moves the test from one screen to the next. The row helpers ask the adapter for views with the
 * header offset added, so a row can be read without being laid out, unlike shownRow.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.activities.ActivityCardDetailInfo;
import com.pelvato.Customer.activities.ActivityDiscountList;
import com.pelvato.Customer.activities.ActivityGetCard;
import com.pelvato.Customer.activities.ActivityGetCardDetail;
import com.pelvato.Customer.activities.ActivityLogin;
import com.pelvato.Customer.activities.ActivtyGiftList;
import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.service.AccountService;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.ReceiptsOrderImpl;

/** The card wallet tab, claiming a card, a card's detail, following a store. */
public class CardWalletTest extends AppTestBase {

	/**
	 * setup() takes the screen through create, start and resume, so it can be tapped at once.
	 */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** 等到 type 的界面被打开，返回打开它的 Intent（其间打开的别的界面略过） */
	static Intent opened(Class<? extends Activity> type) {
		// A one-element array lets the lambda keep a match across polls.
		Intent[] found = new Intent[1];
		await(() -> {
			Intent next;
			// Each poll takes intents off the queue and drops any that don't match, so they can't
			// be read later. The loop stops at the match, leaving later intents queued.
			while (found[0] == null
					&& (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				// An intent without a component counts as no match.
				found[0] = next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())
						? next : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** 已打开的 type 界面 */
	static <T extends Activity> T open(Class<T> type) {
		return start(type, opened(type));
	}

	static MainFrame startMain(Intent intent) {
		return start(MainFrame.class, intent);
	}

	/** 卡包 → 好味道会员卡的详情，customer 1 登录后 */
	static ActivityCardDetailInfo openMyCard() {
		// Customer 1 holds two cards, and row 0 is 好味道会员卡.
		logIn("13800000001", "abc123");
		MainFrame main = startMain(new Intent());
		ListView wallet = pullList(main, R.id.card_list);
		await(() -> rows(wallet) == 2);
		clickRow(wallet, 0);
		return open(ActivityCardDetailInfo.class);
	}

	/** 列表第 row 行（不算头）显示的 id 控件的字 */
	static String shown(ListView list, int row, int id) {
		// Builds a fresh row view with no view to recycle, after skipping header rows, so the row
		// needs no layout on screen.
		View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** 列表的行数（不算头尾） */
	static int rows(ListView list) {
		// For example, an adapter count of 5 with one header and one footer gives 3.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** id 控件显示 text 的行，没有时 -1 */
	static int rowOf(ListView list, int id, String text) {
		// Builds each row in turn and returns the first whose text matches.
		for (int row = 0; row < rows(list); row++) {
			if (shown(list, row, id).equals(text)) {
				return row;
			}
		}
		return -1;
	}

	static void clickRow(ListView list, int row) {
		// The row becomes a list position by adding the header count. That position, with the
		// adapter's id, goes to performItemClick, which calls the list's item-click listener.
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
	}

	static ListView pullList(Activity activity, int id) {
		// The pull-to-refresh wrapper holds the real ListView, which the adapter helpers need.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** view 里的第一个列表 */
	static ListView listIn(View view) {
		// Searches depth-first and stops descending at a ListView, so a list's own rows are not
		// searched. It returns the first list found, or null.
		for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = listIn(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return view instanceof ListView ? (ListView) view : null;
	}

	/** 最近弹出的选择框里的列表 */
	static ListView popupList() {
		// The filter and sort choices on the card detail come up in popup windows, and this
		// returns the list in the latest one.
		return listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
	}

	private static int background(View row) {
		// Reads the solid colour of the row's main_layout GradientDrawable as an int, to compare
		// with Color.parseColor.
		return ((GradientDrawable) row.findViewById(R.id.main_layout).getBackground()).getColor().getDefaultColor();
	}

	static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void cardTabShowsCachedCardsThenTheServersAndLoggedOutGoesToLogin() throws InterruptedException {
		logIn("13800000001", "abc123");
		ListView list = pullList(startMain(new Intent()), R.id.card_list);
		await(() -> rows(list) == 2);
		assertEquals("好味道会员卡", shown(list, 0, R.id.card_name));
		assertEquals("¥290.00", shown(list, 0, R.id.card_total_money));
		assertEquals("¥270.00", shown(list, 0, R.id.expense_card_balance));
		assertEquals("丽人会员卡", shown(list, 1, R.id.card_name));
		// each card in its own colour
		assertEquals(Color.parseColor("#c0392b"), background(shownRow(list, 0)));
		assertEquals(Color.parseColor("#8e44ad"), background(shownRow(list, 1)));

		// 到店用储值余额付了 3 元；连不上服务器时卡包显示缓存的余额，下拉刷新后是新的
		String code = ServiceFactory.getInstance().getService(AccountService.class).getCustomerSecureCode();
		// A cashier order at store 1001 charges 3.00 against the customer's secure code, so the
		// stored-value balance goes from 270.00 to 267.00.
		ReceiptsOrderImpl.of(backend).cashierOrder(1001, code, "米饭", 3.0, 1);
		// Nothing listens on port 1 of the loopback, so the new main screen's refresh fails and
		// the cached 270.00 stays.
		ServiceFactory.SERVICE_BASE_URL = "http://127.0.0.1:1/mymall/services/";
		MainFrame again = startMain(new Intent());
		PullToRefreshListView pull = (PullToRefreshListView) again.findViewById(R.id.card_list);
		await(() -> !pull.isRefreshing());
		assertEquals("¥270.00", shown(pull.getRefreshableView(), 0, R.id.expense_card_balance));
		// With the backend URL back, a pull refresh brings the new 267.00.
		ServiceFactory.SERVICE_BASE_URL = backend.url();
		pull.setRefreshing();
		await(() -> shown(pull.getRefreshableView(), 0, R.id.expense_card_balance).equals("¥267.00"));

		// With the cached customer deleted, a refresh shows the not-logged-in toast and starts the
		// login screen.
		FileSave.getInstance().deleteCacheFile(CustomerDTO.class, new OperateDB(again));
		pull.setRefreshing();
		assertEquals("还未登录，请登录!", ShadowToast.getTextOfLatestToast());
		opened(ActivityLogin.class);

		// another customer logs in on this phone: the first one's cards are gone
		newCustomer("13900001060");
		// The second customer's wallet is empty once every call has ended, so none of the first
		// customer's cards remain.
		ListView theirs = pullList(startMain(new Intent()), R.id.card_list);
		awaitCalls();
		assertEquals(0, rows(theirs));
	}

	@Test
	public void claimedRecommendedCardShowsInTheCardTab() {
		logIn("13800000002", "abc123");
		// A controller is kept so that the screen can later be taken through stop and restart.
		ActivityController<MainFrame> main = Robolectric.buildActivity(MainFrame.class, new Intent()).setup();
		ListView wallet = pullList(main.get(), R.id.card_list);
		await(() -> rows(wallet) > 0);
		// Item rows(wallet) is the first row past the last card: the footer, whose add_card button
		// opens ActivityGetCard.
		tap(shownRow(wallet, rows(wallet)).findViewById(R.id.add_card));
		ActivityGetCard getCard = open(ActivityGetCard.class);
		ListView list = pullList(getCard, R.id.card_list);
		// The recommended list loads asynchronously, so the row of 鲜果会员卡 is only looked up once it
		// appears.
		await(() -> rowOf(list, R.id.tv_seller_name, "鲜果会员卡") >= 0);
		int fruit = rowOf(list, R.id.tv_seller_name, "鲜果会员卡");

		clickRow(list, fruit);
		ActivityGetCardDetail detail = open(ActivityGetCardDetail.class);
		await(() -> text(detail, R.id.tv_activity_count).equals("1个活动"));
		assertEquals("鲜果会员卡", text(detail, R.id.tv_seller_name));
		await(() -> text(detail, R.id.tv_league_top).equals("适用门店(2)"));

		View row = shownRow(list, fruit);
		// The card is claimed from the recommended list's row button, and on success that row
		// shows linlay_have.
		tap(row.findViewById(R.id.btn_get_card));
		await(() -> "会员卡领取成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, row.findViewById(R.id.linlay_have).getVisibility());

		// Stopping and resuming the main screen reloads the wallet, which now holds the claimed
		// card with a 5.00 balance.
		main.pause().stop().restart().start().resume();
		await(() -> rowOf(wallet, R.id.card_name, "鲜果会员卡") >= 0);
		assertEquals("¥5.00", shown(wallet, rowOf(wallet, R.id.card_name, "鲜果会员卡"), R.id.vip_card_balance));
	}

	@Test
	public void myCardDetailShowsBalancesOffersAndStoresAndANonMemberIsSentToClaim() {
		ActivityCardDetailInfo detail = openMyCard();
		await(() -> text(detail, R.id.tv_league_top).equals("储值账户活动商户(3)")
				&& text(detail, R.id.vip_balance).equals("¥20.00") && text(detail, R.id.tv_activity_count).equals("2个活动"));
		assertEquals("9.0折起", text(detail, R.id.discount_amount));
		assertEquals("适用门店(2)", text(detail, R.id.tv_apply_store));
		// 券是这家的有效券；折扣不限次数和日期；分享的是这家卡的链接
		assertEquals("5", text(detail, R.id.tv_ticket_count));
		tap(detail.findViewById(R.id.container_ticket));
		assertEquals(5, ((List<?>) opened(ActivtyGiftList.class)
				.getSerializableExtra(CustomerGiftTokenDTO.class.getName())).size());
		tap(detail.findViewById(R.id.container_discount));
		ActivityDiscountList discounts = open(ActivityDiscountList.class);
		assertEquals("有效期: 永久使用权", shown((ListView) discounts.findViewById(R.id.discount_list), 0, R.id.tv_store_date));
		tap(detail.findViewById(R.id.container_card_share));
		// The share tap starts a chooser, and the text of the intent it wraps ends with
		// sellerId=101, this card's seller.
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("sellerId=101"));

		// 只看有优惠的，再按折扣排
		tap(detail.findViewById(R.id.container_list_screen_top));
		clickRow(popupList(), 1);
		await(() -> text(detail, R.id.tv_league_top).equals("储值账户活动商户(2)"));
		tap(detail.findViewById(R.id.container_list_sort_top));
		clickRow(popupList(), 1);
		ListView league = (ListView) detail.findViewById(R.id.league_list);
		await(() -> text(detail, R.id.tv_sort_name_top).equals("折扣最高"));
		assertEquals("好味道(东城店)", shown(league, 0, R.id.tv_store_name));
		assertEquals("鲜果超市(朝阳店)", shown(league, 1, R.id.tv_store_name));

		// 没有这家的卡：转去领卡
		Activity other = start(ActivityCardDetailInfo.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityCardDetailInfo.class).putExtra("seller_id", 103L));
		// Customer 1 has no card of seller 103, so the detail screen finishes itself and opens the
		// claim detail with the same seller_id.
		await(() -> other.isFinishing());
		assertEquals(103L, opened(ActivityGetCardDetail.class).getLongExtra("seller_id", -1));
	}

	@Test
	public void followLinkMakesAMemberOnceThenSaysAlreadyMember() {
		logIn("13800000002", "abc123");
		// A follow.store link for store 1003, given to MainFrame at launch, makes customer 2 a
		// member and shows a dialog.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yidian://follow.store?storeid=1003&from=share"));
		ActivityController<MainFrame> main = Robolectric.buildActivity(MainFrame.class, link).setup();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && alertMessage().equals("添加会员成功！"));
		ListView wallet = pullList(main.get(), R.id.card_list);
		await(() -> rowOf(wallet, R.id.card_name, "丽人会员卡") >= 0);

		// The same link through onNewIntent now finds the membership already there.
		main.newIntent(link);
		await(() -> alertMessage().equals("您已是本门店会员"));
		// A store id that isn't a number is rejected with a toast at once, which is why no await
		// is needed here.
		main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("yidian://follow.store?storeid=abc")));
		assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
	}
}
