/*
 * Stand-in for the backend's AppGlobalRegionService: provinces, cities and districts from
 * seed/regions.json. A city is found by its name or its pinyin.
 */
package standin;

import com.x.mymall.account.contract.dto.GlobalRegionDTO;
import com.x.mymall.account.contract.service.AppGlobalRegionService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RegionImpl {

	static final Class<?> API = AppGlobalRegionService.class;

	private final List<GlobalRegionDTO> provinces = new ArrayList<>();
	/** province id -> its cities */
	private final Map<Integer, List<GlobalRegionDTO>> cities = new LinkedHashMap<>();
	/** city id -> its districts */
	private final Map<Integer, List<GlobalRegionDTO>> districts = new LinkedHashMap<>();
	/** city id -> pinyin of its name */
	private final Map<Integer, String> pinyin = new LinkedHashMap<>();

	RegionImpl(Backend backend) {
		for (JSONObject p : Backend.seedList("regions", "provinces")) {
			GlobalRegionDTO province = region(p);
			provinces.add(province);
			List<GlobalRegionDTO> cityList = new ArrayList<>();
			JSONArray cityArray = p.optJSONArray("cities");
			for (int i = 0; cityArray != null && i < cityArray.length(); i++) {
				JSONObject c = cityArray.optJSONObject(i);
				GlobalRegionDTO city = region(c);
				city.setSupport(c.optBoolean("support"));
				cityList.add(city);
				pinyin.put(city.getRegionId(), c.optString("pinyin"));
				List<GlobalRegionDTO> districtList = new ArrayList<>();
				JSONArray districtArray = c.optJSONArray("districts");
				for (int j = 0; districtArray != null && j < districtArray.length(); j++) {
					districtList.add(region(districtArray.optJSONObject(j)));
				}
				districts.put(city.getRegionId(), districtList);
			}
			cities.put(province.getRegionId(), cityList);
		}
	}

	private static GlobalRegionDTO region(JSONObject o) {
		GlobalRegionDTO dto = new GlobalRegionDTO();
		dto.setRegionId(o.optInt("id"));
		dto.setRegionName(o.optString("name"));
		return dto;
	}

	/** The city with this region id, or null. */
	GlobalRegionDTO city(int cityId) {
		for (List<GlobalRegionDTO> list : cities.values()) {
			for (GlobalRegionDTO c : list) {
				if (c.getRegionId() == cityId) {
					return c;
				}
			}
		}
		return null;
	}

	public ArrayList<GlobalRegionDTO> getProvinceList() {
		return new ArrayList<>(provinces);
	}

	public ArrayList<GlobalRegionDTO> getCityList(Integer provinceId) {
		List<GlobalRegionDTO> list = cities.get(provinceId);
		return list == null ? new ArrayList<GlobalRegionDTO>() : new ArrayList<>(list);
	}

	public ArrayList<GlobalRegionDTO> getDistrictList(Integer cityId) {
		List<GlobalRegionDTO> list = districts.get(cityId);
		return list == null ? new ArrayList<GlobalRegionDTO>() : new ArrayList<>(list);
	}

	/** Cities whose name contains the text, or whose pinyin starts with it. */
	public ArrayList<GlobalRegionDTO> searchCity(String name) {
		ArrayList<GlobalRegionDTO> found = new ArrayList<>();
		String text = name == null ? "" : name.trim().toLowerCase();
		if (text.isEmpty()) {
			return found;
		}
		for (List<GlobalRegionDTO> list : cities.values()) {
			for (GlobalRegionDTO c : list) {
				if (c.getRegionName().contains(text) || pinyin.get(c.getRegionId()).startsWith(text)) {
					found.add(c);
				}
			}
		}
		return found;
	}
}
