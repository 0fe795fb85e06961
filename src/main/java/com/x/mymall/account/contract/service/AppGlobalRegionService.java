/*
 * Declares region lookups: province, city and district lists chained by Integer parent ids, a city
 * name search, and a current-region lookup by province and city names.
 */
package com.x.mymall.account.contract.service;

import com.x.mymall.account.contract.dto.GlobalRegionDTO;
import com.x.mymall.account.contract.dto.LevelRegionDTO;

import java.util.List;

public interface AppGlobalRegionService {

	List<GlobalRegionDTO> getProvinceList();

	List<GlobalRegionDTO> getCityList(Integer provinceId);
	
	List<GlobalRegionDTO> searchCity(String name);

	List<GlobalRegionDTO> getDistrictList(Integer cityId);

	List<GlobalRegionDTO> getCurrentRegion(String provinceName, String cityName);

	LevelRegionDTO getCurrentLevelRegion(String provinceName, String cityName);

}
