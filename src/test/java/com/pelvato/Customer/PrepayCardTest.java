/*
 * Tests stored-value cards reached from a card's detail page. It covers the valid and invalid
 * lists, one card's records, giving a card to a friend and the gift record, a card with no invalid
 * cards, and buying stored-value cards up to their pay page. openCard waits for the 好味道 card
 * detail to show its ¥20.00 balance. clickAlert taps a button of the latest alert dialog. Each
 * next screen is opened through CardWalletTest's helpers from the intent the previous tap started.
 */
package com.pelvato.Customer;

import static com.pelvato.Customer.CardWalletTest.alertMessage;
import static com.pelvato.Customer.CardWalletTest.clickRow;
import static com.pelvato.Customer.CardWalletTest.open;
import static com.pelvato.Customer.CardWalletTest.openMyCard;
import static com.pelvato.Customer.CardWalletTest.opened;
import static com.pelvato.Customer.CardWalletTest.pullList;
import static com.pelvato.Customer.CardWalletTest.rowOf;
import static com.pelvato.Customer.CardWalletTest.rows;
import static com.pelvato.Customer.CardWalletTest.shown;
import static com.pelvato.Customer.CardWalletTest.start;
import static com.pelvato.Customer.CardWalletTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.activities.ActivityCardDetailInfo;
import com.pelvato.Customer.activities.ActivitySavingPrepayCardMoney;
import com.pelvato.Customer.activities.YiDianWebView;
import com.pelvato.Customer.activities.PrepayCard.ActivityPrepayCardDetail;
import com.pelvato.Customer.activities.PrepayCard.ActivityPrepayListofMy;
import com.pelvato.Customer.activities.PrepayCard.ActivityPrepayPresentRecord;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Stored-value cards: list, give to a friend, records; buying a stored-value card. */
public class PrepayCardTest extends AppTestBase {

	/** 卡包 → 好味道会员卡的详情，载入后 */
	private static ActivityCardDetailInfo openCard() {
		ActivityCardDetailInfo card = openMyCard();
		await(() -> text(card, R.id.vip_balance).equals("¥20.00"));
		return card;
	}

	private static void clickAlert(int which) {
		// Uses the latest alert dialog, so each call acts on the dialog the step before raised.
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(which));
	}

	@Test
	public void storedValueCardsValidAndInvalidAndGivenToAFriend() {
		ActivityCardDetailInfo card = openCard();
		tap(card.findViewById(R.id.container_expense_balance));
		ActivityPrepayListofMy valid = open(ActivityPrepayListofMy.class);
		ListView cards = pullList(valid, R.id.listview);
		// The valid list holds two cards, the first worth ¥170.00.
		await(() -> rows(cards) == 2);
		assertEquals("卡列表", text(valid, R.id.title));
		assertEquals("¥170.00", shown(cards, 0, R.id.tv_prepay_money));
		tap(valid.findViewById(R.id.ll_flag1));
		ActivityPrepayListofMy invalid = open(ActivityPrepayListofMy.class);
		// ll_flag1 opens the invalid list, whose title carries its count of 2.
		await(() -> text(invalid, R.id.title).equals("无效储值卡 (2)"));

		// A row of the valid list opens that card's detail. It has two records, the first a
		// ¥-30.00 spend at 好味道(朝阳店).
		clickRow(cards, 0);
		ActivityPrepayCardDetail detail = open(ActivityPrepayCardDetail.class);
		ListView records = (ListView) detail.findViewById(R.id.listview);
		await(() -> records.getAdapter().getCount() == 2);
		assertEquals("好味道(朝阳店)", shown(records, 0, R.id.tv_name));
		assertEquals("¥-30.00", shown(records, 0, R.id.tv_price));

		// 送给朋友：先什么也不填
		tap(card.findViewById(R.id.container_card_send));
		ActivityPrepayListofMy give = open(ActivityPrepayListofMy.class);
		ListView mine = pullList(give, R.id.listview);
		await(() -> rows(mine) == 2);
		clickRow(mine, 1);
		shown(mine, 1, R.id.tv_number);// 重绘选中的那行时转赠按钮才有监听
		tap(give.findViewById(R.id.btn_send));
		Dialog phone = ShadowDialog.getLatestDialog();
		tap(phone.findViewById(R.id.btn_confirm));
		// With no number entered, the confirm is refused by a toast.
		assertEquals("请先输入宜店号或手机号", ShadowToast.getTextOfLatestToast());
		((EditText) phone.findViewById(R.id.user_number)).setText("13800000002");
		tap(phone.findViewById(R.id.btn_confirm));
		// A number leads to a confirmation naming it, and its positive button sends the card.
		assertEquals("确定转赠到 13800000002吗?", alertMessage());
		clickAlert(AlertDialog.BUTTON_POSITIVE);
		await(() -> alertMessage().equals("转赠成功！"));
		// The success alert's positive button opens the gift record.
		clickAlert(AlertDialog.BUTTON_POSITIVE);
		ActivityPrepayPresentRecord record = open(ActivityPrepayPresentRecord.class);
		Fragment mySent = null;
		// The record page holds several fragments. The loop keeps the last one whose type argument
		// is 1, the one listing cards sent.
		for (Fragment f : record.getSupportFragmentManager().getFragments()) {
			mySent = f.getArguments().getInt("type") == 1 ? f : mySent;
		}
		ListView sent = ((PullToRefreshListView) mySent.getView().findViewById(R.id.listview)).getRefreshableView();
		// The fragment's adapter is set only once it loads, so the wait checks it before counting
		// the one sent card.
		await(() -> sent.getAdapter() != null && rows(sent) == 1);
		assertEquals("好味道储值卡", shown(sent, 0, R.id.tv_name));
		assertEquals("送给: 13800000002", shown(sent, 0, R.id.tv_number));

		// 丽人没有无效的储值卡：无效卡页的刷新仍只取无效卡
		ListView wallet = pullList(startMain(new Intent()), R.id.card_list);
		// The wallet shows two cards, and the 丽人会员卡 row is found by its name rather than a fixed
		// position.
		await(() -> rows(wallet) == 2);
		clickRow(wallet, rowOf(wallet, R.id.card_name, "丽人会员卡"));
		ActivityCardDetailInfo beauty = open(ActivityCardDetailInfo.class);
		awaitCalls();
		tap(beauty.findViewById(R.id.container_expense_balance));
		ActivityPrepayListofMy beautyCards = open(ActivityPrepayListofMy.class);
		// 丽人 has one valid stored-value card.
		await(() -> rows(pullList(beautyCards, R.id.listview)) == 1);
		tap(beautyCards.findViewById(R.id.ll_flag1));
		ActivityPrepayListofMy none = open(ActivityPrepayListofMy.class);
		await(() -> none.findViewById(R.id.rl_default_error).isShown());
		tap(none.findViewById(R.id.btn_fresh));
		awaitCalls();
		// With no invalid cards, the error page shows before and after 刷新, and the title carries
		// no count.
		assertTrue(none.findViewById(R.id.rl_default_error).isShown());
		assertEquals("无效储值卡", text(none, R.id.title));
	}

	@Test
	public void buyingAStoredValueCardOpensItsUnpaidPayPage() throws Exception {
		ActivityCardDetailInfo card = openCard();
		tap(card.findViewById(R.id.container_card_recharge));
		ActivitySavingPrepayCardMoney buy = open(ActivitySavingPrepayCardMoney.class);
		GridView values = (GridView) buy.findViewById(R.id.grid_money);
		// Both values and their child views must be drawn before a child is tapped.
		await(() -> values.getAdapter() != null && values.getAdapter().getCount() == 2 && values.getChildCount() == 2);
		// The first value is chosen by default at ¥95.00.
		assertEquals("立即支付 ¥95.00", text(buy, R.id.tv_total_money));
		tap(values.getChildAt(1).findViewById(R.id.container_text));
		// Choosing the second value gives ¥185.00 for a count of one.
		assertEquals("立即支付 ¥185.00", text(buy, R.id.tv_total_money));
		tap(buy.findViewById(R.id.iv_cut));
		// Minus at a count of one is refused by a toast, and the count stays at 1.
		assertEquals("选择的数量不能小于0", ShadowToast.getTextOfLatestToast());
		tap(buy.findViewById(R.id.iv_add));
		// Plus makes a count of 2: 2 × 185.00 = 370.00.
		assertEquals("立即支付 ¥370.00", text(buy, R.id.tv_total_money));

		EditText phone = (EditText) buy.findViewById(R.id.user_number);
		phone.setText("");
		tap(buy.findViewById(R.id.rl_buy));
		// An empty phone field is refused by a toast before any order is made.
		assertEquals("手机号码不能为空!", ShadowToast.getTextOfLatestToast());
		phone.setText("13800000002");
		tap(buy.findViewById(R.id.rl_buy));
		Intent web = opened(YiDianWebView.class);
		assertEquals("pay", web.getStringExtra("mode"));
		String url = web.getStringExtra("url");
		// The buy opens the web view in pay mode at the local backend's mobile_pay, with an order
		// id appended.
		assertTrue(url, url.startsWith("http://127.0.0.1:" + backend.port() + "/mymall/pay/yipay/mobile_pay?pay_orderid="));
		start(YiDianWebView.class, web);
		// The page is fetched over HTTP from the same URL and read as UTF-8. It must list 200元储值卡
		// ×2 at ¥370.00, still unpaid.
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains("200元储值卡 ×2") && page.contains("¥370.00") && page.contains("订单未支付"));
		}
	}
}
