/*
 * Declares cashback grants to one customer, a batch or a filtered set, and reads of cashback
 * records and totals.
 */
package com.x.mymall.store.contract.service;

import com.x.mymall.store.contract.dto.CashbackRecordDTO;

import java.util.Date;
import java.util.List;

/**
 * 现金返现接口
 */
public interface CashbackService {

    /**
     * 根据筛选条件 返现现金
     * @param cashbackAmount
     * @param cashbackRemark
     */
    void addCashbackSelect(Date date,Date queryTime,String distner,String filter,Double Minimum,Double Maximum,Double cashbackAmount,String cashbackRemark);

    /**
     * Here customerId is a String, unlike the Long taken by getCashbackRecordByCustomerIdList.
     */
    void addCashback(String customerId, Double cashbackAmount, String cashbackRemark);

    void addCashbackBatch(List<List> cashbackList);

    List<CashbackRecordDTO> getCashbackRecordByCustomerIdList(Long customerId, int pageNo, int pageSize);

    List<CashbackRecordDTO> getCashbackRecordBySellerIdAndStoreIdList(int cashbackType, int cashbackAmount);

    /**
     * Shares its six filter arguments with addCashbackSelect and returns an Integer count for
     * them.
     */
    Integer getCustomerStoreIdTotalsService(Date date,Date queryTime,String distner,String filter,Double Minimum,Double Maximum);

    CashbackRecordDTO getTheTotal(Long date);
}
