/*
 * Stand-in for the backend's StoreService calls of the store detail screen: a store as ShopImpl
 * holds it with its logo and pictures (seed/mall.json), the customer's member card there and the
 * store's running activities (StoreActivityImpl); and the link a store is shared by, which opens
 * this app on the store's follow page. The app sends the seller and the store in the slots of
 * getStoreExInfo (see the parameter names). Other parts of StoreService are served by other
 * classes of the stand-in.
 */
package standin;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.core.contract.ServiceException;
import com.x.mymall.expenseCard.contract.dto.MarketingMeansDTO;
import com.x.mymall.store.contract.dto.CustomerPrepaidCardDTO;
import com.x.mymall.store.contract.dto.StoreExDTO;
import com.x.mymall.store.contract.service.StoreService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class StoreExImpl {

	static final Class<?> API = StoreService.class;

	private final Backend backend;
	/** store id -> its pictures in the seed */
	private final Map<Long, JSONObject> images = new HashMap<>();

	StoreExImpl(Backend backend) {
		this.backend = backend;
		for (JSONObject s : Backend.seedList("mall", "stores")) {
			images.put(s.optLong("id"), s);
		}
	}

	/** A copy of the store as ShopImpl holds it, with its logo and pictures. */
	StoreDTO withImages(long storeId) {
		StoreDTO store;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(backend.impl(ShopImpl.class).store(storeId));
			}
			store = (StoreDTO) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		JSONObject s = images.get(storeId);
		HomePageImpl pictures = backend.impl(HomePageImpl.class);
		ArrayList<String> views = new ArrayList<>();
		JSONArray array = s == null ? null : s.optJSONArray("views");
		for (int i = 0; array != null && i < array.length(); i++) {
			views.add(pictures.image(array.optString(i)));
		}
		store.setViewImageUrls(views);
		store.setLogoImageUrl(s == null || !s.has("logo") ? null : pictures.image(s.optString("logo")));
		return store;
	}

	public StoreExDTO getStoreExInfo(Long sellerId, Long storeId) {
		StoreDTO store = withImages(storeId);
		if (sellerId != null && !sellerId.equals(store.getSellerId())) {
			throw new ServiceException(10001, "门店不存在");
		}
		StoreExDTO dto = new StoreExDTO();
		dto.setStoreDTO(store);
		ArrayList<CustomerPrepaidCardDTO> cards = new ArrayList<>();
		Long customerId = backend.sessionCustomerId();
		CustomerPrepaidCardDTO card = customerId == null ? null
				: backend.impl(MallAssetImpl.class).card(customerId, store.getSellerId());
		if (card != null) {
			cards.add(card);
		}
		dto.setCustomerPrepaidCardDTO(cards);
		StoreActivityImpl activities = backend.impl(StoreActivityImpl.class);
		ArrayList<MarketingMeansDTO> means = new ArrayList<>();
		for (JSONObject a : activities.running(storeId)) {
			means.add(activities.means(a));
		}
		dto.setUnionMarketingMeansDTOS(means);
		return dto;
	}

	/** 分享门店的链接：扫到它的本 App 打开门店的关注页 */
	public String getShareQrCodeUrl(Long storeId, String inviteCode) {
		backend.impl(ShopImpl.class).store(storeId);
		String link = "yidian://follow.store?storeid=" + storeId + "&from=" + (inviteCode == null ? "share" : inviteCode);
		return "http://www.mall-app.example/download?action=" + URLEncoder.encode(link, StandardCharsets.UTF_8);
	}
}
