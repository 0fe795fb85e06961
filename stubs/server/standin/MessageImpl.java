/*
 * Stand-in for the backend's messages to customers (AppCustomerMessageService): the messages the
 * sellers' stores (or the platform itself, seller -1) sent each customer, from seed/messages.json,
 * with their read state. The message centre shows them grouped by seller, under the name of the
 * seller's member card (CardImpl). Where a call site sends its values in other slots than the
 * interface names them, the parameters here are named as the app sends them.
 */
package standin;

import com.x.mymall.account.contract.dto.CustomerMessageDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.account.contract.service.AppCustomerMessageService;
import com.x.mymall.core.contract.ServiceException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MessageImpl {

	static final Class<?> API = AppCustomerMessageService.class;
	/** the platform's own messages, sent by no seller */
	static final long SYSTEM = -1;

	/** 一条消息 */
	private static class Msg {
		long id, customerId;
		Long storeId;// 为空时是平台消息
		String title, content;
		Date time;
		boolean read;
	}

	private final Backend backend;
	/** newest first */
	private final List<Msg> messages = new ArrayList<>();

	MessageImpl(Backend backend) {
		this.backend = backend;
		long now = System.currentTimeMillis();
		for (JSONObject o : Backend.seedList("messages", "messages")) {
			Msg m = new Msg();
			m.id = o.optLong("id");
			m.customerId = o.optLong("customerId");
			long storeId = o.optLong("storeId", SYSTEM);
			m.storeId = storeId == SYSTEM ? null : Long.valueOf(storeId);
			m.title = o.optString("title");
			m.content = o.optString("content");
			m.time = new Date(now - o.optInt("daysAgo") * 24L * 3600 * 1000);
			m.read = o.optBoolean("read");
			messages.add(m);
		}
		messages.sort((a, b) -> b.time.compareTo(a.time));
	}

	private ShopImpl shops() {
		return backend.impl(ShopImpl.class);
	}

	private long sellerOf(Msg m) {
		return m.storeId == null ? SYSTEM : shops().store(m.storeId).getSellerId();
	}

	private CustomerMessageDTO dto(Msg m) {
		CustomerMessageDTO dto = new CustomerMessageDTO();
		dto.setId(m.id);
		dto.setSellerId(sellerOf(m));
		dto.setTitle(m.title);
		dto.setContent(m.content);
		dto.setCreatedTime(m.time);
		dto.setStatus(m.read ? 1 : 0);
		if (m.storeId == null) {
			dto.setStoreName("宜店");
		} else {
			StoreDTO store = shops().store(m.storeId);
			dto.setStoreName(store.getName());
			dto.setStoreImageUrl(store.getLogoImageUrl());
			dto.setCardName(backend.impl(CardImpl.class).def(store.getSellerId()).optString("cardName"));
		}
		return dto;
	}

	/** One row per seller: its newest message and the count of unread ones. */
	public synchronized ArrayList<CustomerMessageDTO> getGroupBySellerIdCustomerMessageByCustomerId(Integer pageIndex,
			Integer pageSize) {
		long me = backend.customerId();
		Map<Long, CustomerMessageDTO> groups = new LinkedHashMap<>();
		for (Msg m : messages) {
			if (m.customerId == me) {
				CustomerMessageDTO group = groups.computeIfAbsent(sellerOf(m), seller -> {
					CustomerMessageDTO newest = dto(m);
					newest.setUnreadMsgCount(0);
					return newest;
				});
				if (!m.read) {
					group.setUnreadMsgCount(group.getUnreadMsgCount() + 1);
				}
			}
		}
		return Backend.page(new ArrayList<>(groups.values()), pageIndex, pageSize);
	}

	/** The app sends the seller id in the first slot. */
	public synchronized ArrayList<CustomerMessageDTO> getCustomerMessageByExample(Integer sellerId, Integer pageIndex,
			Integer pageSize) {
		long me = backend.customerId();
		List<CustomerMessageDTO> list = new ArrayList<>();
		for (Msg m : messages) {
			if (m.customerId == me && sellerId != null && sellerOf(m) == sellerId) {
				list.add(dto(m));
			}
		}
		return Backend.page(list, pageIndex, pageSize);
	}

	/** Marks one of my messages read. */
	public synchronized void setCustomerMessageStatus(Integer messageId) {
		long me = backend.customerId();
		for (Msg m : messages) {
			if (messageId != null && m.id == messageId && m.customerId == me) {
				m.read = true;
				return;
			}
		}
		throw new ServiceException(10001, "消息不存在");
	}
}
