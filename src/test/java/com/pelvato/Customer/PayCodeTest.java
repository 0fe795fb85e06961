/*
 * Tests the payment code page opened from the card wallet. It checks the 18-character code, its
 * renewal, the large code view and the move to a success page once the cards cover a cashier's
 * order. It also checks the refusal to open offline and paying the rest of a larger order by
 * WeChat or Alipay. openPayCode taps the pay entry on MainFrame and builds CodeActivity from the
 * intent opened. cashierOrder places an order on the shown code, and the page finishing shows the
 * app moved on.
 */
package com.pelvato.Customer;

import static com.pelvato.Customer.CardWalletTest.open;
import static com.pelvato.Customer.CardWalletTest.opened;
import static com.pelvato.Customer.CardWalletTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pelvato.Customer.activities.ActivityQuickPaySuccess;
import com.pelvato.Customer.activities.CodeActivity;
import com.pelvato.Customer.activities.LargeCodeActivity;
import com.pelvato.Customer.activities.SelectPaytype;
import com.pelvato.Customer.wxapi.WXPayEntryActivity;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.x.mymall.receipts.contract.service.AppReceiptsOrderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.ReceiptsOrderImpl;

/** My payment code, paying the rest with WeChat or Alipay. */
public class PayCodeTest extends AppTestBase {

	/** 卡包的"付款码"打开的付款码页 */
	private static ActivityController<CodeActivity> openPayCode() {
		MainFrame main = startMain(new Intent());
		tap(main.findViewById(R.id.container_pay));
		// The controller is returned rather than the activity, so the tests can destroy the page
		// themselves.
		return Robolectric.buildActivity(CodeActivity.class, opened(CodeActivity.class)).setup();
	}

	/** 付款码页显示的码 */
	private static String shownCode(CodeActivity code) {
		// Spaces are removed so that the code can be counted and compared. The tests wait for 18
		// characters.
		return text(code, R.id.tv_bar_code).replace(" ", "");
	}

	@Test
	public void payCodeRefreshesAndMovesToSuccessWhenTheCardsPayTheOrder() {
		logIn("13800000001", "abc123");
		ActivityController<CodeActivity> code = openPayCode();
		await(() -> shownCode(code.get()).length() == 18);
		String first = shownCode(code.get());
		ReflectionHelpers.setField(code.get(), "mProgressCount", -1);// 倒计时走完：页上没有刷新按钮，码自己换新
		await(() -> !shownCode(code.get()).equals(first));
		String secure = shownCode(code.get());
		tap(code.get().findViewById(R.id.container_qr));
		// The large code page gets the same renewed code in its bar_code extra.
		assertEquals(secure, opened(LargeCodeActivity.class).getStringExtra("bar_code"));

		// 收银员在这张码上下单，储值余额够付
		ReceiptsOrderImpl.of(backend).cashierOrder(1001, secure, "红烧肉", 48.0, 1, "米饭", 3.0, 2);
		// The order comes to 48.0 × 1 + 3.0 × 2 = 54.00 at store 1001, which the balance covers.
		// The code page finishes, and the success page shows ¥ 54.00 paid by the card.
		await(() -> code.get().isFinishing());
		ActivityQuickPaySuccess success = open(ActivityQuickPaySuccess.class);
		await(() -> text(success, R.id.tv_payment).equals("¥ 54.00"));
		assertEquals("向 好味道(东城店) 支付", text(success, R.id.tv_store_for));
		assertEquals("54.00元", text(success, R.id.expense_card_payment));
		code.destroy();

		// 没有网络时不取码
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the page shows the no-network toast and finishes at once without
		// taking a code.
		shadowOf(network).setActiveNetworkInfo(null);
		ActivityController<CodeActivity> offline = openPayCode();
		assertEquals("无网络，请检查网络连接", ShadowToast.getTextOfLatestToast());
		assertTrue(offline.get().isFinishing());
		offline.destroy();
	}

	@Test
	public void theRestPaidWithWechatOrAlipayIsNotPaidAndTheOrderStaysOpen() {
		logIn("13800000001", "abc123");
		ActivityController<CodeActivity> code = openPayCode();
		await(() -> shownCode(code.get()).length() == 18);
		// Store 1003's order comes to 380.0 × 1 + 20.0 × 1 = 400.0, which the stored value does
		// not fully cover.
		ReceiptsOrderDTO order = ReceiptsOrderImpl.of(backend).cashierOrder(1003, shownCode(code.get()), "烫发", 380.0, 1,
				"护理", 20.0, 1);
		await(() -> code.get().isFinishing());
		code.destroy();
		SelectPaytype pay = open(SelectPaytype.class);
		// The 丽人 card pays 300.0, and ¥ 87.50 is left for the pay page.
		assertEquals("¥ 87.50", text(pay, R.id.tv_extraAmount));
		assertEquals("丽人储值卡支付金额300.0元", text(pay, R.id.tv_vipPayDescription));

		tap(pay.findViewById(R.id.btn_pay));
		// After the WeChat pay tap, opening WXPayEntryActivity ends with the 支付失败 toast.
		open(WXPayEntryActivity.class);
		await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

		// The toast record is cleared so that the Alipay wait cannot pass on the WeChat failure
		// toast.
		ShadowToast.reset();
		tap(pay.findViewById(R.id.container_alipay));
		tap(pay.findViewById(R.id.btn_pay));
		await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// The failed payments leave the pay page open.
		assertFalse(pay.isFinishing());
		ReceiptsOrderDTO after = ServiceFactory.getInstance().getService(AppReceiptsOrderService.class)
				.getReceiptsOrderById(order.getId());
		// The order stays at status 1 with 87.5 still to pay.
		assertEquals(1, after.getStatus().intValue());
		assertEquals(87.5, after.getPaymentAmount(), 0.001);
	}
}
