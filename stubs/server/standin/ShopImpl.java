/*
 * Stand-in for the backend's shops: sellers, their stores and the industry categories, from
 * seed/shops.json, and the StoreService calls that only read them. Other parts of StoreService
 * are served by other classes of the stand-in.
 */
package standin;

import com.x.mymall.account.contract.dto.IndustryCategoryDTO;
import com.x.mymall.account.contract.dto.SellerDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.core.contract.ServiceException;
import com.x.mymall.store.contract.service.StoreService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopImpl {

	static final Class<?> API = StoreService.class;

	private final Map<Long, SellerDTO> sellers = new LinkedHashMap<>();
	private final Map<Long, StoreDTO> stores = new LinkedHashMap<>();
	/** store id -> city region id */
	private final Map<Long, Integer> storeCity = new LinkedHashMap<>();
	/** store id -> district region id */
	private final Map<Long, Integer> storeDistrict = new LinkedHashMap<>();
	private final List<IndustryCategoryDTO> categories = new ArrayList<>();
	private final Backend backend;

	ShopImpl(Backend backend) {
		this.backend = backend;
		for (JSONObject c : Backend.seedList("shops", "categories")) {
			IndustryCategoryDTO dto = new IndustryCategoryDTO();
			dto.setId(c.optLong("id"));
			dto.setName(c.optString("name"));
			categories.add(dto);
		}
		for (JSONObject s : Backend.seedList("shops", "sellers")) {
			SellerDTO dto = new SellerDTO();
			dto.setId(s.optLong("id"));
			dto.setDisplayName(s.optString("displayName"));
			sellers.put(dto.getId(), dto);
		}
		for (JSONObject s : Backend.seedList("shops", "stores")) {
			StoreDTO dto = new StoreDTO();
			dto.setId(s.optLong("id"));
			dto.setSellerId(s.optLong("sellerId"));
			dto.setSellerName(seller(dto.getSellerId()).getDisplayName());
			dto.setSellerIsAudit(true);
			dto.setName(s.optString("name"));
			dto.setDescription(s.optString("description"));
			dto.setOpeningHours(s.optString("openingHours"));
			dto.setAddressDescription(s.optString("address"));
			dto.setAddressLatitude(s.optString("latitude"));
			dto.setAddressLongitude(s.optString("longitude"));
			dto.setTelephoneNumber(s.optString("telephone"));
			dto.setViewImageUrls(new ArrayList<String>());
			dto.setIndustryCategoryId(s.optLong("categoryId"));
			for (IndustryCategoryDTO c : categories) {
				if (c.getId().equals(dto.getIndustryCategoryId())) {
					dto.setIndustryCategoryName(c.getName());
				}
			}
			dto.setIsOpenMall(s.optBoolean("openMall"));
			stores.put(dto.getId(), dto);
			storeCity.put(dto.getId(), s.optInt("cityId"));
			storeDistrict.put(dto.getId(), s.optInt("districtId"));
		}
	}

	SellerDTO seller(long sellerId) {
		SellerDTO seller = sellers.get(sellerId);
		if (seller == null) {
			throw new ServiceException(10001, "商家不存在");
		}
		return seller;
	}

	List<SellerDTO> sellers() {
		return new ArrayList<>(sellers.values());
	}

	StoreDTO store(long storeId) {
		StoreDTO store = stores.get(storeId);
		if (store == null) {
			throw new ServiceException(10001, "门店不存在");
		}
		return store;
	}

	List<StoreDTO> stores() {
		return new ArrayList<>(stores.values());
	}

	List<StoreDTO> storesOfSeller(long sellerId) {
		List<StoreDTO> list = new ArrayList<>();
		for (StoreDTO s : stores.values()) {
			if (s.getSellerId() == sellerId) {
				list.add(s);
			}
		}
		return list;
	}

	int cityOf(long storeId) {
		return storeCity.get(storeId);
	}

	int districtOf(long storeId) {
		return storeDistrict.get(storeId);
	}

	/** The store with its logo and pictures (StoreExImpl keeps those). */
	public StoreDTO getStoreInfo(long storeId) {
		return backend.impl(StoreExImpl.class).withImages(storeId);
	}

	public ArrayList<IndustryCategoryDTO> getStoreCategoryDTOList() {
		return new ArrayList<>(categories);
	}
}
