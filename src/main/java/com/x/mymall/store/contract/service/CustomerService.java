/*
 * Declares store-side reads of customer data: paged member lists, a customer's trade total and
 * in-store balance, and a customer's detail record.
 */
package com.x.mymall.store.contract.service;

import com.x.mymall.store.contract.dto.StoreCustomerInfoDTO;

import java.util.List;

/**
 * 消费者服务
 *
 */
public interface CustomerService {
    /**
     * 根据卖家ID查询会员列表
     */
    List<StoreCustomerInfoDTO> getCustomerListBySellerIdAndStoreId(String sortItem, int pageNo, int pageSize);

    /**
     * V2 replaces the sortItem of the first list with a keyword and a level filter.
     */
    List<StoreCustomerInfoDTO> getCustomerListBySellerIdAndStoreIdV2(String keyword, int level, int pageNo, int pageSize);


    /**
     * 根据消费者Id获取消费者在店里的的交易总额
     */
    Double getCustomerTradeMoneyByCustomerId(Long customerId);

    /**
     * 根据消费者Id获取在店里的的消费者的钱包余额
     */

    Double getCustomerBalanceInStoreByCustomerId(Long customerId);

    /**
     * 根据在店里的消费者的ID获取详情——在系统顶部搜索时搜索到的信息
     */
    StoreCustomerInfoDTO getStoreCustomerInfo(Long customerId);

    /**
     * V2 takes a customer user ID plus a remark string.
     */
    StoreCustomerInfoDTO getStoreCustomerInfoV2(Long customerUserId, String remark);


}
