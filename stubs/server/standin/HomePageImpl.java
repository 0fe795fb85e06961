/*
 * Stand-in for the backend's AppHomePageService: the home page template of each city and the
 * topic pages of seed/homepage.json, and the pop-up advert. The first page of a template holds its
 * modules (banner, buttons, text, grid, vertical); the pages after it list the goods in stock
 * (MallGoodsImpl) of the city's stores, or of the topic's seller, pageSize at a time. The app sends
 * (regionId, cityName, pageNo, pageSize), (pageId, pageNo, pageSize) and (regionId, cityName) in
 * slots of other names (see the parameter names). The pictures the mall seeds name are under
 * /images/mall/, which Backend serves.
 */
package standin;

import com.x.mymall.account.contract.dto.GlobalRegionDTO;
import com.x.mymall.core.contract.ServiceException;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateDTO;
import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;
import com.x.mymall.marketingActivity.contract.service.AppHomePageService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;


class HomePageImpl {

	static final Class<?> API = AppHomePageService.class;
	static final String IMAGES_PATH = Backend.IMAGES_PATH + "mall/";
	/** 商品列表的模块样式：每行两件 */
	static final int GOODS_MODE = 6;

	private final Backend backend;
	private final List<JSONObject> pages = Backend.seedList("homepage", "pages");
	private final List<JSONObject> ads = Backend.seedList("homepage", "ads");
	private final long started = System.currentTimeMillis();

	HomePageImpl(Backend backend) {
		this.backend = backend;
	}

	/** The address of a picture of the mall seeds. */
	String image(String name) {
		return "http://127.0.0.1:" + backend.port() + IMAGES_PATH + name;
	}

	/** The city with the region id, else the one of that name; null when neither names one. */
	private GlobalRegionDTO city(Integer regionId, String cityName) {
		RegionImpl regions = backend.impl(RegionImpl.class);
		if (regionId != null && regionId != -1) {
			return regions.city(regionId);
		}
		for (GlobalRegionDTO c : regions.searchCity(cityName)) {
			if (c.getRegionName().equals(cityName.trim())) {
				return c;
			}
		}
		return null;
	}

	private AppPageTemplateItemDTO item(JSONObject o) {
		AppPageTemplateItemDTO dto = new AppPageTemplateItemDTO();
		dto.setMode(number(o, "mode"));
		dto.setTitle(o.optString("title", null));
		dto.setSubTitle(o.optString("subTitle", null));
		dto.setTitlePosition(number(o, "titlePosition"));
		String image = o.optString("imageUrl", null);
		dto.setImageUrl(image == null || image.startsWith("http") ? image : image(image));
		dto.setActionUrl(o.optString("actionUrl", null));
		dto.setRowHeight(number(o, "rowHeight"));
		dto.setRowCount(number(o, "rowCount"));
		dto.setColumnCount(number(o, "columnCount"));
		dto.setRowIndex(number(o, "rowIndex"));
		dto.setColumnIndex(number(o, "columnIndex"));
		dto.setRowWeight(number(o, "rowWeight"));
		dto.setColumnWeight(number(o, "columnWeight"));
		JSONArray items = o.optJSONArray("items");
		if (items != null) {
			ArrayList<AppPageTemplateItemDTO> list = new ArrayList<>();
			for (int i = 0; i < items.length(); i++) {
				list.add(item(items.optJSONObject(i)));
			}
			dto.setItems(list);
		}
		return dto;
	}

	private static Integer number(JSONObject o, String key) {
		return o.has(key) ? o.optInt(key) : null;
	}

	private static AppPageTemplateItemDTO goodsItem(MallGoodsDTO g) {
		AppPageTemplateItemDTO dto = new AppPageTemplateItemDTO();
		dto.setMode(GOODS_MODE);
		dto.setTitle(g.getName());
		dto.setSubTitle(MallGoodsImpl.free(g) ? "免费领取" : String.format("¥%.2f", g.getSalePrice()));
		dto.setImageUrl(g.getDefaultImageUrl());
		dto.setActionUrl("yidian://goods.store?storeid=" + g.getStoreId() + "&goodsid=" + g.getId());
		return dto;
	}

	/** Page pageNo of a template: its modules first, then its goods. */
	private AppPageTemplateDTO page(JSONObject p, Integer pageNo, Integer pageSize) {
		ShopImpl shop = backend.impl(ShopImpl.class);
		int cityId = p.optInt("cityId", -1);
		long sellerId = p.optLong("sellerId", -1);
		List<MallGoodsDTO> goods = backend.impl(MallGoodsImpl.class).goods(g -> g.getStockNumber() > 0
				&& (cityId != -1 ? shop.cityOf(g.getStoreId()) == cityId : g.getSellerId() == sellerId));
		AppPageTemplateDTO dto = new AppPageTemplateDTO();
		dto.setName(p.optString("name"));
		dto.setResolutionWidth(p.optInt("resolutionWidth"));
		ArrayList<AppPageTemplateItemDTO> items = new ArrayList<>();
		if (pageNo == null || pageNo <= 1) {
			JSONArray modules = p.optJSONArray("modules");
			for (int i = 0; i < modules.length(); i++) {
				items.add(item(modules.optJSONObject(i)));
			}
			dto.setFooterDataType(goods.isEmpty() ? null : GOODS_MODE);
		} else {
			ArrayList<AppPageTemplateItemDTO> list = new ArrayList<>();
			for (MallGoodsDTO g : Backend.page(goods, pageNo - 1, pageSize == null ? 16 : pageSize)) {
				list.add(goodsItem(g));
			}
			if (!list.isEmpty()) {
				AppPageTemplateItemDTO block = new AppPageTemplateItemDTO();
				block.setMode(GOODS_MODE);
				block.setItems(list);
				items.add(block);
			}
		}
		dto.setItems(items);
		return dto;
	}

	public AppPageTemplateDTO getAppHomePageTemplateForRegion(Integer regionId, String cityName, Integer pageNo,
			Integer pageSize) {
		GlobalRegionDTO city = city(regionId, cityName);
		if (city == null) {
			throw new ServiceException(10001, "没有找到该城市");
		}
		for (JSONObject p : pages) {
			if (p.optInt("cityId") == city.getRegionId()) {
				AppPageTemplateDTO dto = page(p, pageNo, pageSize);
				dto.setRegionDTO(city);
				return dto;
			}
		}
		throw new ServiceException(10001, city.getRegionName() + "暂未开通首页");
	}

	/** A page by its id, without a city: the app shows it on a screen of its own. */
	public AppPageTemplateDTO getAppPageTemplateById(Long pageId, Integer pageNo, Integer pageSize) {
		for (JSONObject p : pages) {
			if (pageId != null && p.optLong("id") == pageId) {
				return page(p, pageNo, pageSize);
			}
		}
		throw new ServiceException(10001, "该页面不存在");
	}

	/** The advert running now for the city, else the one for every city; null when none runs. */
	public AppPageTemplateItemDTO getAppAdAlertPageTemplateForRegion(Integer regionId, String cityName) {
		GlobalRegionDTO city = regionId == null && cityName == null ? null : city(regionId, cityName);
		JSONObject found = null;
		long now = System.currentTimeMillis();
		for (JSONObject a : ads) {
			boolean running = started + a.optInt("startDay") * MallGoodsImpl.DAY <= now
					&& now <= started + (a.optInt("endDay") + 1) * MallGoodsImpl.DAY;
			if (running && !a.has("cityId") && found == null) {
				found = a;
			} else if (running && city != null && a.optInt("cityId") == city.getRegionId()) {
				found = a;
				break;
			}
		}
		return found == null ? null : item(found);
	}
}
