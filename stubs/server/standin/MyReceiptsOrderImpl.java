/*
 * Stand-in for the backend's AppMyReceiptsOrderService, the customer's side of the receipts
 * orders kept by ReceiptsOrderImpl: an order's detail, goods and gift tokens, and paying a scanned
 * bill with the member card (返利余额) and the stored-value balance at a discount the customer has.
 */
package standin;

import com.x.mymall.core.contract.ServiceException;
import com.x.mymall.receipts.contract.dto.QuickCompleteReceipsOrderDTO;
import com.x.mymall.receipts.contract.dto.QuickReceiptsCustomerAssetInfoDTO;
import com.x.mymall.receipts.contract.dto.QuickReceiptsOrderPaymentParamDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGifttokenDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGoodsDTO;
import com.x.mymall.receipts.contract.service.AppMyReceiptsOrderService;
import com.x.mymall.store.contract.dto.CustomerAssetInfoDTO;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardDTO;
import com.x.mymall.store.contract.dto.ExpenseCardListDTO;
import com.x.mymall.store.contract.dto.PrepaidCardDiscountInfoDTO;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

class MyReceiptsOrderImpl {

	static final Class<?> API = AppMyReceiptsOrderService.class;

	private final Backend backend;

	MyReceiptsOrderImpl(Backend backend) {
		this.backend = backend;
	}

	private ReceiptsOrderImpl receipts() {
		return backend.impl(ReceiptsOrderImpl.class);
	}

	public ReceiptsOrderDTO getReceiptsOrderById(Long id) {
		return receipts().getReceiptsOrderById(id);
	}

	public ArrayList<ReceiptsOrderGoodsDTO> getReceiptsOrderGoodsList(Long receiptsOrderId) {
		return receipts().getReceiptsOrderGoodsList(receiptsOrderId);
	}

	public ArrayList<ReceiptsOrderGifttokenDTO> getReceiptsOrderGifttokenList(Long receiptsOrderId) {
		synchronized (receipts().card()) {
			ReceiptsOrderDTO o = receipts().visible(receiptsOrderId);
			return o.getGifttokenDTOList() == null ? new ArrayList<ReceiptsOrderGifttokenDTO>()
					: new ArrayList<>(o.getGifttokenDTOList());
		}
	}

	/** 还没付的账单 */
	private ReceiptsOrderDTO bill(Long id) {
		ReceiptsOrderDTO o = receipts().visible(id);
		if (o.getStatus() != ReceiptsOrderImpl.WAITING || o.getCustomerId() != null) {
			throw new ServiceException(10001, "该账单已支付");
		}
		return o;
	}

	/** 扫到的账单和顾客在该商家能用来付款的卡；没有该商家的会员卡时 null */
	public QuickReceiptsCustomerAssetInfoDTO quickGetReceipsOrderOrderInfo(Long receiptsOrderId) {
		long customerId = backend.customerId();
		CardImpl card = receipts().card();
		synchronized (card) {
			ReceiptsOrderDTO o = bill(receiptsOrderId);
			CardImpl.Member m = card.member(customerId, o.getSellerId());
			if (m == null) {
				return null;
			}
			JSONObject def = card.def(o.getSellerId());
			CustomerAssetInfoDTO asset = new CustomerAssetInfoDTO();
			asset.setCustomerId(customerId);
			CustomerPrepaidCardDTO vip = new CustomerPrepaidCardDTO();
			vip.setSellerId(o.getSellerId());
			vip.setName(def.optString("cardName"));
			vip.setBalance(m.vip);
			asset.setCustomerPrepaidCard(vip);
			if (def.has("discount")) {
				PrepaidCardDiscountInfoDTO discount = new PrepaidCardDiscountInfoDTO();
				discount.setDiscount(def.optDouble("discount"));
				asset.setDiscountInfo(discount);
			}
			ArrayList<ExpenseCardListDTO> expenseCards = new ArrayList<>();
			double balance = card.expenseBalance(customerId, o.getSellerId());
			if (balance > 0) {
				ExpenseCardListDTO expense = new ExpenseCardListDTO();
				expense.setSellerId(o.getSellerId());
				expense.setExpenseCardName(def.optString("expenseCardName"));
				expense.setExpenseCardTotalAmount(balance);
				expense.setDiscount(def.has("expenseDiscount") ? def.optDouble("expenseDiscount") : null);
				expenseCards.add(expense);
			}
			asset.setExpenseCardList(expenseCards);
			asset.setExpenseCardTotalAmount(balance);
			asset.setGroupCustomerList(new ArrayList<String>());
			QuickReceiptsCustomerAssetInfoDTO dto = new QuickReceiptsCustomerAssetInfoDTO();
			dto.setReceiptsOrderDTO(o);
			dto.setCustomerAssetInfoDTO(asset);
			return dto;
		}
	}

	/**
	 * 顾客付账单：type 1 为返利余额，type 2 为储值余额（identifier 为商家 id）；折扣须是会员卡或
	 * 储值卡的，两者之和须等于按折扣算出的应付。
	 */
	public ReceiptsOrderDTO quickCompleteReceipsOrderByCustomer1(QuickCompleteReceipsOrderDTO pay) {
		long customerId = backend.customerId();
		CardImpl card = receipts().card();
		synchronized (card) {
			ReceiptsOrderDTO o = bill(pay.getReceiptsOrderId());
			JSONObject def = card.def(o.getSellerId());
			double total = o.getTotalAmount();
			Double discount = pay.getDiscount();
			if (discount != null && discount != def.optDouble("discount") && discount != def.optDouble("expenseDiscount")) {
				throw new ServiceException(10001, "折扣有误");
			}
			double receivable = discount == null ? total : CardImpl.round(total * discount / 10);
			double vip = 0, expense = 0;
			for (QuickReceiptsOrderPaymentParamDTO p : pay.getPaymentParamList()) {
				double amount = Double.parseDouble(p.getPaymentAmount());
				if (p.getType() == 2 && !String.valueOf(o.getSellerId()).equals(p.getIdentifier())) {
					throw new ServiceException(30003, "储值卡不能在本店使用");
				}
				if (p.getType() == 1) {
					vip += amount;
				} else if (p.getType() == 2) {
					expense += amount;
				} else {
					throw new ServiceException(30002, "支付方式无效");
				}
			}
			if (Math.abs(vip + expense - receivable) > 0.005) {
				throw new ServiceException(10001, "支付金额与应付金额不符");
			}
			receipts().complete(o, customerId, vip, expense, new Date());
			backend.assetUpdated(customerId, "AssetUpdate_newCompletedTrade");
			o.setDiscount(discount);
			o.setDiscountAmount(CardImpl.round(total - receivable));
			o.setReceivableAmount(receivable);
			return o;
		}
	}
}
