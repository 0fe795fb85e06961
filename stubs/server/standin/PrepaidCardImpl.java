/*
 * Stand-in for the backend's ExpenseCardService, the customer's stored-value cards (储值卡) kept
 * by CardImpl: the valid and the used-up or expired ones at a seller, a card's records, all the
 * records at a seller by date, and giving a card to a friend (by phone or 宜店号) with the record
 * of cards given and received. The app sends a seller id where the interface names a store or
 * card id (see the parameter names).
 */
package standin;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.core.contract.ServiceException;
import com.x.mymall.mall.contract.dto.CustomerAllCardRecordDTO;
import com.x.mymall.mall.contract.dto.CustomerCardPresentDTO;
import com.x.mymall.mall.contract.dto.CustomerCardRecordDTO;
import com.x.mymall.mall.contract.dto.CustomerExpenseCardDTO;
import com.x.mymall.mall.contract.dto.ExpenseCardInfoDTO;
import com.x.mymall.mall.contract.service.ExpenseCardService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class PrepaidCardImpl {

	static final Class<?> API = ExpenseCardService.class;

	/** 一次转赠 */
	static class Present {
		long from, to, sellerId;
		String cardName, cardNo;
		double balance;
		Date time;
	}

	private final Backend backend;
	private final List<Present> presents = new ArrayList<>();

	PrepaidCardImpl(Backend backend) {
		this.backend = backend;
	}

	private CardImpl card() {
		return backend.impl(CardImpl.class);
	}

	private CustomerExpenseCardDTO dto(CardImpl.Card c) {
		CustomerExpenseCardDTO dto = new CustomerExpenseCardDTO();
		dto.setId(c.id);
		dto.setCardNo(c.cardNo);
		dto.setBalance(c.balance);
		dto.setDenomination(c.denomination);
		dto.setExpiryDate(c.expiry);
		dto.setUsedExplain(card().def(c.sellerId).optString("usedExplain"));
		dto.setCardType(CardImpl.valid(c) ? 1 : c.balance <= 0.005 ? 2 : 3);// 2 已用完 3 已过期
		return dto;
	}

	private ArrayList<CustomerExpenseCardDTO> cards(Long sellerId, boolean valid, Integer pageNo, Integer pageSize) {
		ArrayList<CustomerExpenseCardDTO> list = new ArrayList<>();
		for (CardImpl.Card c : card().cardsOf(backend.customerId(), sellerId)) {
			if (CardImpl.valid(c) == valid) {
				list.add(dto(c));
			}
		}
		return Backend.page(list, pageNo, pageSize);
	}

	public ArrayList<CustomerExpenseCardDTO> getCustomerExpenseCardValidList(Long sellerId, Integer pageNo,
			Integer pageSize) {
		return cards(sellerId, true, pageNo, pageSize);
	}

	public ArrayList<CustomerExpenseCardDTO> getCustomerExpenseCardNullityList(Long sellerId, Integer pageNo,
			Integer pageSize) {
		return cards(sellerId, false, pageNo, pageSize);
	}

	public ExpenseCardInfoDTO getExpenseCardInfo(Long sellerId) {
		ExpenseCardInfoDTO dto = new ExpenseCardInfoDTO();
		dto.setExpenseCardName(card().def(sellerId).optString("expenseCardName"));
		return dto;
	}

	/** 这张卡上顾客自己的记录；页码 -1 为全部 */
	public ArrayList<CustomerCardRecordDTO> getCardOperationRecord(Long cardId, Integer pageNo, Integer pageSize) {
		long customerId = backend.customerId();
		ArrayList<CustomerCardRecordDTO> list = new ArrayList<>();
		for (CardImpl.Record r : card().recordsOfCard(cardId)) {
			if (r.customerId == customerId) {
				CustomerCardRecordDTO dto = new CustomerCardRecordDTO();
				dto.setType(r.consumeType == 3 ? 1 : 2);// 1 门店消费 2 其他
				dto.setStoreName(r.storeName);
				dto.setDescription(r.description);
				dto.setChangeBalance(r.change);
				dto.setBalance(r.balance);
				dto.setCreatedTime(r.time);
				list.add(dto);
			}
		}
		return Backend.page(list, pageNo, pageSize);
	}

	public ArrayList<CustomerAllCardRecordDTO> getAllCardOperationRecord(Long sellerId, Date startTime, Date endTime,
			Integer pageNo, Integer pageSize) {
		ArrayList<CustomerAllCardRecordDTO> list = new ArrayList<>();
		for (CardImpl.Record r : card().recordsOf(backend.customerId(), sellerId, true, startTime, endTime)) {
			CustomerAllCardRecordDTO dto = new CustomerAllCardRecordDTO();
			dto.setSellerId(r.sellerId);
			dto.setConsumeType(r.consumeType);
			dto.setConsumeTypeName(r.typeName);
			dto.setStoreName(r.storeName);
			dto.setDescription(r.description);
			dto.setChangeBalance(r.change);
			dto.setBalance(r.balance);
			dto.setCreatedTime(r.time);
			dto.setOrderType(r.orderType);
			dto.setTradeNo(r.tradeNo);
			list.add(dto);
		}
		return Backend.page(list, pageNo, pageSize);
	}

	/** 把一张有效的储值卡送给手机号或宜店号的主人；对方还不是会员时一并入会 */
	public CustomerExpenseCardDTO cardPresentedFriend(Long cardId, String phoneOrIdNumber) {
		long customerId = backend.customerId();
		CardImpl card = card();
		synchronized (card) {
			CardImpl.Card c = card.card(cardId);
			if (c == null || c.owner != customerId) {
				throw new ServiceException(30003, "储值卡不存在");
			}
			if (!CardImpl.valid(c)) {
				throw new ServiceException(10001, "该储值卡已失效，不能转赠");
			}
			CustomerDTO to = null;
			for (CustomerDTO x : backend.account.customers.values()) {
				if (x.getPhoneNumber().equals(phoneOrIdNumber) || phoneOrIdNumber.equals(x.getIdNumber())) {
					to = x;
				}
			}
			if (to == null) {
				throw new ServiceException(20001, "该用户不存在，请核对手机号或宜店号");
			}
			if (to.getId() == customerId) {
				throw new ServiceException(10001, "不能转赠给自己");
			}
			CustomerDTO me = backend.account.customers.get(customerId);
			Date now = new Date();
			c.owner = to.getId();
			card.record(customerId, c.sellerId, c.id, -c.balance, c.balance, 5, "转赠", now).description =
					"转赠给" + to.getPhoneNumber();
			card.record(to.getId(), c.sellerId, c.id, c.balance, c.balance, 2, "获赠", now).description =
					"来自" + me.getPhoneNumber();
			if (card.member(to.getId(), c.sellerId) == null) {
				card.join(to.getId(), c.sellerId);
			}
			backend.assetUpdated(to.getId(), "AssetUpdate_newExpenseCard");
			Present p = new Present();
			p.from = customerId;
			p.to = to.getId();
			p.sellerId = c.sellerId;
			p.cardName = card.def(c.sellerId).optString("expenseCardName");
			p.cardNo = c.cardNo;
			p.balance = c.balance;
			p.time = now;
			presents.add(0, p);
			return dto(c);
		}
	}

	/** type 1 我送出的，2 我收到的；sellerId 为空时所有商家的 */
	public ArrayList<CustomerCardPresentDTO> getCardPresentList(int type, Long sellerId, Integer pageNo,
			Integer pageSize) {
		long customerId = backend.customerId();
		ArrayList<CustomerCardPresentDTO> list = new ArrayList<>();
		synchronized (card()) {
			for (Present p : presents) {
				if ((type == 1 ? p.from : p.to) == customerId && (sellerId == null || sellerId == p.sellerId)) {
					CustomerCardPresentDTO dto = new CustomerCardPresentDTO();
					dto.setCardName(p.cardName);
					dto.setCardNo(p.cardNo);
					dto.setCardBalance(p.balance);
					dto.setCreateDate(p.time);
					dto.setStatus(3);// 已到对方账户
					dto.setPhoneNumber(backend.account.customers.get(type == 1 ? p.to : p.from).getPhoneNumber());
					list.add(dto);
				}
			}
		}
		return Backend.page(list, pageNo, pageSize);
	}
}
