/*
 * Contract for app home page content: templates chosen by platform, resolution width and region,
 * ad alert templates, paged home page lists, seller advertisements and paged goods coupon lists.
 */
package com.x.mymall.marketingActivity.contract.service;

import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateDTO;
import com.x.mymall.marketingActivity.contract.dto.AppPageTemplateItemDTO;
import com.x.mymall.marketingActivity.contract.dto.HomePageDTO;

import java.util.List;

public interface AppHomePageService {

    AppPageTemplateDTO getAppHomePageTemplateForRegion(Integer appPlatform, String regionType, Integer resolutionWidth, Integer regionCode);

    AppPageTemplateDTO getAppHomePageTemplate(Integer appPlatform, Integer resolutionWidth);

    /**
     * Here regionType is an Integer and regionCode a String, the reverse of
     * getAppHomePageTemplateForRegion, so values cannot be passed straight from one to the other.
     */
    AppPageTemplateItemDTO getAppAdAlertPageTemplateForRegion(Integer regionType, String regionCode);

    AppPageTemplateItemDTO getAppAdAlertPageTemplate();

    List<HomePageDTO> getHomePageList(Integer pageNo,Integer pageSize,Long storeId);

    AppPageTemplateDTO getAppPageTemplateById(Long type,Integer regionCode,Integer resolutionWidth);
    
    AppPageTemplateDTO getSellerAdvertisement();

	List<MallGoodsDTO> getGoodsCouponGeneralizeList(Integer pageNo, Integer pageSize, Long storeId);

}
