/*
 * Serializable bean holding the detail values of one marketing means: a gift name, amount and
 * definition id, cash and cash-back amounts, a discount value, an optional date window and
 * head-count limit, and a list of store ids. Every field is a boxed type or reference with plain
 * get/set accessors and no checks, so any of them may be null and callers must test before
 * unboxing. MarketingMeansExDTO holds one of these as its meansDetail.
 */
package com.x.mymall.marketingMeans.contract.dto;

import java.io.Serializable;
import java.util.List;

public class MarketMeansDTO implements Serializable {

	private String giftName;

	private Double giftAmount;

	private Long giftDefId;

	private Double satisfyCashBackAmount;

	private Double cashAmount;

	/**
	 * This is a Double, while discountLimitCount below is an Integer; a null here throws
	 * NullPointerException if unboxed in arithmetic.
	 */
	private Double discountCount;

	/**
	 * 折扣使用开始日期
	 */
	private String disStartDate;

	/**
	 * 折扣使用结束日期
	 */
	private String disEndDate;

	/**
	 * 折扣使用的人次总限制
	 */
	private Integer discountLimitCount;

	/**
	 * 是否设置人次限制
	 */
	private Boolean isLimitCount;

	/**
	 *  是否设置日期限制
	 */
	private Boolean isLimitDate;

	/**
	 * 参与折扣的门店id列表
	 */
	private List<Long> inStoreIds;

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public Double getGiftAmount() {
		return giftAmount;
	}

	public void setGiftAmount(Double giftAmount) {
		this.giftAmount = giftAmount;
	}

	public Long getGiftDefId() {
		return giftDefId;
	}

	public void setGiftDefId(Long giftDefId) {
		this.giftDefId = giftDefId;
	}

	public Double getSatisfyCashBackAmount() {
		return satisfyCashBackAmount;
	}

	public void setSatisfyCashBackAmount(Double satisfyCashBackAmount) {
		this.satisfyCashBackAmount = satisfyCashBackAmount;
	}

	public Double getCashAmount() {
		return cashAmount;
	}

	public void setCashAmount(Double cashAmount) {
		this.cashAmount = cashAmount;
	}

	public Double getDiscountCount() {
		return discountCount;
	}

	public void setDiscountCount(Double discountCount) {
		this.discountCount = discountCount;
	}

	/**
	 * Both dates are kept as plain strings, so nothing here checks their format or that the start
	 * comes before the end.
	 */
	public String getDisStartDate() {
		return disStartDate;
	}

	public void setDisStartDate(String disStartDate) {
		this.disStartDate = disStartDate;
	}

	public String getDisEndDate() {
		return disEndDate;
	}

	public void setDisEndDate(String disEndDate) {
		this.disEndDate = disEndDate;
	}

	public Integer getDiscountLimitCount() {
		return discountLimitCount;
	}

	public void setDiscountLimitCount(Integer discountLimitCount) {
		this.discountLimitCount = discountLimitCount;
	}

	/**
	 * The isLimitCount and isLimitDate accessors drop the "is" prefix, so bean-based mappers
	 * expose them as limitCount and limitDate.
	 */
	public Boolean getLimitCount() {
		return isLimitCount;
	}

	public void setLimitCount(Boolean limitCount) {
		isLimitCount = limitCount;
	}

	public Boolean getLimitDate() {
		return isLimitDate;
	}

	public void setLimitDate(Boolean limitDate) {
		isLimitDate = limitDate;
	}

	public List<Long> getInStoreIds() {
		return inStoreIds;
	}

	/**
	 * Stores the caller's list reference as given, so later changes to that list show through
	 * getInStoreIds.
	 */
	public void setInStoreIds(List<Long> inStoreIds) {
		this.inStoreIds = inStoreIds;
	}
}
