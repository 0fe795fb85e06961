/*
 * Contract for fetching a seller's new-customer and card-sale marketing activities as a list of
 * MarketingMeansExDTO records, keyed by sellerId.
 */
package com.x.mymall.marketingMeans.contract.service;

import com.x.mymall.marketingMeans.contract.dto.MarketingMeansExDTO;

import java.util.List;

public interface AppMarketingMeansService {

    /**
     * 新客和销售卡营销活动
     */
    List<MarketingMeansExDTO> getNewCustomerAndSaleCardMarketing(Long sellerId);

}
