/*
 * Stand-in for the backend's delivery orders (AppDeliverOrderService): a customer asks a store to
 * deliver goods tickets to an address; the tickets wait for the store (delivery status 1) until
 * the order is cancelled. Where a call site sends its values in other slots than the interface
 * names them, the parameters here are named as the app sends them.
 */
package standin;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.core.contract.ServiceException;
import com.x.mymall.store.contract.dto.DeliverOrderDTO;
import com.x.mymall.store.contract.service.AppDeliverOrderService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class DeliverImpl {

	static final Class<?> API = AppDeliverOrderService.class;
	static final int WAITING = 1;
	static final int CANCELLED = 4;

	/** One delivery order. */
	static class Order {
		final long id;
		final long customerId;
		final DeliverOrderDTO dto;
		final List<GiftTokenImpl.Token> tokens;
		int status = WAITING;

		Order(long id, long customerId, DeliverOrderDTO dto, List<GiftTokenImpl.Token> tokens) {
			this.id = id;
			this.customerId = customerId;
			this.dto = dto;
			this.tokens = tokens;
		}
	}

	private final Backend backend;
	/** order id -> order */
	final Map<Long, Order> orders = new ConcurrentHashMap<>();
	private long nextId = 1;

	DeliverImpl(Backend backend) {
		this.backend = backend;
	}

	/**
	 * The app sends the tickets' start date as the create time, and the gift definition as the
	 * order's gift id: the store must accept the ticket and lie within range of the address.
	 */
	public DeliverOrderDTO createDeliverOrder(DeliverOrderDTO order, Date startDate) {
		long customerId = backend.customerId();
		GiftDefImpl.Def def = backend.impl(GiftDefImpl.class).def(order.getGiftId());
		if (!def.deliver) {
			throw new ServiceException(10001, "该商品券不支持配送");
		}
		int count = order.getGiftCount() == null ? 0 : order.getGiftCount();
		if (count < 1) {
			throw new ServiceException(10001, "请选择配送数量");
		}
		StoreDTO store = backend.impl(ShopImpl.class).store(order.getStoreId() == null ? -1 : order.getStoreId());
		double km;
		try {
			km = AddressImpl.distanceKm(Double.parseDouble(order.getReLatitude()), Double.parseDouble(order.getReLongtitude()),
					Double.parseDouble(store.getAddressLatitude()), Double.parseDouble(store.getAddressLongitude()));
		} catch (RuntimeException e) {
			throw new ServiceException(10001, "收货地址没有定位，请重新编辑地址");
		}
		if (!def.storeIds.contains(store.getId()) || km > AddressImpl.DELIVER_RANGE_KM) {
			throw new ServiceException(10001, "该门店不在配送范围内");
		}
		GiftTokenImpl tokens = backend.impl(GiftTokenImpl.class);
		synchronized (tokens) {
			List<GiftTokenImpl.Token> free = new ArrayList<>();
			for (GiftTokenImpl.Token t : tokens.batch(customerId, def.id, startDate)) {
				if (t.deliverStatus == null && !t.preSelected) {
					free.add(t);
				}
			}
			if (free.size() < count) {
				throw new ServiceException(10001, "可配送的券只有" + free.size() + "张");
			}
			Order o;
			synchronized (this) {
				o = new Order(nextId++, customerId, order, new ArrayList<>(free.subList(0, count)));
			}
			for (GiftTokenImpl.Token t : o.tokens) {
				t.deliverStatus = WAITING;
				t.deliverOrderId = o.id;
			}
			orders.put(o.id, o);
		}
		return order;
	}

	/**
	 * The app sends the gift definition, the tickets' present delivery status, the status wanted
	 * (4, cancelled) and their start date. Only an order the store has not taken yet can be
	 * cancelled; its tickets are the customer's to use again.
	 */
	public void cancelDeliverByGiftId(Long giftDefId, Byte deliverStatus, Byte targetStatus, Date startDate) {
		long customerId = backend.customerId();
		if (targetStatus == null || targetStatus != CANCELLED) {
			throw new ServiceException(10001, "不支持的操作");
		}
		if (deliverStatus == null || deliverStatus != WAITING) {
			throw new ServiceException(10001, "商家已开始配送，不能取消");
		}
		GiftTokenImpl tokens = backend.impl(GiftTokenImpl.class);
		synchronized (tokens) {
			int cancelled = 0;
			for (GiftTokenImpl.Token t : tokens.batch(customerId, giftDefId, startDate)) {
				if (t.deliverStatus != null && t.deliverStatus == WAITING) {
					Order o = orders.get(t.deliverOrderId);
					if (o != null) {
						o.status = CANCELLED;
					}
					t.deliverStatus = null;
					t.deliverOrderId = null;
					cancelled++;
				}
			}
			if (cancelled == 0) {
				throw new ServiceException(10001, "没有可取消的配送");
			}
		}
	}
}
