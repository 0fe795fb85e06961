package com.x.mymall.mall.contract.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable card bean carrying balance, name, number, phone number, creation date and status
 * through plain accessors.
 */
public class CustomerCardPresentDTO implements Serializable {

	/**
	 * cardBalance is a nullable Double, so unboxing it when unset throws.
	 */
	private Double cardBalance;
	private String cardName;
	/**
	 * cardNo is a string, so leading zeros in a card number are kept.
	 */
	private String cardNo;
	private Date createDate;
	private String phoneNumber;
	/**
	 * status is a bare Integer, with no codes defined here.
	 */
	private Integer status;

	public Double getCardBalance() {
		return cardBalance;
	}

	public void setCardBalance(Double cardBalance) {
		this.cardBalance = cardBalance;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
