/*
 * Stand-in for the backend's mall orders (MallOrderService, 宜商店订单): free gift tokens claimed
 * (type 2), goods tickets and packages bought (type 3) and, made by CardOrderImpl, stored-value
 * cards bought (type 4), with the orders of seed/mall.json as history. A purchase is paid with the
 * balances of the buyer's member card at the seller (CardImpl) or online, on the pay page, which
 * can't take money here, so such an order waits unpaid until it is paid by balance or cancelled.
 * A paid or claimed order gives its tokens (GiftTokenImpl) to the customer it is for. The app
 * sends the store, page, page size, status, types and time of the order list in other slots than
 * the interface names them (see the parameter names).
 */
package standin;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.core.contract.ServiceException;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.mall.contract.dto.MallOrderArgsDTO;
import com.x.mymall.mall.contract.dto.MallOrderDTO;
import com.x.mymall.mall.contract.dto.MallOrderExtmDTO;
import com.x.mymall.mall.contract.dto.MallOrderGoodsDTO;
import com.x.mymall.mall.contract.dto.MallOrderLogsDTO;
import com.x.mymall.mall.contract.dto.MallOrderSearchDTO;
import com.x.mymall.mall.contract.service.MallOrderService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MallOrderImpl {

	static final Class<?> API = MallOrderService.class;
	/** 订单类型：免费礼品券、商品券（含券包）、储值卡 */
	static final int FREE_ORDER = 2, GOODS_ORDER = 3, CARD_ORDER = 4;
	/** 订单状态 */
	static final int WAITING = 10, DONE = 100, CANCELLED = 40;
	/** 支付方式：网上支付、卡内余额 */
	static final int ONLINE = 4, BALANCE = 5;
	private static final Map<Integer, String> TYPES = new LinkedHashMap<>();
	private static final Map<Integer, String> STATUSES = new LinkedHashMap<>();
	private static final Map<Integer, String> TIMES = new LinkedHashMap<>();

	static {
		TYPES.put(FREE_ORDER, "免费礼品券");
		TYPES.put(GOODS_ORDER, "商品券");
		TYPES.put(CARD_ORDER, "储值卡");
		STATUSES.put(WAITING, "待付款");
		STATUSES.put(DONE, "已完成");
		STATUSES.put(CANCELLED, "已取消");
		TIMES.put(1, "近一个月");
		TIMES.put(2, "近三个月");
		TIMES.put(3, "三个月以前");
	}

	private final Backend backend;
	/** made at the first call, when the customers and shops are there */
	private List<MallOrderDTO> orders;
	/** order id -> id of the customer it is for */
	private final Map<Long, Long> recipients = new HashMap<>();
	/** "customer id/goods id" of each free token taken */
	private final Set<String> claimed = new HashSet<>();
	private long nextId = 60001;

	MallOrderImpl(Backend backend) {
		this.backend = backend;
	}

	private ShopImpl shop() {
		return backend.impl(ShopImpl.class);
	}

	private MallGoodsImpl mall() {
		return backend.impl(MallGoodsImpl.class);
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** The order with this id, or null. */
	synchronized MallOrderDTO order(long id) {
		for (MallOrderDTO o : orders()) {
			if (o.getId() == id) {
				return o;
			}
		}
		return null;
	}

	private synchronized List<MallOrderDTO> orders() {
		if (orders == null) {
			orders = new ArrayList<>();
			for (JSONObject s : Backend.seedList("mall", "orders")) {
				CustomerDTO buyer = backend.account.customers.get(s.optLong("customerId"));
				Map<MallGoodsDTO, Integer> lines = new LinkedHashMap<>();
				JSONArray goods = s.optJSONArray("goods");
				for (int i = 0; i < goods.length(); i++) {
					lines.put(mall().goods(goods.optJSONArray(i).optLong(0)), goods.optJSONArray(i).optInt(1));
				}
				MallOrderDTO o = newOrder(buyer, shop().store(s.optLong("storeId")), lines,
						new Date(System.currentTimeMillis() - s.optInt("daysAgo") * MallGoodsImpl.DAY));
				o.setOrderExtm(extm(buyer));
				recipients.put(o.getId(), buyer.getId());
				if (s.has("payType")) {
					payType(o, s.optInt("payType"));
				}
				if (s.optInt("payType") == BALANCE) {
					o.setPrepaidCardPayAmount(o.getOrderAmount());
					o.setPrepaidCardPayCardName(backend.impl(CardImpl.class).def(o.getSellerDTO().getId()).optString("cardName"));
				}
				status(o, s.optInt("status"), o.getCreatedTime());
				if (o.getType() == FREE_ORDER) {
					claimed.add(buyer.getId() + "/" + o.getOrderGoodsList().get(0).getGoodsId());
				}
				orders.add(o);
			}
			// 种子里的储值卡是网上买的：它们的订单也是历史
			CardImpl cards = backend.impl(CardImpl.class);
			for (JSONObject c : Backend.seedList("cards", "expenseCards")) {
				CardImpl.Card card = cards.card(c.optLong("id"));
				MallOrderDTO o = CardOrderImpl.paidOrder(card);
				o.setCustomerDTO(backend.account.customers.get(card.owner));
				o.setSellerDTO(shop().seller(card.sellerId));
				o.setOrderLogsList(new ArrayList<MallOrderLogsDTO>());
				log(o, "订单已创建", o.getCreatedTime());
				status(o, DONE, o.getCreatedTime());
				orders.add(o);
			}
		}
		return orders;
	}

	/** 订单号：M、下单日期和订单 id；CardImpl 的购卡记录也用它找到储值卡订单 */
	static String orderNo(long id, Date time) {
		return String.format("M%tY%<tm%<td%06d", time, id);
	}

	/** A new order of the buyer at the store for the goods (goods -> count), not yet kept. */
	private MallOrderDTO newOrder(CustomerDTO buyer, StoreDTO store, Map<MallGoodsDTO, Integer> lines, Date time) {
		orders(); // the seeded history takes the first numbers
		MallOrderDTO o = new MallOrderDTO();
		o.setId(nextId++);
		o.setOrderNo(orderNo(o.getId(), time));
		o.setCreatedTime(time);
		o.setCustomerDTO(buyer);
		o.setStoreDTO(store);
		o.setSellerDTO(shop().seller(store.getSellerId()));
		List<MallOrderGoodsDTO> list = new ArrayList<>();
		double amount = 0;
		double value = 0;
		boolean free = true;
		for (Map.Entry<MallGoodsDTO, Integer> e : lines.entrySet()) {
			MallGoodsDTO g = e.getKey();
			MallOrderGoodsDTO line = new MallOrderGoodsDTO();
			line.setId((long) list.size() + 1);
			line.setGoodsId(g.getId());
			line.setGoodsName(g.getName());
			line.setGoodsImageUrl(g.getDefaultImageUrl());
			line.setQuantity(e.getValue());
			line.setUnitPrice(g.getSalePrice());
			list.add(line);
			amount += g.getSalePrice() * e.getValue();
			value += (g.getValuePrice() == null ? 0 : g.getValuePrice()) * e.getValue();
			free &= MallGoodsImpl.free(g);
		}
		o.setType(free ? FREE_ORDER : GOODS_ORDER);
		o.setTypeName(TYPES.get(o.getType()));
		o.setOrderGoodsList(list);
		o.setOrderAmount(round(amount));
		o.setTotalValueAmount(round(value));
		o.setOrderLogsList(new ArrayList<MallOrderLogsDTO>());
		log(o, "订单已创建", time);
		return o;
	}

	private static void log(MallOrderDTO o, String remark, Date time) {
		MallOrderLogsDTO log = new MallOrderLogsDTO();
		log.setId((long) o.getOrderLogsList().size() + 1);
		log.setRemark(remark);
		log.setCreatedTime(time);
		o.getOrderLogsList().add(log);
	}

	private static void status(MallOrderDTO o, int status, Date time) {
		o.setStatus(status);
		o.setStatusName(STATUSES.get(status));
		if (status != WAITING) {
			log(o, "订单" + STATUSES.get(status), time);
		}
	}

	private static void payType(MallOrderDTO o, int payType) {
		o.setOrderPayType(payType);
		o.setOrderPayTypeName(payType == BALANCE ? "卡内余额支付" : "网上支付");
	}

	/** 收券人：手机号和宜店号（App 把宜店号放在 address 里显示） */
	private static MallOrderExtmDTO extm(CustomerDTO to) {
		MallOrderExtmDTO extm = new MallOrderExtmDTO();
		extm.setMobilePhone(to.getPhoneNumber());
		extm.setAddress(to.getIdNumber());
		return extm;
	}

	/** The customer with this phone or 宜店号: 20001 when there is none. */
	private CustomerDTO recipient(String phoneOrIdNumber) {
		for (CustomerDTO c : backend.account.customers.values()) {
			if (c.getPhoneNumber().equals(phoneOrIdNumber) || c.getIdNumber().equals(phoneOrIdNumber)) {
				return c;
			}
		}
		throw new ServiceException(20001, "该手机号还未注册，不能接收商品券");
	}

	/** The customer's order: 10001 when it is not theirs. */
	private MallOrderDTO mine(long customerId, Long orderId) {
		for (MallOrderDTO o : orders()) {
			if (o.getId().equals(orderId) && o.getCustomerDTO().getId() == customerId) {
				return o;
			}
		}
		throw new ServiceException(10001, "订单不存在");
	}

	/** The goods of the order (goods -> count); card lines, which are not mall goods, are left out. */
	private Map<MallGoodsDTO, Integer> lines(MallOrderDTO o) {
		Map<MallGoodsDTO, Integer> lines = new LinkedHashMap<>();
		for (MallOrderGoodsDTO line : o.getOrderGoodsList()) {
			MallGoodsDTO g = mall().goods(line.getGoodsId());
			if (g != null) {
				lines.put(g, line.getQuantity());
			}
		}
		return lines;
	}

	/**
	 * Pays the order with the buyer's balances at the seller: the 返利余额 and the stored-value
	 * balance must make up the amount (30001), and a stored-value account of another seller can't
	 * pay here (30002). CardImpl takes them, or fails without taking anything.
	 */
	private void payByBalance(MallOrderDTO o, MallOrderArgsDTO args) {
		double vip = args.getPrepaidCardPayAmount() == null ? 0 : args.getPrepaidCardPayAmount();
		double expense = args.getExpenseCardPayAmount() == null ? 0 : args.getExpenseCardPayAmount();
		long sellerId = o.getSellerDTO().getId();
		if (expense > 0 && args.getExpenseCardSellerId() != null && args.getExpenseCardSellerId() != sellerId) {
			throw new ServiceException(30002, "该储值卡不能在本店使用");
		}
		if (Math.abs(vip + expense - o.getOrderAmount()) > 0.005) {
			throw new ServiceException(30001, "卡内余额不足以支付该订单");
		}
		CardImpl cards = backend.impl(CardImpl.class);
		cards.pay(o.getCustomerDTO().getId(), sellerId, vip, expense, o.getStoreDTO().getName(), o.getOrderNo(),
				new Date());
		JSONObject card = cards.def(sellerId);
		payType(o, BALANCE);
		o.setPrepaidCardPayAmount(round(vip));
		o.setPrepaidCardPayCardName(card.optString("cardName"));
		o.setExpenseCardPayAmount(round(expense));
		o.setExpenseCardPayCardName(expense > 0 ? card.optString("expenseCardName") : null);
	}

	/** The order is done: its goods count as sold and their tokens go to the customer it is for. */
	private void finish(MallOrderDTO o) {
		long to = recipients.get(o.getId());
		GiftTokenImpl tokens = backend.impl(GiftTokenImpl.class);
		for (Map.Entry<MallGoodsDTO, Integer> e : lines(o).entrySet()) {
			MallGoodsDTO g = e.getKey();
			mall().sold(g, e.getValue());
			List<MallGoodsDTO> given = g.getType() == MallGoodsImpl.PACKAGE ? mall().items(g.getId()) : List.of(g);
			for (MallGoodsDTO item : given) {
				int count = e.getValue() * (item.getMallGoodsNumber() == null ? 1 : item.getMallGoodsNumber());
				if (item.getGiftDefId() != null) {
					tokens.give(to, item.getGiftDefId(), count);
				}
			}
		}
		status(o, DONE, new Date());
		backend.assetUpdated(o.getCustomerDTO().getId(), "AssetUpdate_newCompletedTrade");
	}

	/**
	 * Buys goods tickets for the customer with the phone or 宜店号 given, paid online (the order
	 * waits) or by balance (done at once, status 100); or pays an open order (orderId) by balance.
	 * Stored-value cards are bought through CardOrderImpl.
	 */
	public synchronized MallOrderDTO createMallOrder(MallOrderArgsDTO args) {
		CustomerDTO me = backend.account.current();
		Integer payType = args.getOrderPayType();
		if (payType == null || (payType != ONLINE && payType != BALANCE)) {
			throw new ServiceException(30002, "不支持的支付方式");
		}
		if (args.getOrderId() != null) {
			MallOrderDTO o = mine(me.getId(), args.getOrderId());
			if (o.getStatus() != WAITING) {
				throw new ServiceException(10001, "该订单" + o.getStatusName() + "，不能支付");
			}
			if (payType == BALANCE) {
				payByBalance(o, args);
				finish(o);
			}
			return o;
		}
		List<MallOrderGoodsDTO> wanted = args.getGoodsEntityList();
		if (wanted == null || wanted.isEmpty()) {
			throw new ServiceException(10001, "请选择商品");
		}
		Long first = wanted.get(0).getGoodsId();
		if (first != null && mall().goods(first) == null) {
			MallOrderDTO card = backend.impl(CardOrderImpl.class).cardOrder(args);
			card.setCustomerDTO(me);
			if (args.getSellerId() != null) {
				card.setSellerDTO(shop().seller(args.getSellerId()));
			}
			orders().add(card);
			return card;
		}
		Map<MallGoodsDTO, Integer> lines = new LinkedHashMap<>();
		for (MallOrderGoodsDTO w : wanted) {
			MallGoodsDTO g = w.getGoodsId() == null ? null : mall().goods(w.getGoodsId());
			if (g == null || MallGoodsImpl.free(g) || !g.getSellerId().equals(args.getSellerId())) {
				throw new ServiceException(40003, "该商品已下架");
			}
			if (w.getQuantity() == null || w.getQuantity() < 1) {
				throw new ServiceException(10001, "购买数量有误");
			}
			lines.merge(g, w.getQuantity(), Integer::sum);
			if (g.getStockNumber() < lines.get(g)) {
				throw new ServiceException(40003, g.getName() + "库存不足");
			}
		}
		CustomerDTO to = recipient(args.getToPhoneNumberOrIdNumber());
		Long storeId = args.getInMallStoreId();
		if (storeId == null || storeId < 0) {
			storeId = lines.keySet().iterator().next().getStoreId();
		}
		MallOrderDTO o = newOrder(me, shop().store(storeId), lines, new Date());
		o.setOrderExtm(extm(to));
		recipients.put(o.getId(), to.getId());
		if (payType == BALANCE) {
			payByBalance(o, args);
		}
		for (Map.Entry<MallGoodsDTO, Integer> e : lines.entrySet()) {
			mall().take(e.getKey(), e.getValue());
		}
		if (payType == BALANCE) {
			finish(o);
		} else {
			payType(o, ONLINE);
			status(o, WAITING, o.getCreatedTime());
		}
		orders().add(o);
		return o;
	}

	/** Claims a free gift token: one of each for a customer, while there are any. */
	public synchronized MallOrderDTO createFreeGifttokenOrder(Long mallGoodsId) {
		CustomerDTO me = backend.account.current();
		MallGoodsDTO g = mallGoodsId == null ? null : mall().goods(mallGoodsId);
		if (g == null) {
			throw new ServiceException(40003, "该礼品券已下架");
		}
		if (!MallGoodsImpl.free(g)) {
			throw new ServiceException(10001, "该券需购买");
		}
		if (claimed.contains(me.getId() + "/" + g.getId())) {
			throw new ServiceException(10001, "您已领取过" + g.getName());
		}
		mall().take(g, 1);
		claimed.add(me.getId() + "/" + g.getId());
		Map<MallGoodsDTO, Integer> lines = new LinkedHashMap<>();
		lines.put(g, 1);
		MallOrderDTO o = newOrder(me, shop().store(g.getStoreId()), lines, new Date());
		o.setOrderExtm(extm(me));
		recipients.put(o.getId(), me.getId());
		finish(o);
		orders().add(o);
		return o;
	}

	/** My order with that number, or null. */
	public synchronized MallOrderDTO getMallOrderInfoByOrderNo(String orderNo) {
		long me = backend.customerId();
		for (MallOrderDTO o : orders()) {
			if (o.getOrderNo().equals(orderNo) && o.getCustomerDTO().getId() == me) {
				return o;
			}
		}
		return null;
	}

	/** Cancels my unpaid order; its goods go back into stock. */
	public synchronized void cancelMallOrderByCustomer(Long orderId, String reason) {
		MallOrderDTO o = mine(backend.customerId(), orderId);
		if (o.getStatus() != WAITING) {
			throw new ServiceException(10001, "该订单" + o.getStatusName() + "，不能取消");
		}
		for (Map.Entry<MallGoodsDTO, Integer> e : lines(o).entrySet()) {
			mall().putBack(e.getKey(), e.getValue());
		}
		status(o, CANCELLED, new Date());
		log(o, reason, new Date());
	}

	public MallOrderSearchDTO getOrderSearchCondition() {
		MallOrderSearchDTO dto = new MallOrderSearchDTO();
		dto.setMallOrderType(new LinkedHashMap<>(TYPES));
		dto.setMallOrderStatus(new LinkedHashMap<>(STATUSES));
		dto.setMallOrderTime(new LinkedHashMap<>(TIMES));
		return dto;
	}

	/** My orders, newest first; 0 (or null) for status or time is any, and no types is every type. */
	public synchronized ArrayList<MallOrderDTO> getMyMallOrderListInStoreForTypeList(Long storeId, Integer pageNo,
			Integer pageSize, Integer status, List<Integer> typeList, Integer orderTime) {
		long me = backend.customerId();
		long now = System.currentTimeMillis();
		List<MallOrderDTO> list = new ArrayList<>();
		for (MallOrderDTO o : orders()) {
			long days = (now - o.getCreatedTime().getTime()) / MallGoodsImpl.DAY;
			int time = orderTime == null ? 0 : orderTime;
			if (o.getCustomerDTO().getId() == me
					&& (storeId == null || (o.getStoreDTO() != null && o.getStoreDTO().getId().equals(storeId)))
					&& (typeList == null || typeList.isEmpty() || typeList.contains(o.getType()))
					&& (status == null || status == 0 || status.equals(o.getStatus()))
					&& (time == 0 || (time == 1 && days < 30) || (time == 2 && days < 90) || (time == 3 && days >= 90))) {
				list.add(o);
			}
		}
		list.sort(Comparator.comparing(MallOrderDTO::getCreatedTime).reversed());
		return Backend.page(list, pageNo, pageSize);
	}
}
