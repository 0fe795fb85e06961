package com.x.mymall.mall.contract.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable card record with balance, change amount, time, description, store name and type,
 * accessed through plain getters and setters.
 */
public class CustomerCardRecordDTO implements Serializable {

	private Double balance; //余额
	private Double changeBalance; //变动金额
	/**
	 * createdTime holds the Date reference it was given.
	 */
	private Date createdTime;
	/**
	 * description and storeName are free strings, stored unchanged.
	 */
	private String description;
	private String storeName;
	/**
	 * An Integer type with no codes defined here, unlike the noted orderType codes on
	 * CustomerAllCardRecordDTO.
	 */
	private Integer type;

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public Double getChangeBalance() {
		return changeBalance;
	}

	public void setChangeBalance(Double changeBalance) {
		this.changeBalance = changeBalance;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
