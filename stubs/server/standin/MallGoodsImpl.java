/*
 * Stand-in for the backend's mall goods (MallGoodsService, 宜商店商品): the goods of
 * seed/mallgoods.json and seed/mall.json — goods tickets for sale, free gift tokens and packages
 * of goods tickets — with their stock, sales, pictures and the stores' rules for free tokens. A
 * goods item that names a gift definition (GiftDefImpl) gives the buyer tokens of it and shows its
 * pictures. The stored-value card goods (type 4) are CardGoodsImpl's. The app sends the goods
 * type, seller, store, keyword, page, page size and sort in other slots than the interface names
 * them (see the parameter names).
 */
package standin;

import com.x.mymall.core.contract.ServiceException;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.mall.contract.service.MallGoodsService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class MallGoodsImpl {

	static final Class<?> API = MallGoodsService.class;
	/** 商品类型：免费礼品券、商品券、储值卡（CardGoodsImpl 的）、券包 */
	static final int FREE = 1, GOODS = 2, CARD = 4, PACKAGE = 5;
	static final long DAY = 24L * 3600 * 1000;

	private final Backend backend;
	/** goods id -> its entry in the seeds */
	private final Map<Long, JSONObject> seeds = new LinkedHashMap<>();
	/** built at the first call, when the shops, gift definitions and the address are there */
	private Map<Long, MallGoodsDTO> goods;
	private final Map<Long, Integer> sales = new HashMap<>();
	private final Map<Long, String> rules = new HashMap<>();

	MallGoodsImpl(Backend backend) {
		this.backend = backend;
		for (String file : new String[] {"mallgoods", "mall"}) {
			for (JSONObject g : Backend.seedList(file, "goods")) {
				seeds.put(g.optLong("id"), g);
			}
		}
		for (JSONObject r : Backend.seedList("mall", "rules")) {
			rules.put(r.optLong("storeId"), r.optString("text"));
		}
	}

	private synchronized Map<Long, MallGoodsDTO> goods() {
		if (goods == null) {
			goods = new LinkedHashMap<>();
			for (JSONObject g : seeds.values()) {
				goods.put(g.optLong("id"), dto(g));
				sales.put(g.optLong("id"), g.optInt("sales"));
			}
			for (MallGoodsDTO g : goods.values()) {
				if (g.getType() == PACKAGE) {
					double value = 0;
					for (MallGoodsDTO item : items(g.getId())) {
						value += item.getValuePrice() * item.getMallGoodsNumber();
					}
					g.setValuePrice(Math.round(value * 100) / 100.0);
				}
			}
		}
		return goods;
	}

	private MallGoodsDTO dto(JSONObject g) {
		MallGoodsDTO dto = new MallGoodsDTO();
		dto.setId(g.optLong("id"));
		dto.setName(g.optString("name"));
		dto.setType(g.optInt("type", GOODS));
		dto.setStoreId(g.optLong("storeId"));
		dto.setSellerId(g.optLong("sellerId"));
		dto.setSalePrice(g.optDouble("salePrice", 0));
		dto.setValuePrice(g.has("valuePrice") ? g.optDouble("valuePrice") : null);
		dto.setStockNumber(g.optInt("stockNumber"));
		dto.setDeliver(g.optBoolean("deliver"));
		dto.setDeliverDesc(g.optString("deliverDesc", null));
		GiftDefImpl.Def def = g.has("giftDefId") ? backend.impl(GiftDefImpl.class).def(g.optLong("giftDefId")) : null;
		ArrayList<String> images = new ArrayList<>();
		if (def != null) {
			dto.setGiftDefId(def.id);
			images.addAll(backend.impl(GiftDefImpl.class).imageUrls(def));
		} else {
			images.add(backend.impl(HomePageImpl.class).image("goods-" + dto.getId() + ".png"));
		}
		dto.setImageUrlList(images);
		dto.setDefaultImageUrl(images.get(0));
		dto.setDescription(g.optString("description", def == null ? null : def.description));
		dto.setUseNoticeContent(g.optString("useNoticeContent", def == null ? null : def.useNotice));
		if (g.has("endDay")) {
			dto.setExpiryDateType(1);
			dto.setStartDate(new Date(System.currentTimeMillis() + g.optInt("startDay") * DAY));
			dto.setEndDate(new Date(System.currentTimeMillis() + g.optInt("endDay") * DAY));
		} else {
			dto.setExpiryDateType(2);
			dto.setTimeRange(g.optInt("days", def == null ? 30 : def.validDays));
		}
		dto.setShareUrl("http://m.mall-app.example/goods/detail?mallGoodsId=" + dto.getId());
		return dto;
	}

	/** The goods item, or null. */
	synchronized MallGoodsDTO goods(long id) {
		return goods().get(id);
	}

	/** The goods that pass the test, in the seeds' order. */
	synchronized List<MallGoodsDTO> goods(Predicate<MallGoodsDTO> test) {
		List<MallGoodsDTO> list = new ArrayList<>();
		for (MallGoodsDTO g : goods().values()) {
			if (test.test(g)) {
				list.add(g);
			}
		}
		return list;
	}

	static boolean free(MallGoodsDTO g) {
		return g.getSalePrice() == null || g.getSalePrice() <= 0;
	}

	/** Takes count from the stock: 40003 when there is not so much. */
	synchronized void take(MallGoodsDTO g, int count) {
		if (g.getStockNumber() < count) {
			throw new ServiceException(40003, free(g) ? g.getName() + "已领完" : g.getName() + "库存不足");
		}
		g.setStockNumber(g.getStockNumber() - count);
	}

	/** Puts count back into the stock (a cancelled order). */
	synchronized void putBack(MallGoodsDTO g, int count) {
		g.setStockNumber(g.getStockNumber() + count);
	}

	synchronized void sold(MallGoodsDTO g, int count) {
		sales.merge(g.getId(), count, Integer::sum);
	}

	/** The goods tickets of a package, each a new copy that carries its count in the package. */
	synchronized List<MallGoodsDTO> items(long packageId) {
		List<MallGoodsDTO> list = new ArrayList<>();
		JSONArray items = seeds.get(packageId).optJSONArray("items");
		for (int i = 0; items != null && i < items.length(); i++) {
			MallGoodsDTO item = dto(seeds.get(items.optJSONArray(i).optLong(0)));
			item.setMallGoodsNumber(items.optJSONArray(i).optInt(1));
			list.add(item);
		}
		return list;
	}

	public MallGoodsDTO getMallGoods(Long mallGoodsId) {
		MallGoodsDTO dto = mallGoodsId == null ? null : goods(mallGoodsId);
		if (dto == null) {
			throw new ServiceException(40003, "商品不存在或已下架");
		}
		return dto;
	}

	/** orderBy 1 综合、2 价格、3 销量、4 最新; orderByType 1 升序、2 降序 */
	public ArrayList<MallGoodsDTO> getMallGoodsList(Integer goodsType, Long sellerId, Long storeId, String keyword,
			Integer pageNo, Integer pageSize, Integer orderBy, Integer orderByType) {
		if (goodsType != null && goodsType == CARD) {
			return backend.impl(CardGoodsImpl.class).cardGoods(sellerId, keyword, pageNo, pageSize, orderBy,
					orderByType);
		}
		String text = keyword == null ? "" : keyword.trim();
		List<MallGoodsDTO> list = goods(g -> (goodsType == null || g.getType().equals(goodsType))
				&& (sellerId == null || g.getSellerId().equals(sellerId))
				&& (storeId == null || g.getStoreId().equals(storeId)) && g.getName().contains(text));
		Comparator<MallGoodsDTO> order = null;
		if (orderBy != null && orderBy == 2) {
			order = Comparator.comparing(MallGoodsDTO::getSalePrice);
		} else if (orderBy != null && orderBy == 3) {
			order = Comparator.comparing(g -> sales.get(g.getId()));
		} else if (orderBy != null && orderBy == 4) {
			order = Comparator.comparing(MallGoodsDTO::getId);
		}
		if (order != null) {
			list.sort(orderByType != null && orderByType == 2 ? order.reversed() : order);
		}
		return Backend.page(list, pageNo, pageSize);
	}

	/** 门店收费的商品券和券包 */
	public ArrayList<MallGoodsDTO> getChargeMallGiftDef(Long storeId, int pageNo, int pageSize) {
		return Backend.page(goods(g -> g.getStoreId().equals(storeId) && !free(g)), pageNo, pageSize);
	}

	/** 门店的免费礼品券；showSign 2 只要店铺页上推荐的 */
	public ArrayList<MallGoodsDTO> getFreeMallGiftDefByShowSign(Long storeId, int pageNo, int pageSize,
			Integer showSign) {
		return Backend.page(goods(g -> g.getStoreId().equals(storeId) && free(g)
				&& (showSign == null || showSign != 2 || seeds.get(g.getId()).optInt("showSign") == 2)), pageNo, pageSize);
	}

	public ArrayList<MallGoodsDTO> getFreeMallGiftDef(Long storeId, int pageNo, int pageSize) {
		return getFreeMallGiftDefByShowSign(storeId, pageNo, pageSize, null);
	}

	public String getGiftRule(Long storeId) {
		String rule = rules.get(storeId);
		return rule == null ? "" : rule;
	}

	public ArrayList<MallGoodsDTO> getMallGoodsByMallGoodsPackageId(Long packageId) {
		MallGoodsDTO pack = packageId == null ? null : goods(packageId);
		if (pack == null || pack.getType() != PACKAGE) {
			throw new ServiceException(40003, "券包不存在或已下架");
		}
		return new ArrayList<>(items(packageId));
	}
}
