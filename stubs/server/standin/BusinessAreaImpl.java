/*
 * Stand-in for the backend's business circle (BusinessAppService, 商圈): the posts that stores
 * publish (text, pictures, a link), seeded from seed/business.json, listed by store, by city or for
 * the stores a customer follows. A store's new post (post) is a new item for its followers' red
 * dots. Where a call site sends its values in other slots than the interface names them, the
 * parameters here are named as the app sends them.
 */
package standin;

import com.x.mymall.account.contract.dto.GlobalRegionDTO;
import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.business.contract.dto.BusinessAreaDTO;
import com.x.mymall.business.contract.service.BusinessAppService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

public class BusinessAreaImpl {

	static final Class<?> API = BusinessAppService.class;

	/** One post of a store. */
	private static class Post {
		long id;
		long storeId;
		String introduction;
		/** paths under the stand-in's address */
		final List<String> images = new ArrayList<>();
		String linkUrl;
		String linkTitle;
		String linkImage;
		Date time;
		long praise;
		long visit;
	}

	private final Backend backend;
	/** newest first */
	private final List<Post> posts = new ArrayList<>();
	private long nextId = 1;

	BusinessAreaImpl(Backend backend) {
		this.backend = backend;
		long now = System.currentTimeMillis();
		for (JSONObject p : Backend.seedList("business", "posts")) {
			Post post = new Post();
			post.id = p.optLong("id");
			post.storeId = p.optLong("storeId");
			post.introduction = p.optString("introduction", null);
			JSONArray images = p.optJSONArray("images");
			for (int i = 0; images != null && i < images.length(); i++) {
				post.images.add(images.optString(i));
			}
			JSONObject link = p.optJSONObject("link");
			if (link != null) {
				post.linkUrl = link.optString("url");
				post.linkTitle = link.optString("title");
				post.linkImage = link.optString("image", null);
			}
			post.time = new Date(now - p.optInt("hoursAgo") * 3600L * 1000);
			post.praise = p.optLong("praise");
			post.visit = p.optLong("visit");
			posts.add(post);
			nextId = Math.max(nextId, post.id + 1);
		}
		posts.sort((a, b) -> b.time.compareTo(a.time));
	}

	/** The running instance, for the stand-in's seller side. */
	public static BusinessAreaImpl of(Backend backend) {
		return backend.impl(BusinessAreaImpl.class);
	}

	/** The seller side: the store publishes a post now; it is new to each of the store's followers. */
	public synchronized long post(long storeId, String introduction, List<String> images) {
		backend.impl(ShopImpl.class).store(storeId);
		Post post = new Post();
		post.id = nextId++;
		post.storeId = storeId;
		post.introduction = introduction;
		post.images.addAll(images);
		post.time = new Date();
		posts.add(0, post);
		for (long customerId : backend.impl(FollowingStoreImpl.class).followersOf(storeId)) {
			backend.assetUpdated(customerId, "AssetUpdate_newBusinessArea");
		}
		return post.id;
	}

	private String url(String path) {
		return path == null ? null : "http://127.0.0.1:" + backend.port() + path;
	}

	private BusinessAreaDTO dto(Post post) {
		StoreDTO store = backend.impl(ShopImpl.class).store(post.storeId);
		BusinessAreaDTO dto = new BusinessAreaDTO();
		dto.setId(post.id);
		dto.setSellerId(store.getSellerId());
		dto.setStoreId(store.getId());
		dto.setStoreName(store.getName());
		dto.setLogoImageUrl(store.getLogoImageUrl());
		dto.setCreateName(store.getName());
		dto.setGeographical(store.getAddressDescription());
		dto.setGeographicalLatitude(store.getAddressLatitude());
		dto.setGeographicalLongitude(store.getAddressLongitude());
		dto.setIntroduction(post.introduction);
		ArrayList<String> images = new ArrayList<>();
		for (String path : post.images) {
			images.add(url(path));
		}
		dto.setImageUrlListCollection(images);
		dto.setLinkUrl(post.linkUrl);
		dto.setLinkTitle(post.linkTitle);
		dto.setLinkImageUrl(url(post.linkImage));
		dto.setCreateTime(post.time);
		dto.setPraiseCount(post.praise);
		dto.setVisitCount(post.visit);
		return dto;
	}

	private synchronized ArrayList<BusinessAreaDTO> posts(Predicate<Long> ofStore, Integer pageNo, Integer pageSize) {
		List<BusinessAreaDTO> list = new ArrayList<>();
		for (Post post : posts) {
			if (ofStore.test(post.storeId)) {
				list.add(dto(post));
			}
		}
		return Backend.page(list, pageNo, pageSize);
	}

	/** The posts of one store. */
	public ArrayList<BusinessAreaDTO> getBusinessAreaListByStoreIdUser(Long storeId, Integer pageNo, Integer pageSize) {
		return posts(id -> id.equals(storeId), pageNo, pageSize);
	}

	/**
	 * The app sends no seller, then the city's region id (-1 when it has none) and its name: the
	 * posts of the stores in that city, or of all stores when neither is given.
	 */
	public ArrayList<BusinessAreaDTO> getBusinessAreaListBySellerIdUser_V2(Long sellerId, Integer regionId,
			String regionName, Integer pageNo, Integer pageSize) {
		ShopImpl shops = backend.impl(ShopImpl.class);
		RegionImpl regions = backend.impl(RegionImpl.class);
		return posts(id -> {
			if (sellerId != null && !sellerId.equals(shops.store(id).getSellerId())) {
				return false;
			}
			int city = shops.cityOf(id);
			if (regionId != null && regionId > 0) {
				return city == regionId;
			}
			GlobalRegionDTO region = regions.city(city);
			return regionName == null || regionName.isEmpty()
					|| (region != null && regionName.equals(region.getRegionName()));
		}, pageNo, pageSize);
	}

	/** The posts of the stores the customer follows. */
	public ArrayList<BusinessAreaDTO> getBusinessAreaListUser(Integer pageNo, Integer pageSize) {
		List<Long> followed = new ArrayList<>();
		for (StoreDTO store : backend.impl(FollowingStoreImpl.class).storesOf(backend.customerId())) {
			followed.add(store.getId());
		}
		return posts(followed::contains, pageNo, pageSize);
	}
}
