/*
 * Serializable bean for a prepaid card's discount at a named store: the discount rate, the usage
 * count, and optional limits on count and date range, each switched on by its own flag. No logic
 * here compares discountCount with limitCount or checks the dates, so whoever reads these fields
 * applies those rules.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;
import java.util.Date;

public class PrepaidCardDiscountInfoDTO implements Serializable {

	private Double discount; //折扣
	private Integer discountCount; //已用次数
	/**
	 * The Boolean flags use getIsX and setIsX accessors, because the is-prefix getter form applies
	 * only to primitive boolean.
	 */
	private Boolean isLimitCount; //是否限制次数
	private Boolean isLimitDate; //是否限制日期
	private Integer limitCount; //限制次数
	/**
	 * Both dates are stored by reference, and nothing here makes sure the start comes before the
	 * end.
	 */
	private Date limitEndDate;
	private Date limitStartDate;
	private String storeName;

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public Integer getDiscountCount() {
		return discountCount;
	}

	public void setDiscountCount(Integer discountCount) {
		this.discountCount = discountCount;
	}

	public Boolean getIsLimitCount() {
		return isLimitCount;
	}

	public void setIsLimitCount(Boolean isLimitCount) {
		this.isLimitCount = isLimitCount;
	}

	public Boolean getIsLimitDate() {
		return isLimitDate;
	}

	public void setIsLimitDate(Boolean isLimitDate) {
		this.isLimitDate = isLimitDate;
	}

	public Integer getLimitCount() {
		return limitCount;
	}

	public void setLimitCount(Integer limitCount) {
		this.limitCount = limitCount;
	}

	public Date getLimitEndDate() {
		return limitEndDate;
	}

	public void setLimitEndDate(Date limitEndDate) {
		this.limitEndDate = limitEndDate;
	}

	public Date getLimitStartDate() {
		return limitStartDate;
	}

	public void setLimitStartDate(Date limitStartDate) {
		this.limitStartDate = limitStartDate;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
}
