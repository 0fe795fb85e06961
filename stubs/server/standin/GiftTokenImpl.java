/*
 * Stand-in for the backend's gift tokens and goods tickets held by customers
 * (MoreCustomerGiftService): one token a piece, seeded from seed/gifts.json, which the app sees in
 * rows of one gift definition, start date and delivery status. Tokens are pre-selected for the
 * cashier, or shown as a one-time code that the stand-in's cashier side redeems (redeem), which
 * uses them. Where a call site sends its values in other slots than the interface names them, the
 * parameters here are named as the app sends them.
 */
package standin;

import com.x.mymall.core.contract.ServiceException;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.x.mymall.store.contract.service.MoreCustomerGiftService;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GiftTokenImpl {

	static final Class<?> API = MoreCustomerGiftService.class;
	/** A token's state, numbered as AssetService.getAllTicketList's type. */
	static final int VALID = 1;
	static final int USED = 2;
	static final int EXPIRED = 3;
	static final long DAY = 24L * 3600 * 1000;

	/** One token held by a customer. */
	static class Token {
		final long id;
		final long defId;
		long customerId;
		final Date start;
		final Date end;
		boolean preSelected;
		/** null when not asked for delivery; else as Constants.deliverStatus: 1 waiting, 2 on the way, 3 signed */
		Integer deliverStatus;
		Long deliverOrderId;
		Date usedTime;
		Long usedStoreId;

		Token(long id, long defId, long customerId, Date start, Date end) {
			this.id = id;
			this.defId = defId;
			this.customerId = customerId;
			this.start = start;
			this.end = end;
		}

		int state() {
			if (usedTime != null) {
				return USED;
			}
			return System.currentTimeMillis() > end.getTime() ? EXPIRED : VALID;
		}
	}

	/** A one-time code shown to the cashier for some of a customer's tokens. */
	private static class Code {
		final long customerId;
		final long defId;
		final Date start;
		final long sellerId;
		final List<Token> tokens;
		/** 0 while open, USED once redeemed, EXPIRED once a newer code replaced it */
		int state;

		Code(long customerId, long defId, Date start, long sellerId, List<Token> tokens) {
			this.customerId = customerId;
			this.defId = defId;
			this.start = start;
			this.sellerId = sellerId;
			this.tokens = tokens;
		}
	}

	private final Backend backend;
	private final SecureRandom random = new SecureRandom();
	/** every token, in the order made */
	private final List<Token> tokens = new ArrayList<>();
	private final Map<String, Code> codes = new HashMap<>();
	private long nextId = 1;

	GiftTokenImpl(Backend backend) {
		this.backend = backend;
		long today = today();
		for (JSONObject t : Backend.seedList("gifts", "tokens")) {
			for (int i = 0; i < t.optInt("count", 1); i++) {
				Token token = add(t.optLong("customerId"), t.optLong("giftDefId"),
						new Date(today + t.optInt("startDay") * DAY), new Date(today + (t.optInt("endDay") + 1) * DAY - 1));
				if (t.has("deliverStatus")) {
					token.deliverStatus = t.optInt("deliverStatus");
				}
				if (t.has("usedDay")) {
					token.usedTime = new Date(today + t.optInt("usedDay") * DAY + 12 * 3600 * 1000);
					token.usedStoreId = t.optLong("usedStoreId");
				}
			}
		}
	}

	/** The running instance, for the stand-in's cashier side. */
	public static GiftTokenImpl of(Backend backend) {
		return backend.impl(GiftTokenImpl.class);
	}

	private static long today() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private Token add(long customerId, long defId, Date start, Date end) {
		Token token = new Token(nextId++, defId, customerId, start, end);
		tokens.add(token);
		return token;
	}

	private GiftDefImpl.Def def(Long defId) {
		return backend.impl(GiftDefImpl.class).def(defId);
	}

	/** The red-dot tag of a new token of the definition: gift tokens on the left tab, goods tickets on the right. */
	String newTokenTag(long defId) {
		return def(defId).type == GiftDefImpl.GIFT ? "AssetUpdate_newGiftToken" : "AssetUpdate_newGiftToken_free";
	}

	/** Gives the customer count new tokens of the definition, valid from today for its days. */
	List<Token> give(long customerId, long giftDefId, int count) {
		return give(customerId, giftDefId, count, new Date(today()));
	}

	/** Gives the customer count new tokens of the definition, valid from start for its days. */
	public synchronized List<Token> give(long customerId, long giftDefId, int count, Date start) {
		GiftDefImpl.Def def = def(giftDefId);
		List<Token> given = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			given.add(add(customerId, def.id, start, new Date(start.getTime() + def.validDays * DAY - 1)));
		}
		backend.assetUpdated(customerId, newTokenTag(def.id));
		return given;
	}

	synchronized Token token(long tokenId) {
		for (Token t : tokens) {
			if (t.id == tokenId) {
				return t;
			}
		}
		throw new ServiceException(10001, "礼品券不存在");
	}

	/** The customer's tokens in the state (VALID, USED, EXPIRED), one each, newest first. */
	synchronized ArrayList<CustomerGiftTokenDTO> tokensOf(long customerId, int state) {
		ArrayList<CustomerGiftTokenDTO> list = new ArrayList<>();
		for (int i = tokens.size() - 1; i >= 0; i--) {
			Token t = tokens.get(i);
			if (t.customerId == customerId && t.state() == state) {
				list.add(dto(List.of(t)));
			}
		}
		return list;
	}

	/** The customer's valid tokens of the seller, one each, newest first (a member card's 券). */
	synchronized ArrayList<CustomerGiftTokenDTO> validOf(long customerId, long sellerId) {
		ArrayList<CustomerGiftTokenDTO> list = tokensOf(customerId, VALID);
		list.removeIf(t -> t.getSellerId() != sellerId);
		return list;
	}

	/** The customer's token of the definition used at the store about the time (a receipt's), or 10001. */
	synchronized Token usedAt(long customerId, long defId, long storeId, Date time) {
		for (Token t : tokens) {
			if (t.customerId == customerId && t.defId == defId && t.usedTime != null && t.usedStoreId == storeId
					&& Math.abs(t.usedTime.getTime() - time.getTime()) < DAY) {
				return t;
			}
		}
		throw new ServiceException(10001, "礼品券不存在");
	}

	/** The customer's valid tokens of the definition that start at start, in the order made. */
	synchronized List<Token> batch(long customerId, Long defId, Date start) {
		List<Token> list = new ArrayList<>();
		for (Token t : tokens) {
			if (t.customerId == customerId && Objects.equals(t.defId, defId) && t.state() == VALID
					&& start != null && t.start.getTime() == start.getTime()) {
				list.add(t);
			}
		}
		return list;
	}

	private static String rowKey(Token t) {
		return t.defId + "/" + t.start.getTime() + "/" + t.deliverStatus;
	}

	/**
	 * The customer's valid tokens of a type (GiftDefImpl.GIFT or GOODS) whose name holds the
	 * keyword, a row for each definition, start date and delivery status, newest first.
	 */
	synchronized ArrayList<CustomerGiftTokenDTO> rows(long customerId, int type, String keyword) {
		Map<String, List<Token>> rows = new LinkedHashMap<>();
		for (int i = tokens.size() - 1; i >= 0; i--) {
			Token t = tokens.get(i);
			GiftDefImpl.Def def = def(t.defId);
			if (t.customerId == customerId && t.state() == VALID && def.type == type
					&& (keyword == null || def.name.contains(keyword.trim()))) {
				rows.computeIfAbsent(rowKey(t), k -> new ArrayList<>()).add(t);
			}
		}
		ArrayList<CustomerGiftTokenDTO> list = new ArrayList<>();
		for (List<Token> row : rows.values()) {
			list.add(dto(row));
		}
		return list;
	}

	/** The token as the app sees it: a valid one with the others of its row, any other alone. */
	synchronized CustomerGiftTokenDTO dto(Token token) {
		List<Token> row = new ArrayList<>();
		if (token.state() == VALID) {
			for (Token t : batch(token.customerId, token.defId, token.start)) {
				if (rowKey(t).equals(rowKey(token))) {
					row.add(t);
				}
			}
		}
		row.remove(token);
		row.add(0, token);
		return dto(row);
	}

	/** One row of tokens alike: the first one's id and dates, their count, pre-selected when any is. */
	private CustomerGiftTokenDTO dto(List<Token> row) {
		Token t = row.get(0);
		GiftDefImpl.Def def = def(t.defId);
		CustomerGiftTokenDTO dto = new CustomerGiftTokenDTO();
		dto.setId(t.id);
		dto.setGiftDefId(def.id);
		dto.setGiftDefType(def.type);
		dto.setName(def.name);
		dto.setDescription(def.description);
		dto.setUseNoticeContent(def.useNotice);
		dto.setValueAmount(def.value);
		dto.setSellAmount(def.sell);
		ArrayList<String> images = backend.impl(GiftDefImpl.class).imageUrls(def);
		dto.setImageUrl(images.isEmpty() ? null : images.get(0));
		dto.setImageUrlList(images.isEmpty() ? null : images);
		dto.setSellerId(def.sellerId);
		dto.setSellerName(backend.impl(ShopImpl.class).seller(def.sellerId).getDisplayName());
		dto.setCreatorStoreId(def.creatorStoreId);
		dto.setDeliver(def.deliver);
		dto.setDeliverAmount(def.deliverAmount);
		dto.setDeliverDesc(def.deliverDesc);
		dto.setStartDate(t.start);
		dto.setEndDate(t.end);
		dto.setExpiryDate(t.end);
		dto.setGiftDefCount((long) row.size());
		boolean preSelected = false;
		for (Token r : row) {
			preSelected |= r.preSelected;
		}
		dto.setIsPreSelected(preSelected);
		dto.setDeliverStatus(t.deliverStatus);
		dto.setDeliverOrderId(t.deliverOrderId);
		dto.setIsUsed(t.usedTime != null);
		dto.setUsedTime(t.usedTime);
		if (t.usedStoreId != null) {
			dto.setUsedStoreName(backend.impl(ShopImpl.class).store(t.usedStoreId).getName());
		}
		return dto;
	}

	public ArrayList<CustomerGiftTokenDTO> getCustomerGiftTokenListAppv2(String keyword, int pageNo, int pageSize) {
		return Backend.page(rows(backend.customerId(), GiftDefImpl.GIFT, keyword), pageNo, pageSize);
	}

	public ArrayList<CustomerGiftTokenDTO> getCustomerGoodsTicketListAppv2(String keyword, int pageNo, int pageSize) {
		return Backend.page(rows(backend.customerId(), GiftDefImpl.GOODS, keyword), pageNo, pageSize);
	}

	/** The first row of the customer's tokens of the definition. */
	public CustomerGiftTokenDTO getCustomerGiftTokenByGiftDefId(Long giftDefId) {
		long customerId = backend.customerId();
		for (CustomerGiftTokenDTO row : rows(customerId, def(giftDefId).type, null)) {
			if (row.getGiftDefId().equals(giftDefId)) {
				return row;
			}
		}
		throw new ServiceException(10001, "您没有可用的该券");
	}

	/** The app sends the gift definition: how many of that row the customer holds. */
	public synchronized Integer getCustomerGiftTokenCountDeliver(Long giftDefId, Date startDate, Integer deliverStatus) {
		int count = 0;
		for (Token t : batch(backend.customerId(), giftDefId, startDate)) {
			if (Objects.equals(t.deliverStatus, deliverStatus)) {
				count++;
			}
		}
		return count;
	}

	/** The app sends the gift definition, the count and the tokens' start date: pushes them to the cashier. */
	public synchronized void setPreSelectedMoreGiftToken1(Long giftDefId, Integer count, Date startDate) {
		if (count == null || count < 1) {
			throw new ServiceException(10001, "请选择使用张数");
		}
		List<Token> free = new ArrayList<>();
		for (Token t : batch(backend.customerId(), giftDefId, startDate)) {
			if (t.deliverStatus == null && !t.preSelected) {
				free.add(t);
			}
		}
		if (free.size() < count) {
			throw new ServiceException(10001, "可用的券只有" + free.size() + "张");
		}
		for (Token t : free.subList(0, count)) {
			t.preSelected = true;
		}
	}

	/** The app sends the gift definition and the tokens' start date. */
	public synchronized void cancelPreSelectedMoreGiftToken1(Long giftDefId, Date startDate) {
		for (Token t : batch(backend.customerId(), giftDefId, startDate)) {
			t.preSelected = false;
		}
	}

	/**
	 * The app sends the gift definition, the count, the seller and the tokens' start date: a new
	 * code for that many of them, pre-selected ones first and none waiting for delivery. It
	 * replaces the customer's earlier code for the same tokens.
	 */
	public synchronized String getMoreGiftDynamicSecureCode1(Long giftDefId, Integer count, Long sellerId, Date startDate) {
		long customerId = backend.customerId();
		GiftDefImpl.Def def = def(giftDefId);
		if (sellerId == null || def.sellerId != sellerId) {
			throw new ServiceException(10001, "该券不属于此商家");
		}
		List<Token> chosen = new ArrayList<>();
		for (Token t : batch(customerId, giftDefId, startDate)) {
			if (t.preSelected && !Objects.equals(t.deliverStatus, 1)) {
				chosen.add(t);
			}
		}
		for (Token t : batch(customerId, giftDefId, startDate)) {
			if (!t.preSelected && !Objects.equals(t.deliverStatus, 1)) {
				chosen.add(t);
			}
		}
		if (count == null || count < 1 || count > chosen.size()) {
			throw new ServiceException(10001, "可用的券只有" + chosen.size() + "张");
		}
		for (Code c : codes.values()) {
			if (c.state == 0 && c.customerId == customerId && c.defId == def.id && c.start.equals(startDate)) {
				c.state = EXPIRED;
			}
		}
		notifyAll();
		String code;
		do {
			code = String.format("%018d", Math.floorMod(random.nextLong(), 1000000000000000000L));
		} while (codes.containsKey(code));
		codes.put(code, new Code(customerId, def.id, startDate, sellerId, new ArrayList<>(chosen.subList(0, count))));
		return code;
	}

	/**
	 * The stand-in's cashier side: the cashier of the store scans the customer's code and the
	 * tokens it stands for are used there. Returns how many.
	 */
	public synchronized int redeem(String code, long storeId) {
		Code c = codes.get(code);
		if (c == null || c.state != 0) {
			throw new ServiceException(10001, "二维码已失效，请让顾客刷新");
		}
		if (!def(c.defId).storeIds.contains(storeId)) {
			throw new ServiceException(10001, "本店不能使用该券");
		}
		for (Token t : c.tokens) {
			if (t.customerId != c.customerId || t.state() != VALID) {
				throw new ServiceException(10001, "该券已不可用");
			}
		}
		Date now = new Date();
		for (Token t : c.tokens) {
			t.usedTime = now;
			t.usedStoreId = storeId;
			t.preSelected = false;
			if (t.deliverStatus != null) {
				t.deliverStatus = 3;
			}
		}
		c.state = USED;
		notifyAll();
		return c.tokens.size();
	}

	/** Waits up to millis for the customer's code to be redeemed; false if it was not, or was replaced. */
	synchronized boolean awaitRedeemed(long customerId, String code, long millis) {
		Code c = codes.get(code);
		long end = System.currentTimeMillis() + millis;
		try {
			while (c != null && c.customerId == customerId && c.state == 0 && System.currentTimeMillis() < end) {
				wait(Math.max(1, end - System.currentTimeMillis()));
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return c != null && c.customerId == customerId && c.state == USED;
	}
}
