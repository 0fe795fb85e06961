/*
 * Scans a bill into MainFrame, checks the amounts ActivityQuickPay and its goods list show, and
 * pays the bill with customer 13800000001's member card. The rebate balance is switched on, then
 * off, then on again before paying. The bill is one dish at 313.00 plus four rice at 3.00, 325.00
 * in all, and the 8.8 折 card discount brings it to 286.00. After paying, the success screen and
 * card 101 on the server show how that sum was split.
 */
package com.pelvato.Customer;

import static com.pelvato.Customer.CardWalletTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelvato.Customer.activities.ActivityQuickPay;
import com.pelvato.Customer.activities.ActivityQuickPayGoodList;
import com.pelvato.Customer.activities.ActivityQuickPaySuccess;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.x.mymall.store.contract.dto.CustomerCardListDTO;
import com.x.mymall.store.contract.service.CustomerCardService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.ReceiptsOrderImpl;

/** Paying a scanned bill with the member card and the stored-value balance. */
public class QuickPayTest extends AppTestBase {

	/** 卡包的"扫一扫"扫到 text，扫码页把结果交回 MainFrame（请求码 121） */
	private static void scan(MainFrame main, String text) {
		tap(main.findViewById(R.id.container_scan));
		// The scan button starts the capture screen for a result; its intent is kept so a result
		// can be handed back as if the scanner had answered.
		Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
		// The result carries type 4 and the scanned text under data, so no camera is involved
		// here.
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("type", 4).putExtra("data", text));
	}

	@Test
	public void scannedBillPaidWithStoredValueAndRebateAtTheCardDiscount() {
		logIn("13800000001", "abc123");
		MainFrame main = CardWalletTest.startMain(new Intent());
		ReceiptsOrderDTO bill = ReceiptsOrderImpl.of(backend).cashierOrder(1001, null, "水煮鱼", 313.0, 1, "米饭", 3.0, 4);
		scan(main, "bill:abc");
		// Text after bill: that is not an order id is refused with this toast.
		assertEquals("二维码有误", ShadowToast.getTextOfLatestToast());
		scan(main, "bill:" + bill.getId());
		ActivityQuickPay pay = open(ActivityQuickPay.class);
		// 325.00 × 0.88 = 286.00, the amount due at the card discount.
		await(() -> text(pay, R.id.tv_money).equals("¥ 286.00"));
		assertEquals("¥ 325.00", text(pay, R.id.tv_total_amount));

		tap(pay.findViewById(R.id.scan));
		ActivityQuickPayGoodList goods = open(ActivityQuickPayGoodList.class);
		await(() -> text(goods, R.id.tv_goods_totalcount).equals("2"));
		assertEquals("合计 ¥ 325.00", text(goods, R.id.tv_goods_totalamount));

		// 储值余额 270 不够 8.8 折后的 286：不用返利余额时付不了，用上就够
		tap(pay.findViewById(R.id.container_vip));
		assertEquals("确认支付 ¥286.00", text(pay, R.id.btn_pay));
		tap(pay.findViewById(R.id.container_vip));
		// The second tap switches the rebate off again, so the button shows the shortage and is
		// disabled; the third tap switches it back on before paying.
		assertEquals("余额不足", text(pay, R.id.btn_pay));
		assertFalse(pay.findViewById(R.id.btn_pay).isEnabled());
		tap(pay.findViewById(R.id.container_vip));
		tap(pay.findViewById(R.id.btn_pay));
		await(() -> pay.isFinishing());
		ActivityQuickPaySuccess success = open(ActivityQuickPaySuccess.class);
		await(() -> text(success, R.id.tv_payment).equals("¥ 286.00"));
		assertEquals("270.00元", text(success, R.id.expense_card_payment));
		// 270.00 from stored value plus 16.00 from rebate makes up the 286.00 paid.
		assertEquals("16.00元", text(success, R.id.vip_card_payment));

		CustomerCardListDTO card = ServiceFactory.getInstance().getService(CustomerCardService.class).getCardDetail(101L);
		// The stored value is used up, and 4.00 of rebate is left on card 101 after 16.00 was
		// spent.
		assertEquals(0.0, card.getExpenseBalance(), 0.001);
		assertEquals(4.0, card.getVipCardBalance(), 0.001);
	}
}
