package com.x.mymall.mall.contract.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable card transaction record with balances, type fields, time, store and trade number,
 * held with plain accessors.
 */
public class CustomerAllCardRecordDTO implements Serializable {

	/**
	 * Both amounts are nullable Double wrappers, so each needs a null check before arithmetic.
	 */
	private Double balance; //余额
	private Double changeBalance; //变动金额
	/**
	 * consumeType holds a code and consumeTypeName a display name. They are set independently, so
	 * nothing keeps them in step.
	 */
	private Integer consumeType;
	private String consumeTypeName;
	/**
	 * createdTime keeps the Date reference passed in, not a copy.
	 */
	private Date createdTime;
	private String description;
	/**
	 * Integer wrapper: a switch on a null orderType throws NullPointerException.
	 */
	private Integer orderType; //单据类型（1收款单 2商城订单）
	private Long sellerId;
	private String storeName;
	/**
	 * tradeNo is a plain string, with no format enforced here.
	 */
	private String tradeNo;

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

	public Integer getConsumeType() {
		return consumeType;
	}

	public void setConsumeType(Integer consumeType) {
		this.consumeType = consumeType;
	}

	public String getConsumeTypeName() {
		return consumeTypeName;
	}

	public void setConsumeTypeName(String consumeTypeName) {
		this.consumeTypeName = consumeTypeName;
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

	public Integer getOrderType() {
		return orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public Long getSellerId() {
		return sellerId;
	}

	public void setSellerId(Long sellerId) {
		this.sellerId = sellerId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
}
