/*
 * Stand-in for the backend's AppReceiptsOrderServiceV2.payInApp: opens a channel payment of the
 * rest of a receipts order that the customer pays in the app, and answers the parameters the
 * WeChat (paymentType 4) or Alipay (10) SDK takes. The payment itself never comes through here
 * (the SDKs are stand-ins that answer unpaid), so the order stays waiting.
 */
package standin;

import com.x.mymall.core.contract.ServiceException;
import com.x.mymall.receipts.contract.dto.ChannelPayDTO;
import com.x.mymall.receipts.contract.dto.ChannelPayResultDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.x.mymall.receipts.contract.service.AppReceiptsOrderServiceV2;

class ReceiptsPayImpl {

	static final Class<?> API = AppReceiptsOrderServiceV2.class;

	private final Backend backend;

	ReceiptsPayImpl(Backend backend) {
		this.backend = backend;
	}

	public ChannelPayResultDTO payInApp(ChannelPayDTO pay) {
		long customerId = backend.customerId();
		ReceiptsOrderImpl receipts = backend.impl(ReceiptsOrderImpl.class);
		synchronized (receipts.card()) {
			ReceiptsOrderDTO o = receipts.visible(pay.getReceiptsOrderId());
			if (o.getCustomerId() == null || o.getCustomerId() != customerId || o.getStatus() != ReceiptsOrderImpl.WAITING
					|| o.getPaymentAmount() <= 0) {
				throw new ServiceException(10001, "该订单无需支付");
			}
			String payNo = o.getSerialNumber() + pay.getPaymentType();
			ChannelPayResultDTO result = new ChannelPayResultDTO();
			if (pay.getPaymentType() != null && pay.getPaymentType() == 4) {
				result.setWxPayInfo(String.format("{\"appId\":\"wx-standin\",\"package\":\"prepay_id=%s\","
						+ "\"nonceStr\":\"%x\",\"timeStamp\":\"%d\",\"paySign\":\"%x\"}", payNo, System.nanoTime(),
						System.currentTimeMillis() / 1000, (payNo + o.getPaymentAmount()).hashCode()));
				result.setSubMechtId(String.valueOf(o.getSellerId()));
			} else if (pay.getPaymentType() != null && pay.getPaymentType() == 10) {
				result.setAlipayOrderNum("out_trade_no=" + payNo + "&total_amount=" + o.getPaymentAmount()
						+ "&subject=" + o.getStoreName());
			} else {
				throw new ServiceException(30002, "不支持的支付方式");
			}
			return result;
		}
	}
}
