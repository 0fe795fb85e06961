/*
 * Serializable carrier describing one store for an expense card: its id, name, address and logo,
 * start and end dates, and two flag-plus-text pairs for cash back and discount. Values are only
 * stored and returned by plain accessors, with no checks between fields.
 */
package com.x.mymall.mall.contract.dto;

import java.io.Serializable;
import java.util.Date;

public class ExpenseCardStoreInfoDTO implements Serializable {

	/**
	 * Primitive flag, so it reads false when never set, and its getter is isCashBackFlag rather
	 * than a get method.
	 */
	private boolean cashBackFlag; //是否有返现
	private String cashBackStr;
	/**
	 * Also primitive and false by default, with the accessor pair isDiscount and setDiscount,
	 * while discountStr below is a separate string that can be null.
	 */
	private boolean discount; //是否有折扣
	private String discountStr;
	/**
	 * Nothing enforces startDate before endDate, and each Date is kept by reference, so changing
	 * the caller's Date object later changes this one too.
	 */
	private Date endDate;
	private String logoUrl;
	private Date startDate;
	private String storeAddress;
	private Long storeId;
	private String storeName;

	public boolean isCashBackFlag() {
		return cashBackFlag;
	}

	public void setCashBackFlag(boolean cashBackFlag) {
		this.cashBackFlag = cashBackFlag;
	}

	public String getCashBackStr() {
		return cashBackStr;
	}

	public void setCashBackStr(String cashBackStr) {
		this.cashBackStr = cashBackStr;
	}

	public boolean isDiscount() {
		return discount;
	}

	public void setDiscount(boolean discount) {
		this.discount = discount;
	}

	public String getDiscountStr() {
		return discountStr;
	}

	public void setDiscountStr(String discountStr) {
		this.discountStr = discountStr;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public Long getStoreId() {
		return storeId;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
}
