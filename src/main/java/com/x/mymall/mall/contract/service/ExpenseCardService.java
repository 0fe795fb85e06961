/*
 * Contract for customer expense cards. It covers paged lists of valid and nullity cards, per-card
 * detail, and store and discount lookups. It also covers present lists and operation records,
 * recharging, and presenting a card to a friend by mobile phone. The paged methods take pageNo and
 * pageSize as boxed Integers, so callers can pass null; the implementation decides how null is
 * treated.
 */
package com.x.mymall.mall.contract.service;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.mall.contract.dto.CustomerAllCardRecordDTO;
import com.x.mymall.mall.contract.dto.CustomerCardPresentDTO;
import com.x.mymall.mall.contract.dto.CustomerCardRecordDTO;
import com.x.mymall.mall.contract.dto.CustomerExpenseCardDTO;
import com.x.mymall.mall.contract.dto.CustomerExpenseCardStatisticsDTO;
import com.x.mymall.mall.contract.dto.ExpenseCardInfoDTO;
import com.x.mymall.mall.contract.dto.ExpenseCardStoreDiscountInfoDTO;
import com.x.mymall.mall.contract.dto.ExpenseCardStoreInfoDTO;
import com.x.mymall.store.contract.dto.ExpenseCardListDTO;

import java.util.Date;
import java.util.List;

public interface ExpenseCardService {

    List<CustomerExpenseCardDTO> getCustomerExpenseCardValidList(Long storeId, Integer pageNo, Integer pageSize);

    List<CustomerExpenseCardDTO> getCustomerExpenseCardNullityList(Long storeId, Integer pageNo, Integer pageSize);

    /**
     * Unlike getCustomerExpenseCardNullityList, this takes no storeId, so the argument list does
     * not scope the query to one store.
     */
    List<CustomerExpenseCardDTO> getCustomerExpenseCardNullityListV2(Integer pageNo, Integer pageSize);

    CustomerExpenseCardDTO getCustomerExpenseCardEntity(Long cardId);

    List<CustomerExpenseCardStatisticsDTO> getAllCustomerExpenseCardStatisticsList(Integer pageNo, Integer pageSize);

    CustomerExpenseCardStatisticsDTO getCustomerExpenseCardStatistics(Long storeId);

    ExpenseCardInfoDTO getExpenseCardInfo(Long cardId);
    
    List<ExpenseCardListDTO> getExpenseCardInfoList(Long cardId, Long memberId);

    List<ExpenseCardStoreDiscountInfoDTO> getExpenseCardStoreDiscountInfo(Long cardId, Long storeId);

    List<ExpenseCardStoreInfoDTO> getExpenseCardStoreInfo(Long cardId);

    void rechargeToPrepaidCard(Long cardId);

    /**
     * type is a primitive int, so unlike the boxed paging arguments it can never be null.
     */
    List<CustomerCardPresentDTO> getCardPresentList(int type, Long cardId, Integer pageNo, Integer pageSize);

    List<CustomerCardRecordDTO> getCardOperationRecord(Long customerCardId, Integer pageNo, Integer pageSize);

    CustomerExpenseCardDTO cardPresentedFriend(Long cardId, String mobilePhone);

    /**
     * startTime and endTime bound the records; as java.util.Date values they carry a time of day,
     * so callers wanting whole days must set those times themselves.
     */
    List<CustomerAllCardRecordDTO> getAllCardOperationRecord(Long storeId, Date startTime, Date endTime, Integer pageNo, Integer pageSize);

    /**
     * Uses the same date window and paging as getAllCardOperationRecord, with an added memberId
     * key.
     */
    List<CustomerAllCardRecordDTO> getMemberOperationRecord(Long memberId, Long storeId, Date startTime, Date endTime, Integer pageNo, Integer pageSize);

    public List<StoreDTO> getAllUserStoreForExpenseCard(Long memberId, Long storeId);

    /**
     * Returns an untyped List<Object>, so the signature fixes neither the element types nor the
     * order; callers must know them and cast.
     */
    public List<Object> getTotalAmount(Long storeId);

}
