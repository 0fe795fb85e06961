/*
 * Stand-in for the backend's gift definitions (GiftDefService): the sellers' gift tokens (type 1,
 * 礼品券) and goods tickets (type 2, 商品券) from seed/gifts.json, with the stores that accept
 * each, the goods in it and its pictures (under /images/gift/, which Backend serves).
 */
package standin;

import com.x.mymall.core.contract.ServiceException;
import com.x.mymall.store.contract.dto.GiftGoodsDto;
import com.x.mymall.store.contract.service.GiftDefService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


class GiftDefImpl {

	static final Class<?> API = GiftDefService.class;
	static final int GIFT = 1;
	static final int GOODS = 2;
	static final String IMAGES_PATH = Backend.IMAGES_PATH + "gift/";

	/** One gift definition. */
	static class Def {
		long id;
		/** GIFT or GOODS */
		int type;
		long sellerId;
		String name;
		String description;
		String useNotice;
		double value;
		double sell;
		boolean deliver;
		Double deliverAmount;
		String deliverDesc;
		long creatorStoreId;
		/** days a token stays valid from its start */
		int validDays;
		/** paths under the stand-in's address */
		final List<String> images = new ArrayList<>();
		final List<Long> storeIds = new ArrayList<>();
		final List<GiftGoodsDto> goods = new ArrayList<>();
	}

	private final Backend backend;
	private final Map<Long, Def> defs = new LinkedHashMap<>();

	GiftDefImpl(Backend backend) {
		this.backend = backend;
		for (JSONObject d : Backend.seedList("gifts", "giftDefs")) {
			Def def = new Def();
			def.id = d.optLong("id");
			def.type = d.optInt("type", GIFT);
			def.sellerId = d.optLong("sellerId");
			def.name = d.optString("name");
			def.description = d.optString("description", null);
			def.useNotice = d.optString("useNotice", null);
			def.value = d.optDouble("value", 0);
			def.sell = d.optDouble("sell", 0);
			def.deliver = d.optBoolean("deliver");
			def.deliverAmount = d.has("deliverAmount") ? d.optDouble("deliverAmount") : null;
			def.deliverDesc = d.optString("deliverDesc", null);
			def.creatorStoreId = d.optLong("creatorStoreId");
			def.validDays = d.optInt("validDays", 30);
			JSONArray images = d.optJSONArray("images");
			for (int i = 0; images != null && i < images.length(); i++) {
				def.images.add(images.optString(i));
			}
			JSONArray stores = d.optJSONArray("storeIds");
			for (int i = 0; stores != null && i < stores.length(); i++) {
				def.storeIds.add(stores.optLong(i));
			}
			JSONArray goods = d.optJSONArray("goods");
			for (int i = 0; goods != null && i < goods.length(); i++) {
				JSONObject g = goods.optJSONObject(i);
				GiftGoodsDto dto = new GiftGoodsDto();
				dto.setGoodsName(g.optString("goodsName"));
				dto.setGoodsCount(g.optInt("goodsCount"));
				dto.setGoodsPrice(g.optDouble("goodsPrice"));
				def.goods.add(dto);
			}
			defs.put(def.id, def);
		}
	}

	Def def(Long giftDefId) {
		Def def = giftDefId == null ? null : defs.get(giftDefId);
		if (def == null) {
			throw new ServiceException(10001, "礼品券不存在");
		}
		return def;
	}

	/** The full addresses of the definition's pictures. */
	ArrayList<String> imageUrls(Def def) {
		ArrayList<String> urls = new ArrayList<>();
		for (String path : def.images) {
			urls.add("http://127.0.0.1:" + backend.port() + path);
		}
		return urls;
	}

	public ArrayList<GiftGoodsDto> checkGiftTokenDefGoodsList(Long giftTokenDefId) {
		return new ArrayList<>(def(giftTokenDefId).goods);
	}
}
