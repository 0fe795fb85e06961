/*
 * Stand-in for the backend's AppExpenseCardService, the part the card screens call: the stores
 * where a seller's stored-value account can be used and their offers ("leagueStores" of
 * seed/cards.json), filtered (offers only, industry, store name), sorted (nearest to the
 * customer's last reported position, or best discount) and paged. The app sends the seller first
 * and the sort and industry in the slots after the offers flag (see the parameter names).
 */
package standin;

import com.x.mymall.account.contract.dto.DeviceInfoDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.expenseCard.contract.dto.ExpenseCardStoreDTO;
import com.x.mymall.expenseCard.contract.dto.MarketingMeansDTO;
import com.x.mymall.expenseCard.contract.service.AppExpenseCardService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class CardStoreImpl {

	static final Class<?> API = AppExpenseCardService.class;

	private final Backend backend;
	private final List<JSONObject> league = Backend.seedList("cards", "leagueStores");

	CardStoreImpl(Backend backend) {
		this.backend = backend;
	}

	/** sortId 1 离我最近，2 折扣最高 */
	private List<ExpenseCardStoreDTO> stores(Long sellerId, String name, Boolean onlyDiscount, Integer sortId,
			Integer industryId) {
		ShopImpl shop = backend.impl(ShopImpl.class);
		double[] here = position();
		List<ExpenseCardStoreDTO> list = new ArrayList<>();
		for (JSONObject l : league) {
			StoreDTO store = shop.store(l.optLong("storeId"));
			if (l.optLong("sellerId") != sellerId || (Boolean.TRUE.equals(onlyDiscount) && !l.has("discount"))
					|| (industryId != null && industryId != store.getIndustryCategoryId().intValue())
					|| (name != null && !store.getName().contains(name.trim()))) {
				continue;
			}
			ExpenseCardStoreDTO dto = new ExpenseCardStoreDTO();
			dto.setStoreId(store.getId());
			dto.setSellerId(store.getSellerId());
			dto.setStoreName(store.getName());
			dto.setStoreAddress(store.getAddressDescription());
			dto.setDistance(here == null ? "" : String.format("%.1fkm", distance(here, store)));
			MarketingMeansDTO means = new MarketingMeansDTO();
			if (l.has("discount")) {
				means.setDiscount(true);
				means.setDiscountCount(l.optDouble("discount"));
				means.setDiscountStr(l.optDouble("discount") + "折");
			}
			means.setCashBackFlag(l.has("cashBack"));
			means.setCashBackStr(l.optString("cashBack", null));
			means.setDiscription(l.optString("description", null));
			dto.setMarketingMeansDTO(means);
			list.add(dto);
		}
		if (sortId != null && sortId == 2) {
			list.sort(Comparator.comparing((ExpenseCardStoreDTO s) -> s.getMarketingMeansDTO().getDiscountCount(),
					Comparator.nullsLast(Comparator.naturalOrder())));
		} else if (here != null) {
			list.sort(Comparator.comparing(s -> distance(here, shop.store(s.getStoreId()))));
		}
		return list;
	}

	/** 顾客的设备最后报告的位置，没有时 null */
	private double[] position() {
		Long customerId = backend.sessionCustomerId();
		for (Map.Entry<String, Long> e : backend.account.deviceOwners.entrySet()) {
			DeviceInfoDTO device = backend.account.devices.get(e.getKey());
			if (e.getValue().equals(customerId) && device != null && device.getLastLat() != null
					&& device.getLastLng() != null) {
				return new double[] {device.getLastLat(), device.getLastLng()};
			}
		}
		return null;
	}

	/** 公里 */
	private static double distance(double[] here, StoreDTO store) {
		double lat = Double.parseDouble(store.getAddressLatitude());
		double dx = (Double.parseDouble(store.getAddressLongitude()) - here[1]) * Math.cos(Math.toRadians(lat));
		return Math.sqrt(dx * dx + (lat - here[0]) * (lat - here[0])) * 111.2;
	}

	public ArrayList<ExpenseCardStoreDTO> getExpenseCardStoreListByIsDiscount_V2(Long sellerId, Long storeId,
			String sortingMode, Integer pageNo, Integer pageSize, Boolean onlyDiscount, Integer sortId,
			Integer industryId) {
		return Backend.page(stores(sellerId, null, onlyDiscount, sortId, industryId), pageNo, pageSize);
	}

	public Integer getExpenseCardStoreListCountByIsDiscount_v2(Long sellerId, Long storeId, Integer industryId,
			String sortingMode, Boolean onlyDiscount) {
		return stores(sellerId, null, onlyDiscount, null, industryId).size();
	}

	public ArrayList<ExpenseCardStoreDTO> getExpenseCardStoreListByIsDiscount(Long sellerId, String storeName,
			Integer pageNo, Integer pageSize, Boolean onlyDiscount, Integer sortId) {
		return Backend.page(stores(sellerId, storeName, onlyDiscount, sortId, null), pageNo, pageSize);
	}
}
