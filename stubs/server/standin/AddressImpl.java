/*
 * Stand-in for the backend's delivery addresses (AppDeliverAddressService): each customer's
 * addresses, from seed/addresses.json, at most one of them the default, and the stores that can
 * deliver a goods ticket to one of them. Other classes of the stand-in that change the addresses
 * do it through addresses() and nextId(), holding this object's lock.
 */
package standin;

import com.x.mymall.account.contract.dto.DeliverAddressDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.account.contract.service.AppDeliverAddressService;
import com.x.mymall.core.contract.ServiceException;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AddressImpl {

	static final Class<?> API = AppDeliverAddressService.class;
	/** 门店配送范围(公里) */
	static final double DELIVER_RANGE_KM = 10;

	private final Backend backend;
	/** customer id -> addresses, in the order added */
	private final Map<Long, List<DeliverAddressDTO>> addresses = new HashMap<>();
	private long nextId = 1;

	AddressImpl(Backend backend) {
		this.backend = backend;
		for (JSONObject a : Backend.seedList("addresses", "addresses")) {
			DeliverAddressDTO dto = new DeliverAddressDTO();
			dto.setId(a.optLong("id"));
			dto.setName(a.optString("name"));
			dto.setPhoneNumber(a.optString("phoneNumber"));
			dto.setAddressArea(a.optString("addressArea"));
			dto.setAddressDetail(a.optString("addressDetail"));
			dto.setLatitude(a.optString("latitude"));
			dto.setLongtitude(a.optString("longtitude"));
			dto.setDefaultAddress(a.optBoolean("defaultAddress"));
			addresses(a.optLong("customerId")).add(dto);
			nextId = Math.max(nextId, dto.getId() + 1);
		}
	}

	/**
	 * The customer's addresses themselves, in the order added; change them only while holding
	 * this object's lock, and keep at most one of them the default.
	 */
	synchronized List<DeliverAddressDTO> addresses(long customerId) {
		return addresses.computeIfAbsent(customerId, k -> new ArrayList<>());
	}

	/** A new address id. */
	synchronized long nextId() {
		return nextId++;
	}

	/** The default address first, then the others in the order added. */
	public synchronized ArrayList<DeliverAddressDTO> getDeliverAddressList(Integer pageIndex, Integer pageSize) {
		List<DeliverAddressDTO> list = new ArrayList<>(addresses(backend.customerId()));
		list.sort(Comparator.comparing(a -> !Boolean.TRUE.equals(a.getDefaultAddress())));
		return Backend.page(list, pageIndex, pageSize);
	}

	/** Without a default address: a DTO without id, which the app takes for "none". */
	public synchronized DeliverAddressDTO getDefaultDeliverAddress() {
		for (DeliverAddressDTO a : addresses(backend.customerId())) {
			if (Boolean.TRUE.equals(a.getDefaultAddress())) {
				return a;
			}
		}
		return new DeliverAddressDTO();
	}

	/**
	 * The app sends the seller and the gift definition in the longitude and latitude slots: the
	 * seller's stores that accept the goods ticket and lie within DELIVER_RANGE_KM of the address,
	 * nearest first.
	 */
	public ArrayList<StoreDTO> getAbleDeliverStoreList(DeliverAddressDTO address, Long sellerId, Long giftDefId,
			Integer pageNo, Integer pageSize) {
		backend.customerId();
		GiftDefImpl.Def def = backend.impl(GiftDefImpl.class).def(giftDefId);
		if (!def.deliver) {
			throw new ServiceException(10001, "该商品券不支持配送");
		}
		double lat, lng;
		try {
			lat = Double.parseDouble(address.getLatitude());
			lng = Double.parseDouble(address.getLongtitude());
		} catch (RuntimeException e) {
			throw new ServiceException(10001, "收货地址没有定位，请重新编辑地址");
		}
		List<StoreDTO> list = new ArrayList<>();
		for (StoreDTO s : backend.impl(ShopImpl.class).storesOfSeller(sellerId)) {
			double km = distanceKm(lat, lng, Double.parseDouble(s.getAddressLatitude()),
					Double.parseDouble(s.getAddressLongitude()));
			if (def.storeIds.contains(s.getId()) && km <= DELIVER_RANGE_KM) {
				StoreDTO store = copy(s);
				store.setDistance(km);
				store.setDistanceDescription(String.format("%.1fkm", km));
				list.add(store);
			}
		}
		list.sort(Comparator.comparing(StoreDTO::getDistance));
		return Backend.page(list, pageNo, pageSize);
	}

	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	/** A copy of a shared DTO, to fill in for one answer. */
	@SuppressWarnings("unchecked")
	static <T extends Serializable> T copy(T dto) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(dto);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				return (T) in.readObject();
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
