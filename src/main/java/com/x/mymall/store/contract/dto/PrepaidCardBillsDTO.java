/*
 * Serializable bean for one prepaid-card bill entry: the balance and the amount changed, the
 * creation time, an id, an order type code, a trade number and a type name. Accessors store and
 * return values unchanged, and the Date is shared by reference.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;
import java.util.Date;

public class PrepaidCardBillsDTO implements Serializable {

	private Double balance; //余额
	private Double changeBalance; //变动金额
	private Date createdTime;
	private Long id;
	/**
	 * A bare Integer code; the meaning of each value is not defined in this class.
	 */
	private Integer orderType;
	private String tradeNo;
	private String typeName;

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

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
