package com.x.mymall.store.contract.service;

import com.x.mymall.store.contract.dto.MarketCashDTO;
import com.x.mymall.store.contract.dto.MarketCashExDTO;
import com.x.mymall.store.contract.dto.MarketCashLogDTO;
import com.x.mymall.store.contract.dto.MarketCashLogExDTO;

import java.util.List;

/**
 * 营销资产
 */
public interface AppMarketingCashService {

    /**
     * 根据零售门店ID，查询门店营销资产
     *
     * @param storeId 零售门店ID
     * @return 商户营销资产
     */
    MarketCashDTO getMarketingCashByStoreId(Long storeId);

    /**
     * 分页查询现金记录明细
     *
     * @param pageNo   页码
     * @param pageSize 条数
     * @return
     */
    List<MarketCashLogDTO> selectMarketingCashLogList(Integer pageNo, Integer pageSize);

    /**
     * 查询营销资产列表
     *
     * @param pageNo
     * @param pageSize
     * @return
     */
    List<MarketCashDTO> getMarketingGroupList(Integer pageNo, Integer pageSize);

    /**
     * 根据现金组ID,查询资产明细
     *
     * @param marketingId 现金组id
     * @return
     */
    MarketCashExDTO getMarketingCashDetail(Long marketingId);

    /**
     * 根据门店ID,查询现金组
     *
     * @param storeId  门店id
     * @param pageNo   页码
     * @param pageSize 条数
     */
    List<MarketCashExDTO> getMarketingCashList(Long storeId, Integer pageNo, Integer pageSize);

    /**
     * 根据现金名称，查询现金记录
     *
     * @param cashName 现金名称
     */
    List<MarketCashLogExDTO> getMarketingCashLogList(String cashName);

}
