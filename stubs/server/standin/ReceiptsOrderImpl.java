/*
 * Stand-in for the backend's receipts orders (收款单) and the AppReceiptsOrderService calls the
 * customer app makes, with the cashier's side that the app meets: cashierOrder() is what a
 * cashier's till does (a test calls it to act as the cashier). An order placed on a customer's
 * payment code is paid from the customer's cards at once when they cover it, else the rest waits
 * for the customer to pay in the app; an order without a code is a bill the customer scans
 * ("bill:<id>") and pays in the app. The orders of seed/receipts.json are the customers' history.
 * The state is kept under CardImpl's lock, as the cards it pays with.
 */
package standin;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.core.contract.ServiceException;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGifttokenDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGoodsDTO;
import com.x.mymall.receipts.contract.service.AppReceiptsOrderService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReceiptsOrderImpl {

	static final Class<?> API = AppReceiptsOrderService.class;
	/** 付款码页面等收款单的最长时间，短于 App 的 120 秒 */
	static final long POLL_MS = 100 * 1000;
	static final byte WAITING = 1, DONE = 3;

	private final Backend backend;
	private final Map<Long, ReceiptsOrderDTO> orders = new LinkedHashMap<>();
	/** 付款码 -> 在它上面下的收款单 */
	private final Map<String, Long> byCode = new HashMap<>();
	private long nextId = 10001;

	ReceiptsOrderImpl(Backend backend) {
		this.backend = backend;
	}

	/** 测试拿它当收银员用 */
	public static ReceiptsOrderImpl of(Backend backend) {
		return backend.impl(ReceiptsOrderImpl.class);
	}

	CardImpl card() {
		return backend.impl(CardImpl.class);
	}

	/** seed/receipts.json 的历史收款单，按当时付的返利余额、储值余额付清；CardImpl 持锁调用 */
	void replay() {
		for (JSONObject o : Backend.seedList("receipts", "orders")) {
			JSONArray g = o.optJSONArray("goods");
			Object[] goods = new Object[g.length() * 3];
			for (int i = 0; i < g.length(); i++) {
				goods[i * 3] = g.optJSONObject(i).optString("name");
				goods[i * 3 + 1] = g.optJSONObject(i).optDouble("price");
				goods[i * 3 + 2] = g.optJSONObject(i).optInt("quantity");
			}
			Date time = CardImpl.daysAgo(o.optInt("daysAgo"));
			ReceiptsOrderDTO dto = newOrder(o.optLong("id"), o.optLong("storeId"), goods, time);
			JSONArray tokens = o.optJSONArray("gifttokens");
			List<ReceiptsOrderGifttokenDTO> list = new ArrayList<>();
			double tokenAmount = 0;
			for (int i = 0; tokens != null && i < tokens.length(); i++) {
				// 顾客在这单上交出的券：种子里他在该门店当天用掉的那张
				GiftDefImpl.Def def = backend.impl(GiftDefImpl.class).def(tokens.optJSONObject(i).optLong("giftDefId"));
				ReceiptsOrderGifttokenDTO t = new ReceiptsOrderGifttokenDTO();
				t.setId(dto.getId() * 100 + i);
				t.setOrderId(dto.getId());
				t.setGiftTokenId(backend.impl(GiftTokenImpl.class)
						.usedAt(o.optLong("customerId"), def.id, dto.getStoreId(), time).id);
				t.setName(def.name);
				t.setNumber(tokens.optJSONObject(i).optString("number"));
				t.setValueAmount(def.value);
				tokenAmount += t.getValueAmount();
				list.add(t);
			}
			dto.setGifttokenDTOList(list);
			dto.setGifttokenCount(list.size());
			dto.setGifttokenTotalAmount(tokenAmount);
			dto.setReceivableAmount(CardImpl.round(dto.getTotalAmount() - tokenAmount));
			dto.setOperatorName(o.optString("operator"));
			orders.put(dto.getId(), dto);
			complete(dto, o.optLong("customerId"), o.optDouble("vipPay"), o.optDouble("expensePay"), time);
		}
	}

	/** goods 依次为 名称、单价、数量 */
	private ReceiptsOrderDTO newOrder(long id, long storeId, Object[] goods, Date time) {
		StoreDTO store = card().shop().store(storeId);
		ReceiptsOrderDTO o = new ReceiptsOrderDTO();
		o.setId(id);
		o.setSellerId(store.getSellerId());
		o.setStoreId(storeId);
		o.setStoreName(store.getName());
		o.setCreatedTime(time);
		o.setSerialNumber(String.format("%tY%<tm%<td%08d", time, id));
		o.setOperatorName("收银员");
		List<ReceiptsOrderGoodsDTO> list = new ArrayList<>();
		double total = 0;
		int count = 0;
		for (int i = 0; i + 2 < goods.length; i += 3) {
			ReceiptsOrderGoodsDTO g = new ReceiptsOrderGoodsDTO();
			g.setId(id * 100 + i / 3);
			g.setOrderId(id);
			g.setType(1);
			g.setName((String) goods[i]);
			g.setUnitPrice(((Number) goods[i + 1]).doubleValue());
			g.setQuantity(((Number) goods[i + 2]).intValue());
			total += g.getUnitPrice() * g.getQuantity();
			count += g.getQuantity();
			list.add(g);
		}
		o.setGoodsDTOList(list);
		o.setGoodsCount(count);
		o.setGoodsTotalAmount(CardImpl.round(total));
		o.setTotalAmount(CardImpl.round(total));
		o.setReceivableAmount(CardImpl.round(total));
		o.setActuallyAmount(CardImpl.round(total));
		o.setPaymentAmount(CardImpl.round(total));
		o.setDiscountAmount(0.0);
		o.setGoodsDiscountTotalAmount(0.0);
		o.setMergeCardPaymentAmount(0.0);
		o.setMergeExpenseCardPaymentAmount(0.0);
		o.setPaymentType((byte) 0);
		o.setStatus(WAITING);
		return o;
	}

	private void bind(ReceiptsOrderDTO o, long customerId) {
		CustomerDTO c = backend.account.customers.get(customerId);
		o.setCustomerId(customerId);
		o.setCustomerPhoneNumber(c.getPhoneNumber());
		o.setCustomerIdNumber(c.getIdNumber());
	}

	/** 用会员卡付清应收：返利余额 vip、储值余额 expense（余额不足时什么也不变） */
	void complete(ReceiptsOrderDTO o, long customerId, double vip, double expense, Date time) {
		card().pay(customerId, o.getSellerId(), vip, expense, o.getStoreName(), o.getSerialNumber(), time);
		bind(o, customerId);
		o.setMergeCardPaymentAmount(CardImpl.round(vip));
		o.setMergeExpenseCardPaymentAmount(CardImpl.round(expense));
		o.setUserExpenseCardName(card().def(o.getSellerId()).optString("expenseCardName"));
		o.setActuallyAmount(CardImpl.round(vip + expense));
		o.setPaymentAmount(0.0);
		o.setFinishedTime(time);
		o.setStatus(DONE);
	}

	/**
	 * 收银端：在门店开一张收款单，goods 依次为 名称、单价、数量。secureCode 是顾客出示的付款码
	 * 时，先用顾客在本商家的储值余额、再用返利余额抵扣，付清即完成，不足部分待顾客在 App 里付；
	 * secureCode 为空时是等顾客扫码（bill:<id>）付款的账单。
	 */
	public ReceiptsOrderDTO cashierOrder(long storeId, String secureCode, Object... goods) {
		CardImpl card = card();
		synchronized (card) {
			card.history();
			ReceiptsOrderDTO o = newOrder(nextId++, storeId, goods, new Date());
			if (secureCode != null) {
				long customerId = backend.impl(SecureCodeImpl.class).take(secureCode, o.getSellerId()).customerId;
				double due = o.getReceivableAmount();
				CardImpl.Member m = card.member(customerId, o.getSellerId());
				double expense = m == null ? 0 : Math.min(due, card.expenseBalance(customerId, o.getSellerId()));
				double vip = m == null ? 0 : Math.min(CardImpl.round(due - expense), m.vip);
				if (expense + vip > due - 0.005) {
					complete(o, customerId, vip, expense, o.getCreatedTime());
					backend.assetUpdated(customerId, "AssetUpdate_newCompletedTrade");
				} else {
					bind(o, customerId);
					o.setMergeExpenseCardPaymentAmount(expense);
					o.setMergeCardPaymentAmount(vip);
					o.setUserExpenseCardName(m == null ? null : card.def(o.getSellerId()).optString("expenseCardName"));
					o.setPaymentAmount(CardImpl.round(due - expense - vip));
				}
				byCode.put(secureCode, o.getId());
			}
			orders.put(o.getId(), o);
			card.notifyAll();
			return o;
		}
	}

	/** 调用者持 CardImpl 的锁；顾客自己的收款单，还没人付的账单谁都能看，其他 10001 */
	ReceiptsOrderDTO visible(Long id) {
		long customerId = backend.customerId();
		card().history();
		ReceiptsOrderDTO o = id == null ? null : orders.get(id);
		if (o == null || (o.getCustomerId() != null && o.getCustomerId() != customerId)) {
			throw new ServiceException(10001, "订单不存在");
		}
		return o;
	}

	public ReceiptsOrderDTO getReceiptsOrderById(Long id) {
		synchronized (card()) {
			return visible(id);
		}
	}

	public ArrayList<ReceiptsOrderGoodsDTO> getReceiptsOrderGoodsList(Long receiptsOrderId) {
		synchronized (card()) {
			return new ArrayList<>(visible(receiptsOrderId).getGoodsDTOList());
		}
	}

	/** 按流水号找自己的收款单（App 不传门店） */
	public ReceiptsOrderDTO getReceiptsOrderInfoByOrderNo(String orderNo, Long storeId) {
		long customerId = backend.customerId();
		synchronized (card()) {
			card().history();
			for (ReceiptsOrderDTO o : orders.values()) {
				if (o.getSerialNumber().equals(orderNo) && o.getCustomerId() != null && o.getCustomerId() == customerId) {
					return o;
				}
			}
			throw new ServiceException(10001, "订单不存在");
		}
	}

	/** 等收银员在这个付款码上下单；付款码过期或到时没有时 null */
	public ReceiptsOrderDTO queryReceiptsOrderBySecureCode(String secureCode) throws InterruptedException {
		long customerId = backend.customerId();
		CardImpl lock = card();
		long end = System.currentTimeMillis() + POLL_MS;
		synchronized (lock) {
			while (true) {
				Long id = byCode.get(secureCode);
				if (id != null) {
					return orders.get(id);
				}
				SecureCodeImpl.Code code = backend.impl(SecureCodeImpl.class).code(secureCode);
				long left = end - System.currentTimeMillis();
				if (code == null || code.customerId != customerId || left <= 0) {
					return null;
				}
				lock.wait(left);
			}
		}
	}
}
