/*
 * Stand-in for the backend's AppExpenseCardService calls of the 聚惠活动 screen: the stores'
 * marketing activities of seed/mall.json (gifts for a purchase over an amount, discounts, cash
 * back), those running now, of the stores of a city or of one store. The app sends the city's
 * region id and a page number where the interface names a seller and a start index (see the
 * parameter names). Other parts of AppExpenseCardService are served by other classes of the
 * stand-in.
 */
package standin;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.expenseCard.contract.dto.ExpenseCardStoreDTO;
import com.x.mymall.expenseCard.contract.dto.MarketingMeansDTO;
import com.x.mymall.expenseCard.contract.service.AppExpenseCardService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class StoreActivityImpl {

	static final Class<?> API = AppExpenseCardService.class;

	private final Backend backend;
	private final List<JSONObject> activities = Backend.seedList("mall", "activities");
	private final long started = System.currentTimeMillis();

	StoreActivityImpl(Backend backend) {
		this.backend = backend;
	}

	private Date day(JSONObject a, String key, int plus) {
		return new Date(started + (a.optInt(key) + plus) * MallGoodsImpl.DAY);
	}

	/** The store's activities running now. */
	List<JSONObject> running(long storeId) {
		List<JSONObject> list = new ArrayList<>();
		Date now = new Date();
		for (JSONObject a : activities) {
			if (a.optLong("storeId") == storeId && !day(a, "startDay", 0).after(now) && day(a, "endDay", 1).after(now)) {
				list.add(a);
			}
		}
		return list;
	}

	MarketingMeansDTO means(JSONObject a) {
		StoreDTO store = backend.impl(ShopImpl.class).store(a.optLong("storeId"));
		MarketingMeansDTO dto = new MarketingMeansDTO();
		dto.setName(a.optString("name"));
		dto.setMeansType(a.optInt("meansType"));
		dto.setSatisfyCashBackAmount(a.optDouble("satisfy"));
		dto.setSentLimit(a.has("sentLimit") ? a.optInt("sentLimit") : null);
		dto.setStartDate(day(a, "startDay", 0));
		dto.setEndDate(day(a, "endDay", 0));
		dto.setInStoreId(store.getId());
		dto.setInStoreName(store.getName());
		dto.setDiscount(a.has("discount"));
		if (a.has("discount")) {
			dto.setDiscountCount(a.optDouble("discount"));
			dto.setDiscountStr(a.optDouble("discount") + "折");
		}
		dto.setCashBackFlag(a.has("cashBack"));
		dto.setCashBackStr(a.optString("cashBack", null));
		dto.setDiscription(a.optString("description", null));
		dto.setDescription(a.optString("description", null));
		List<MarketingMeansDTO> gifts = new ArrayList<>();
		JSONArray array = a.optJSONArray("gifts");
		for (int i = 0; array != null && i < array.length(); i++) {
			MarketingMeansDTO gift = new MarketingMeansDTO();
			gift.setName(array.optJSONObject(i).optString("name"));
			gift.setGiftCount(array.optJSONObject(i).optInt("count"));
			gifts.add(gift);
		}
		dto.setGiftLists(gifts);
		return dto;
	}

	private ExpenseCardStoreDTO row(StoreDTO store, JSONObject activity) {
		ExpenseCardStoreDTO dto = new ExpenseCardStoreDTO();
		dto.setStoreId(store.getId());
		dto.setSellerId(store.getSellerId());
		dto.setStoreName(store.getName());
		dto.setStoreAddress(store.getAddressDescription());
		dto.setLogoUrl(backend.impl(StoreExImpl.class).withImages(store.getId()).getLogoImageUrl());
		dto.setMarketingMeansDTO(means(activity));
		return dto;
	}

	/** The stores of the city (all without one) with an activity running, each with its first. */
	public ArrayList<ExpenseCardStoreDTO> getAllExpenseCardStoreList(Long regionId, Integer pageNo, Integer pageSize,
			Boolean isDiscount, Integer type) {
		ShopImpl shop = backend.impl(ShopImpl.class);
		List<ExpenseCardStoreDTO> list = new ArrayList<>();
		for (StoreDTO store : shop.stores()) {
			List<JSONObject> running = running(store.getId());
			if ((regionId == null || shop.cityOf(store.getId()) == regionId) && !running.isEmpty()) {
				list.add(row(store, running.get(0)));
			}
		}
		return Backend.page(list, pageNo, pageSize);
	}

	/** The activities running in the store, a row each. */
	public ArrayList<ExpenseCardStoreDTO> getMarketingMeasnByStore(Long sellerId, Long storeId, Integer pageNo,
			Integer pageSize, Boolean isDiscount) {
		StoreDTO store = backend.impl(ShopImpl.class).store(storeId);
		List<ExpenseCardStoreDTO> list = new ArrayList<>();
		for (JSONObject a : running(storeId)) {
			list.add(row(store, a));
		}
		return Backend.page(list, pageNo, pageSize);
	}
}
