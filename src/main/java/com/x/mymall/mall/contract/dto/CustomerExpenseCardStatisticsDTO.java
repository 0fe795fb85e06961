/*
 * Holds an expense-card summary for one seller: the card name, the total balance, a store count
 * and a total count.
 */
package com.x.mymall.mall.contract.dto;

import java.io.Serializable;

public class CustomerExpenseCardStatisticsDTO implements Serializable{
	/**
	 * Fixed explicitly, so Java serialization keeps the id -1 however the fields change;
	 * compatibility then rests on the default field-matching rules.
	 */
	private static final long serialVersionUID = -1L;
	
    private Long sellerId;
    private String prepaidCardName;
    private Double totalBalance;
    private Integer storeCount;
    private Integer totalCount;
    public Long getSellerId() {
		return sellerId;
	}
	public void setSellerId(Long sellerId) {
		this.sellerId = sellerId;
	}
	public String getPrepaidCardName() {
		return prepaidCardName;
	}
	public void setPrepaidCardName(String prepaidCardName) {
		this.prepaidCardName = prepaidCardName;
	}
	public Double getTotalBalance() {
		return totalBalance;
	}
	public void setTotalBalance(Double totalBalance) {
		this.totalBalance = totalBalance;
	}
	public Integer getStoreCount() {
		return storeCount;
	}
	public void setStoreCount(Integer storeCount) {
		this.storeCount = storeCount;
	}
	public Integer getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}
}
