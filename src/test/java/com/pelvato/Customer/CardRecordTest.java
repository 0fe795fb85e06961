/*
 * Tests the trade records of customer 1's first card. It covers the stored-value and rebate tabs
 * of ActivityCardBillRecord, filtering by month through a popup of NumberPickers, a recreated
 * screen keeping its month and tab, and a trade's detail. openRecords walks from the wallet to the
 * card detail to the records and waits for six rows. pickMonth sets the popup's year and month
 * pickers and confirms, and vipTab finds the rebate tab's fragment. The list and activity helpers
 * are imported from CardWalletTest, so rows are read through adapters and started screens are
 * taken from the application's queue.
 */
package com.pelvato.Customer;

import static com.pelvato.Customer.CardWalletTest.clickRow;
import static com.pelvato.Customer.CardWalletTest.open;
import static com.pelvato.Customer.CardWalletTest.openMyCard;
import static com.pelvato.Customer.CardWalletTest.opened;
import static com.pelvato.Customer.CardWalletTest.pullList;
import static com.pelvato.Customer.CardWalletTest.rows;
import static com.pelvato.Customer.CardWalletTest.shown;
import static com.pelvato.Customer.CardWalletTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.activities.ActivityCardBillRecord;
import com.pelvato.Customer.activities.ActivityCardDetailInfo;
import com.pelvato.Customer.activities.ActivityGiftCardDetail;
import com.pelvato.Customer.activities.ActivityMallBillDetail;
import com.pelvato.Customer.activities.ActivityNewTradeDetail;
import com.pelvato.Customer.activities.FragementVipRecordList;
import com.pelvato.Customer.activities.LargeCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A card's trade records by month, a receipt's detail. */
public class CardRecordTest extends AppTestBase {

	/** 卡包 → 好味道会员卡 → 交易记录，储值记录载入后 */
	private static ActivityCardBillRecord openRecords() {
		// Logs in as customer 1 and opens the detail of the wallet's first card.
		ActivityCardDetailInfo card = openMyCard();
		tap(card.findViewById(R.id.btn_right_new));
		ActivityCardBillRecord records = open(ActivityCardBillRecord.class);
		// The stored-value list's first load has six rows, and later counts and row positions rely
		// on it.
		await(() -> rows(pullList(records, R.id.card_bill_list)) == 6);
		return records;
	}

	/** 月份选择框里选 daysAgo 天前的那个月 */
	private static void pickMonth(ActivityCardBillRecord records, int daysAgo) {
		// Tapping the month field opens a popup, whose views are gathered from the application's
		// latest popup window.
		tap(records.findViewById(R.id.screen));
		List<View> views = new ArrayList<>();
		collect(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), views);
		// The month to pick is daysAgo days back from today: 730 lands two years back, while 3
		// falls in this month or the one before.
		Calendar month = Calendar.getInstance();
		month.add(Calendar.DAY_OF_MONTH, -daysAgo);
		// The first NumberPicker found takes the year and every later one takes the month. The
		// month is 1 to 12 because Calendar.MONTH counts from 0, so a date in March sets 3.
		int picker = 0;
		for (View v : views) {
			if (v instanceof NumberPicker) {
				((NumberPicker) v).setValue(picker++ == 0 ? month.get(Calendar.YEAR) : month.get(Calendar.MONTH) + 1);
			}
		}
		// A second pass taps 确定 only after every picker has been set, so the chosen month is
		// applied at once.
		for (View v : views) {
			if (v instanceof Button && ((Button) v).getText().toString().equals("确定")) {
				tap(v);
			}
		}
	}

	/**
	 * Keeps the last FragementVipRecordList among the fragments, or null when the manager holds
	 * none.
	 */
	private static Fragment vipTab(ActivityCardBillRecord records) {
		Fragment vipTab = null;
		for (Fragment f : records.getSupportFragmentManager().getFragments()) {
			vipTab = f instanceof FragementVipRecordList ? f : vipTab;
		}
		return vipTab;
	}

	/**
	 * Adds the view and then its descendants depth-first, but does not descend into a
	 * NumberPicker. Only the picker itself is collected, not its inner text or buttons.
	 */
	private static void collect(View view, List<View> views) {
		views.add(view);
		// The loop condition also guards the cast, so a plain View adds itself and stops.
		for (int i = 0; view instanceof ViewGroup && !(view instanceof NumberPicker)
				&& i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), views);
		}
	}

	@Test
	public void recordsOfTheStoredValueAndRebateBalancesByMonth() {
		ActivityCardBillRecord records = openRecords();
		ListView expense = pullList(records, R.id.card_bill_list);
		// Row 0 is a 30.00 spend at CHAOYANG, and row 1 is a card bought online.
		assertEquals("消费/好味道(朝阳店)", shown(expense, 0, R.id.tv_record_name));
		assertEquals("-30.00", shown(expense, 0, R.id.tv_record_amount));
		assertEquals("购卡", shown(expense, 1, R.id.tv_record_name));
		// 网上买卡的记录打开它的订单
		clickRow(expense, 1);
		ActivityMallBillDetail order = open(ActivityMallBillDetail.class);
		await(() -> text(order, R.id.bill_status).equals("订单状态 : 已完成"));
		assertEquals("好味道餐饮", text(order, R.id.store_name));

		// The month 730 days back has no records, so the default page with its refresh prompt
		// replaces the list.
		pickMonth(records, 730);
		await(() -> records.findViewById(R.id.common_default_page).getVisibility() == View.VISIBLE);
		assertEquals("暂无记录，点击刷新", text(records, R.id.tv_default));
		// The month three days back has a single record, and clicking it starts the trade detail
		// with a non-empty trade number.
		pickMonth(records, 3);
		await(() -> expense.getVisibility() == View.VISIBLE && rows(expense) == 1);
		clickRow(expense, 0);
		assertFalse(opened(ActivityNewTradeDetail.class).getStringExtra("trade_no").isEmpty());

		((RadioButton) records.findViewById(R.id.radio_btn_vip)).setChecked(true);
		// Checking the rebate radio button brings up FragementVipRecordList, whose own pull list
		// is found inside the fragment's view.
		idle();
		ListView bills = ((PullToRefreshListView) vipTab(records).getView().findViewById(R.id.card_bill_list))
				.getRefreshableView();
		await(() -> rows(bills) == 1);
		assertEquals("消费/好味道(朝阳店)", shown(bills, 0, R.id.tv_record_name));
		// The rebate tab has one 10.00 spend at the same store.
		assertEquals("-10.00", shown(bills, 0, R.id.tv_record_amount));
	}

	@Test
	public void aTurnedScreenKeepsItsMonthAndTab() {
		// Here the record screen is built from its intent by an ActivityController, so that it can
		// be recreated like a turned screen.
		tap(openMyCard().findViewById(R.id.btn_right_new));
		ActivityController<ActivityCardBillRecord> screen = Robolectric.buildActivity(ActivityCardBillRecord.class,
				opened(ActivityCardBillRecord.class)).setup();
		await(() -> rows(pullList(screen.get(), R.id.card_bill_list)) == 6);
		((RadioButton) screen.get().findViewById(R.id.radio_btn_vip)).setChecked(true);
		((RadioButton) screen.get().findViewById(R.id.radio_btn_expense)).setChecked(true);
		// The rebate tab is visited and left first, so the check after recreate shows the
		// stored-value tab kept rather than the rebate tab.
		idle();
		pickMonth(screen.get(), 3);
		await(() -> rows(pullList(screen.get(), R.id.card_bill_list)) == 1);
		// The month label is read after the filtered load, to compare with the recreated screen.
		String month = text(screen.get(), R.id.screen);
		// All calls are finished first, so no reply reaches the screen that recreate destroys.
		awaitCalls();
		screen.recreate();
		idle();
		assertEquals(month, text(screen.get(), R.id.screen));
		// The recreated screen loads the same month's single record again.
		await(() -> rows(pullList(screen.get(), R.id.card_bill_list)) == 1);
		assertFalse(vipTab(screen.get()).isVisible());
	}

	@Test
	public void tradeDetailShowsTotalsPaymentsGoodsTokensAndBarcode() {
		ActivityCardBillRecord records = openRecords();
		// Row 0, the CHAOYANG spend, opens its trade detail.
		clickRow(pullList(records, R.id.card_bill_list), 0);
		ActivityNewTradeDetail trade = open(ActivityNewTradeDetail.class);
		await(() -> text(trade, R.id.order_status).equals("已完成"));
		// The amounts are 45.00 in total, 40.00 receivable, 10.00 prepaid and 30.00 prepay value,
		// paid from the rebate balance.
		assertEquals("45.00元", text(trade, R.id.total_money));
		assertEquals("40.00元", text(trade, R.id.receivable_amount));
		assertEquals("10.00元", text(trade, R.id.prepaid_money));
		assertEquals("30.00元", text(trade, R.id.tv_prepay_value));
		assertEquals("返利余额", text(trade, R.id.pay_type_name));
		assertEquals("好味道(朝阳店)", text(trade, R.id.order_store_name));
		// The goods and token lists only get adapters once the detail has loaded, so both are
		// awaited before their rows are counted.
		await(() -> ((ListView) trade.findViewById(R.id.goods_list)).getAdapter() != null
				&& ((ListView) trade.findViewById(R.id.gift_list)).getAdapter() != null);
		ListView goods = (ListView) trade.findViewById(R.id.goods_list);
		assertEquals(3, rows(goods));
		ListView tokens = (ListView) trade.findViewById(R.id.gift_list);
		assertEquals("招牌菜券", shown(tokens, 0, R.id.gift_name));
		clickRow(tokens, 0);
		ActivityGiftCardDetail token = open(ActivityGiftCardDetail.class);
		await(() -> text(token, R.id.gift_name).equals("招牌菜券"));

		// The barcode text shows spaces; with them removed it must equal the bar_code extra of the
		// large-code screen, which opens with tag_r 1.
		String serial = text(trade, R.id.tv_bar_code).replace(" ", "");
		tap(trade.findViewById(R.id.bar_code));
		Intent large = opened(LargeCodeActivity.class);
		assertEquals(serial, large.getStringExtra("bar_code"));
		assertEquals(1, large.getIntExtra("tag_r", 0));

		// 找不到的交易号：显示加载失败
		ActivityNewTradeDetail missing = start(ActivityNewTradeDetail.class,
				new Intent(trade, ActivityNewTradeDetail.class).putExtra("trade_no", "0"));
		// The trade number 0 is not found, so the screen ends in its no-data layout.
		await(() -> missing.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
	}
}
