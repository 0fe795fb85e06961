/*
 * Declares the app-side queries for a seller's or store's expense cards: paged lists paired with
 * counts, filtered by sort mode, discount or cash-back options, goods type and marketing-means
 * type.
 */
package com.x.mymall.expenseCard.contract.service;

import com.x.mymall.expenseCard.contract.dto.ExpenseCardStoreDTO;

import java.util.List;

public interface AppExpenseCardService {
	/**
	 * Takes storeId before sellerId, while the count method below takes sellerId first; both are
	 * Long, so a swap still compiles, and the order must be checked when pairing them.
	 */
	List<ExpenseCardStoreDTO> getExpenseCardStoreListByIsDiscount_V2(Long storeId,Long sellerId, String sortingMode,
			Integer startIndex, Integer pageSize, Boolean haveCashBack, Integer goodsType, Integer marketingMeansType);

	Integer getExpenseCardStoreListCountByIsDiscount_v2(Long sellerId, Long storeId, Integer goodsType,
			String sortingMode, Boolean haveCashBack);

	List<ExpenseCardStoreDTO> getExpenseCardStoreListByIsDiscount(Long sellerId, String sortingMode, Integer startIndex,
			Integer pageSize, Boolean mode, Integer type);

	Integer getExpenseCardStoreListCountByIsDiscount(Long sellerId, String sortingMode, Boolean mode);

	// 根据储值卡类型获取列表
	List<ExpenseCardStoreDTO> getAllExpenseCardStoreList(Long sellerId, Integer startIndex, Integer pageSize,
			Boolean mode, Integer type);

	Integer getExpenseCardStoreListCount(Long sellerId, String sortingMode);

	List<ExpenseCardStoreDTO> getExpenseCardStoreList(Long sellerId, String sortingMode, Integer startIndex,
			Integer pageSize);

	Integer getExpenseCardStoreListCount_v2(Long sellerId, Long storeId, Integer goodsType, String sortingMode);
	
	/**
	 * Pages by pageNo here, whereas the other list methods take startIndex.
	 */
	List<ExpenseCardStoreDTO> getMarketingMeasnByStore(Long sellerId,Long storeId,Integer pageNo, Integer pageSize,Boolean isDiscount);

}
