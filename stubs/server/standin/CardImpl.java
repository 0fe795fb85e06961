/*
 * Stand-in for the backend's member cards (CustomerCardService), from seed/cards.json: each
 * seller's card (colours, member discount, its stored-value card), the customers' cards with their
 * 返利余额, their stored-value cards (储值卡) and a record of every change to these balances.
 * The other card and receipts parts of the stand-in keep their state under this object's lock and
 * pay with the cards through pay(); the receipts history of seed/receipts.json is paid the same way
 * the first time the cards are used.
 */
package standin;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.core.contract.ServiceException;
import com.x.mymall.store.contract.dto.CustomerCardExplainAndListDTO;
import com.x.mymall.store.contract.dto.CustomerCardListDTO;
import com.x.mymall.store.contract.dto.PrepaidCardDiscountInfoDTO;
import com.x.mymall.store.contract.service.CustomerCardService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CardImpl {

	static final Class<?> API = CustomerCardService.class;
	static final long DAY = 24L * 3600 * 1000;

	/** 顾客在一个商家的会员卡 */
	static class Member {
		long customerId, sellerId;
		double vip;// 返利余额
	}

	/** 储值卡 */
	static class Card {
		long id, owner, sellerId;
		String cardNo;
		double denomination, balance;
		Date created, expiry;
	}

	/** 一次余额变动；cardId 为空时是返利余额的 */
	static class Record {
		long id, customerId, sellerId;
		Long cardId;
		int consumeType;// 1 购卡 2 获赠 3 消费 5 转赠
		int orderType;// 1 收款单 2 商城订单
		String typeName, description, storeName, tradeNo;
		double change, balance;
		Date time;
	}

	private final Backend backend;
	private final Map<Long, JSONObject> defs = new LinkedHashMap<>();
	private final String cardExplain;
	private final List<Member> members = new ArrayList<>();
	private final Map<Long, Card> cards = new LinkedHashMap<>();
	private final List<Record> records = new ArrayList<>();
	private long nextId = 100000;
	private boolean history;

	CardImpl(Backend backend) {
		this.backend = backend;
		cardExplain = Backend.seed("cards").optString("cardExplain");
		for (JSONObject d : Backend.seedList("cards", "cards")) {
			defs.put(d.optLong("sellerId"), d);
		}
		for (JSONObject m : Backend.seedList("cards", "members")) {
			Member member = new Member();
			member.customerId = m.optLong("customerId");
			member.sellerId = m.optLong("sellerId");
			members.add(member);
			if (m.optDouble("vipBalance", 0) > 0) {
				member.vip = m.optDouble("vipBalance");
				record(member.customerId, member.sellerId, null, member.vip, member.vip, 2, "消费返利",
						daysAgo(m.optInt("daysAgo")));
			}
		}
		for (JSONObject c : Backend.seedList("cards", "expenseCards")) {
			issue(c.optLong("id"), c.optLong("customerId"), c.optLong("sellerId"), c.optDouble("denomination"),
					daysAgo(c.optInt("daysAgo")));
		}
	}

	static Date daysAgo(int days) {
		return new Date(System.currentTimeMillis() - days * DAY);
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	ShopImpl shop() {
		return backend.impl(ShopImpl.class);
	}

	/** 历史收款单在卡第一次被用到时付款记账（那时门店才有） */
	void history() {
		if (!history) {
			history = true;
			backend.impl(ReceiptsOrderImpl.class).replay();
		}
	}

	/** 商家的卡种，没有时 10001 */
	JSONObject def(long sellerId) {
		JSONObject d = defs.get(sellerId);
		if (d == null) {
			throw new ServiceException(10001, "该商家暂未发行会员卡");
		}
		return d;
	}

	synchronized Member member(long customerId, long sellerId) {
		history();
		for (Member m : members) {
			if (m.customerId == customerId && m.sellerId == sellerId) {
				return m;
			}
		}
		return null;
	}

	synchronized Card card(long id) {
		history();
		return cards.get(id);
	}

	static boolean valid(Card c) {
		return c.balance > 0.005 && c.expiry.after(new Date());
	}

	/** 顾客在商家的储值卡，先到期的在前 */
	synchronized List<Card> cardsOf(long customerId, long sellerId) {
		history();
		List<Card> list = new ArrayList<>();
		for (Card c : cards.values()) {
			if (c.owner == customerId && c.sellerId == sellerId) {
				list.add(c);
			}
		}
		list.sort(Comparator.comparing(c -> c.expiry));
		return list;
	}

	double expenseBalance(long customerId, long sellerId) {
		double sum = 0;
		for (Card c : cardsOf(customerId, sellerId)) {
			sum += valid(c) ? c.balance : 0;
		}
		return round(sum);
	}

	/** 顾客在商家的余额变动（储值卡的或返利余额的），新的在前 */
	synchronized List<Record> recordsOf(long customerId, long sellerId, boolean ofCards, Date start, Date end) {
		history();
		List<Record> list = new ArrayList<>();
		for (Record r : records) {
			if (r.customerId == customerId && r.sellerId == sellerId && (r.cardId != null) == ofCards
					&& (start == null || !r.time.before(start)) && (end == null || !r.time.after(end))) {
				list.add(r);
			}
		}
		list.sort(Comparator.comparing((Record r) -> r.time).thenComparing(r -> r.id).reversed());
		return list;
	}

	synchronized List<Record> recordsOfCard(long cardId) {
		List<Record> list = new ArrayList<>();
		for (Record r : records) {
			if (r.cardId != null && r.cardId == cardId) {
				list.add(r);
			}
		}
		list.sort(Comparator.comparing((Record r) -> r.time).thenComparing(r -> r.id).reversed());
		return list;
	}

	synchronized Record record(long customerId, long sellerId, Long cardId, double change, double balance,
			int consumeType, String typeName, Date time) {
		Record r = new Record();
		r.id = nextId++;
		r.customerId = customerId;
		r.sellerId = sellerId;
		r.cardId = cardId;
		r.change = round(change);
		r.balance = round(balance);
		r.consumeType = consumeType;
		r.typeName = typeName;
		r.time = time;
		records.add(r);
		return r;
	}

	/** 发一张储值卡 */
	synchronized Card issue(long id, long owner, long sellerId, double denomination, Date time) {
		Card c = new Card();
		c.id = id;
		c.owner = owner;
		c.sellerId = sellerId;
		c.cardNo = String.format("%d%07d", sellerId, id);
		c.denomination = c.balance = denomination;
		c.created = time;
		c.expiry = new Date(time.getTime() + def(sellerId).optInt("validDays", 365) * DAY);
		cards.put(id, c);
		Record r = record(owner, sellerId, id, denomination, denomination, 1, "购卡", time);
		r.description = "面值" + round(denomination) + "元";
		r.orderType = 2;// 网上买的卡，MallOrderImpl 有它的订单
		r.tradeNo = MallOrderImpl.orderNo(id, time);
		return c;
	}

	/** 入会：发会员卡，新会员活动的返利余额随卡到账 */
	synchronized Member join(long customerId, long sellerId) {
		def(sellerId);
		Member m = new Member();
		m.customerId = customerId;
		m.sellerId = sellerId;
		members.add(m);
		double cash = backend.impl(MarketingMeansImpl.class).newMemberCash(sellerId);
		if (cash > 0) {
			m.vip = cash;
			record(customerId, sellerId, null, cash, cash, 2, "新会员返利", new Date());
		}
		backend.assetUpdated(customerId, "AssetUpdate_newPrepaidCard");
		return m;
	}

	/**
	 * 顾客在商家的门店付款：返利余额付 vip，储值余额付 expense（先到期的卡先扣）。
	 * 没有会员卡时 30003，余额不足时 30001，都是什么也不扣。
	 */
	synchronized void pay(long customerId, long sellerId, double vip, double expense, String storeName,
			String tradeNo, Date time) {
		Member m = member(customerId, sellerId);
		if (m == null) {
			throw new ServiceException(30003, "您还没有该商家的会员卡");
		}
		if (vip > m.vip + 0.005) {
			throw new ServiceException(30001, "返利余额不足");
		}
		if (expense > expenseBalance(customerId, sellerId) + 0.005) {
			throw new ServiceException(30001, "储值余额不足");
		}
		if (vip > 0.005) {
			m.vip = round(m.vip - vip);
			trade(record(customerId, sellerId, null, -vip, m.vip, 3, "消费", time), storeName, tradeNo);
		}
		double rest = round(expense);
		for (Card c : cardsOf(customerId, sellerId)) {
			if (rest > 0.005 && valid(c)) {
				double part = Math.min(rest, c.balance);
				c.balance = round(c.balance - part);
				rest = round(rest - part);
				trade(record(customerId, sellerId, c.id, -part, c.balance, 3, "消费", time), storeName, tradeNo);
			}
		}
	}

	private static void trade(Record r, String storeName, String tradeNo) {
		r.storeName = storeName;
		r.tradeNo = tradeNo;
		r.orderType = 1;
	}

	/** 顾客眼里的一张会员卡（持有或可领取） */
	CustomerCardListDTO cardDto(long customerId, long sellerId) {
		JSONObject d = def(sellerId);
		Member m = member(customerId, sellerId);
		CustomerCardListDTO dto = new CustomerCardListDTO();
		dto.setSellerId(sellerId);
		dto.setCardName(d.optString("cardName"));
		dto.setBackGroundColor(d.optString("backGroundColor"));
		dto.setTextColor(d.optString("textColor"));
		dto.setCardDescribe(d.optString("describe"));
		dto.setAuthentication(d.optBoolean("authentication"));
		dto.setShareTitle(d.optString("cardName"));
		dto.setShareChargeUrl("http://m.mall-app.example/card/detail?sellerId=" + sellerId);
		dto.setShareDesc(d.optString("describe"));
		dto.setOwn(m != null);
		dto.setVipCardBalance(m == null ? 0 : m.vip);
		dto.setExpenseBalance(expenseBalance(customerId, sellerId));
		int count = 0;
		for (Card c : cardsOf(customerId, sellerId)) {
			count += valid(c) ? 1 : 0;
		}
		dto.setExpenseCount(count);
		dto.setStoreCount(shop().storesOfSeller(sellerId).size());
		List<PrepaidCardDiscountInfoDTO> discounts = new ArrayList<>();
		if (d.has("discount")) {
			PrepaidCardDiscountInfoDTO discount = new PrepaidCardDiscountInfoDTO();
			discount.setDiscount(d.optDouble("discount"));
			discount.setStoreName(shop().seller(sellerId).getDisplayName());
			discount.setIsLimitCount(false);// 种子里的会员折扣不限次数、不限日期
			discount.setIsLimitDate(false);
			discounts.add(discount);
		}
		dto.setDiscountInfoDTOs(discounts);
		dto.setCustomerGiftTokenDTOs(m == null ? new ArrayList<>()
				: backend.impl(GiftTokenImpl.class).validOf(customerId, sellerId));
		return dto;
	}

	public synchronized ArrayList<CustomerCardListDTO> getCardList(Integer pageNo, Integer pageSize) {
		long customerId = backend.customerId();
		history();
		ArrayList<CustomerCardListDTO> list = new ArrayList<>();
		for (Member m : members) {
			if (m.customerId == customerId) {
				list.add(cardDto(customerId, m.sellerId));
			}
		}
		return Backend.page(list, pageNo, pageSize);
	}

	/** 不是该商家会员时 70001，App 转去领卡 */
	public synchronized CustomerCardListDTO getCardDetail(Long sellerId) {
		long customerId = backend.customerId();
		if (member(customerId, sellerId) == null) {
			throw new ServiceException(70001, "您还不是该商家的会员");
		}
		return cardDto(customerId, sellerId);
	}

	/** 推荐给顾客的卡：还没领的 */
	public synchronized CustomerCardExplainAndListDTO getNotHaveCardList(Integer pageNo, Integer pageSize) {
		long customerId = backend.customerId();
		ArrayList<CustomerCardListDTO> list = new ArrayList<>();
		for (Long sellerId : defs.keySet()) {
			if (member(customerId, sellerId) == null) {
				list.add(cardDto(customerId, sellerId));
			}
		}
		CustomerCardExplainAndListDTO dto = new CustomerCardExplainAndListDTO();
		dto.setCardExplain(cardExplain);
		dto.setCardList(Backend.page(list, pageNo, pageSize));
		return dto;
	}

	public synchronized CustomerCardListDTO getNoHaveCardBySellerId(Long sellerId) {
		return cardDto(backend.customerId(), sellerId);
	}

	public ArrayList<StoreDTO> getStoreListBySellerAndSearch(Long sellerId, String storeName, Integer pageNo,
			Integer pageSize) {
		ArrayList<StoreDTO> list = new ArrayList<>();
		for (StoreDTO s : shop().storesOfSeller(sellerId)) {
			if (storeName == null || s.getName().contains(storeName.trim())) {
				list.add(s);
			}
		}
		return Backend.page(list, pageNo, pageSize);
	}

	/** 领卡 */
	public synchronized void getPrepaidCardForCustomerInSeller(Long sellerId) {
		long customerId = backend.customerId();
		if (member(customerId, sellerId) != null) {
			throw new ServiceException(10001, "您已领取过该会员卡");
		}
		join(customerId, sellerId);
	}
}
