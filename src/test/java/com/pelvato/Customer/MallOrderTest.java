/*
 * Runs the mall order flows against the backend: buying goods and paying by the stored-value card
 * or online, filtering, cancelling and paying in my orders, and opening an order from a link. Each
 * test reaches its screens through the MallTestBase helpers and builds every next activity from
 * the intent the previous tap started. For that reason a started() call must follow each launching
 * tap. storedValue reads card 101's balance from the service, so money moved can be checked apart
 * from any screen.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.activities.ActivityBillSort;
import com.pelvato.Customer.activities.ActivityConfirmBuyGift;
import com.pelvato.Customer.activities.ActivityMallBillDetail;
import com.pelvato.Customer.activities.ActivityReceiveUrl;
import com.pelvato.Customer.activities.YiDianWebView;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.store.contract.service.CustomerCardService;
import com.x.mymall.store.contract.service.MoreCustomerGiftService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying goods and paying an order, my orders, an order link. */
public class MallOrderTest extends MallTestBase {

	/**
	 * Asks the card service directly for card 101's expense balance. The tests compare it before
	 * and after each payment.
	 */
	private static double storedValue() {
		return ServiceFactory.getInstance().getService(CustomerCardService.class).getCardDetail(101L).getExpenseBalance();
	}

	/**
	 * Builds the activity with the intent and runs setup, so it is created, started and resumed
	 * before the test touches it.
	 */
	private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** 我的 → 订单: the customer's orders, once they show. */
	private static ActivityBillSort myOrders(String phone) {
		// Logs in as phone and saves no city, since home skips the city preferences when city is
		// null. It then opens the account tab from the home tab.
		MainFrame main = home(phone, null, 0);
		tap(main.findViewById(R.id.my_account));
		idle();
		tap(main.findViewById(R.id.account_order));
		// started() returns the last intent fired, here the one from the order entry.
		ActivityBillSort bills = open(ActivityBillSort.class, started());
		// More than one row means the first page has loaded. The counts in the tests add one row
		// to the number of orders.
		await(() -> rows(list(bills)).size() > 1);
		return bills;
	}

	private static ListView list(ActivityBillSort bills) {
		// The adapter sits on the inner ListView of the pull-to-refresh wrapper, so rows and
		// shownAt need this view.
		return ((PullToRefreshListView) bills.findViewById(R.id.list_bill)).getRefreshableView();
	}

	/** Picks the entry of a filter bar's drop-down. */
	private static void filter(ActivityBillSort bills, int bar, int position) {
		tap(bills.findViewById(bar));
		// The bar's tap opens a popup window. The first ListView in its content holds the entries,
		// and an item click at position picks one.
		ListView entries = views(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				ListView.class).get(0);
		entries.performItemClick(null, position, 0);
	}

	@Test
	public void buyingPaysByStoredValueOrOnlineOnThePayPage() {
		// Goods row 2 of store 1001's e-store, bought with no count taps. The intent is kept and
		// used to open the confirm page twice.
		Intent buying = buy(goodsOfEStore(2));
		double before = storedValue();
		ActivityConfirmBuyGift confirm = open(ActivityConfirmBuyGift.class, buying);
		View screen = confirm.getWindow().getDecorView();
		// The pay style arrives after the screen opens, and the card amounts are only checked once
		// the balance option shows.
		await(() -> text(screen, R.id.tv_select_pay_style).equals("卡内余额支付"));
		assertEquals("好味道储值卡储值余额", text(screen, R.id.expense_card_name));
		// 38.00 is this order's total. Each balance check below subtracts 38 per order paid by
		// balance.
		assertEquals("- ¥38.00", text(screen, R.id.expense_card_pay));
		EditText phone = (EditText) confirm.findViewById(R.id.user_number);
		assertEquals("13800000001", phone.getText().toString());
		// With the phone field emptied, the balance pay is refused by a toast before any money
		// moves.
		phone.setText("");
		tap(confirm.findViewById(R.id.btn_vip_pay));
		assertEquals("手机号码不能为空!", ShadowToast.getTextOfLatestToast());
		phone.setText("13800000001");
		tap(confirm.findViewById(R.id.btn_vip_pay));
		await(() -> "使用余额支付成功！".equals(alertMessage()));
		// The balance fell by exactly 38. The 0.001 delta allows for double rounding.
		assertEquals(before - 38, storedValue(), 0.001);
		// 买到的商品券在我的券里
		assertEquals(1, ServiceFactory.getInstance().getService(MoreCustomerGiftService.class)
				.getCustomerGoodsTicketListAppv2("宫保鸡丁", 1, 10).size());

		ActivityConfirmBuyGift online = open(ActivityConfirmBuyGift.class, buying);
		View onlineScreen = online.getWindow().getDecorView();
		await(() -> text(onlineScreen, R.id.tv_select_pay_style).equals("卡内余额支付"));
		tap(online.findViewById(R.id.tv_select_pay_style));
		// Item 1 of the pay-style list is bank card payment, which sends the buy to an online pay
		// page.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);
		assertEquals("银行卡支付", text(onlineScreen, R.id.tv_select_pay_style));
		tap(online.findViewById(R.id.btn_buy));
		await(() -> shadowOf(online).peekNextStartedActivity() != null);
		Intent pay = started();
		assertEquals(YiDianWebView.class.getName(), pay.getComponent().getClassName());
		Uri page = Uri.parse(pay.getStringExtra("url"));
		// The page address is the backend URL with services/ replaced by pay/yipay/mobile_pay.
		// Rebuilding it from scheme, authority and path drops the query string. For example,
		// …/services/ becomes …/pay/yipay/mobile_pay.
		assertEquals(backend.url().replace("services/", "pay/yipay/mobile_pay"),
				page.getScheme() + "://" + page.getAuthority() + page.getPath());
		assertEquals("13800000001", page.getQueryParameter("pay_identityid"));
		YiDianWebView web = open(YiDianWebView.class, pay);
		assertEquals(pay.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.web_content)).getLastLoadedUrl());
		// Only opening the online pay page takes nothing from the card, so the balance is still
		// before − 38.
		assertEquals(before - 38, storedValue(), 0.001);

		// the order left unpaid online is the newest of my orders; its 付款 pays it by balance
		ActivityBillSort bills = myOrders("13800000001");
		// Position 0 holds the newest order, the one left unpaid online above.
		View unpaid = shownAt(list(bills), 0);
		assertEquals("待付款", text(unpaid, R.id.order_status));
		tap(unpaid.findViewById(R.id.btn_charge));
		ActivityConfirmBuyGift later = open(ActivityConfirmBuyGift.class, started());
		await(() -> text(later.getWindow().getDecorView(), R.id.tv_select_pay_style).equals("卡内余额支付"));
		tap(later.findViewById(R.id.btn_vip_pay));
		// Paying an open order by balance asks for confirmation first, and the positive button
		// goes on.
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		await(() -> "使用余额支付成功！".equals(alertMessage()));
		// Two orders of 38 each paid by balance, so the balance is before − 76.
		assertEquals(before - 38 * 2, storedValue(), 0.001);
	}

	@Test
	public void myOrdersFilterCancelAndPayTheOpenOne() {
		ActivityBillSort bills = myOrders("13800000002");
		// Customer 2 has three orders, plus the one extra row.
		assertEquals(3 + 1, rows(list(bills)).size());
		// Status entry 1 leaves two orders, then time entry 1 leaves one, the 红富士苹果5斤券 order.
		filter(bills, R.id.container_order_status, 1);
		await(() -> rows(list(bills)).size() == 2 + 1);
		filter(bills, R.id.container_order_time, 1);
		await(() -> rows(list(bills)).size() == 1 + 1);
		assertTrue(rows(list(bills)).get(0).contains("红富士苹果5斤券"));

		View row = shownAt(list(bills), 0);
		tap(row.findViewById(R.id.btn_cancel_bill));
		// The positive button of the cancel dialog keeps the order, so its status still reads 待付款.
		// Only the negative button below cancels it.
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("待付款", text(row, R.id.order_status));
		tap(row.findViewById(R.id.btn_cancel_bill));
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		await(() -> alertMessage() != null && alertMessage().endsWith("号订单已按照您的要求取消，如果需要，请重新下单."));
		// The cancelled row's cancel button now reads 已取消 in the same row view.
		assertEquals("已取消", ((Button) row.findViewById(R.id.btn_cancel_bill)).getText().toString());
		// Time entry 0, under the same status filter, shows one order, 拍黄瓜凉菜券. The rest of the
		// test pays it from its detail page.
		filter(bills, R.id.container_order_time, 0);
		await(() -> rows(list(bills)).size() == 1 + 1 && rows(list(bills)).get(0).contains("拍黄瓜凉菜券"));

		tap(shownAt(list(bills), 0).findViewById(R.id.root_view));
		ActivityMallBillDetail detail = open(ActivityMallBillDetail.class, started());
		assertEquals("订单状态 : 待付款", text(detail.getWindow().getDecorView(), R.id.bill_status));
		tap(detail.findViewById(R.id.btn_charge));
		ActivityConfirmBuyGift pay = open(ActivityConfirmBuyGift.class, started());
		// This order's pay page opens with bank card payment chosen, so 立即购买 goes online after the
		// confirmation.
		await(() -> text(pay.getWindow().getDecorView(), R.id.tv_select_pay_style).equals("银行卡支付"));
		tap(pay.findViewById(R.id.btn_buy));
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		Intent page = started();
		assertEquals(YiDianWebView.class.getName(), page.getComponent().getClassName());
		// The pay URL carries order 60007 and customer 2's phone as the identity id.
		assertTrue(page.getStringExtra("url").contains("mobile_pay?pay_orderid=60007&pay_identityid=13800000002"));
	}

	@Test
	public void orderLinkOpensTheOrdersDetail() throws Exception {
		ActivityBillSort bills = myOrders("13800000002");
		tap(shownAt(list(bills), 0).findViewById(R.id.root_view));
		// The detail intent's order_number extra is the number the links below carry.
		String orderNo = started().getStringExtra("order_number");

		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yidian://order?orderNo=" + orderNo));
		assertEquals(ActivityReceiveUrl.class.getName(), screenOf(link));
		open(ActivityReceiveUrl.class, link);
		// allStarted lists the newest intent first, so index 0 is what ActivityReceiveUrl started
		// last. It must forward the order number.
		Intent toMain = allStarted().get(0);
		assertEquals(orderNo, toMain.getStringExtra("order_number"));
		// one MainFrame takes the link in onNewIntent, not a second one over it
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MainFrame.class), 0).launchMode);
		open(MainFrame.class, toMain);
		// A MainFrame built with that intent starts the bill detail itself, and index 0 is that
		// start.
		Intent toDetail = allStarted().get(0);
		assertEquals(ActivityMallBillDetail.class.getName(), toDetail.getComponent().getClassName());
		ActivityMallBillDetail detail = open(ActivityMallBillDetail.class, toDetail);
		await(() -> text(detail.getWindow().getDecorView(), R.id.bill_number).equals("订单号 : " + orderNo));

		YiDianWebView web = open(YiDianWebView.class, new Intent().putExtra("url", backend.url()).putExtra("mode", "pay"));
		WebView page = (WebView) web.findViewById(R.id.web_content);
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "app://yidian.com?orderNo=" + orderNo));
		assertEquals(orderNo, started().getStringExtra("order_number"));

		// An order number the backend has no order for ends in the 无订单! toast.
		open(ActivityMallBillDetail.class, new Intent().putExtra("order_number", "M20260101999999"));
		await(() -> "无订单!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
