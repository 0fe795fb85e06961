package com.x.mymall.mall.contract.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable expense card bean with balance, denomination, number, image, expiry, id and usage
 * notes, through plain accessors.
 */
public class CustomerExpenseCardDTO implements Serializable {

	/**
	 * balance and denomination are separate Doubles. Nothing here keeps balance at or below
	 * denomination.
	 */
	private Double balance;
	private String cardNo;
	/**
	 * Integer wrapper: a switch on it throws when null. Values other than the two noted ones are
	 * not described here.
	 */
	private Integer cardType; //卡状态（2已使用完 3已过期）
	private Double denomination; //面额
	private String expenseCardImage;
	/**
	 * expiryDate is a Date reference. Comparing it with the current time is left to callers.
	 */
	private Date expiryDate; //有效期
	private Long id;
	private String usedExplain; //使用说明

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public Integer getCardType() {
		return cardType;
	}

	public void setCardType(Integer cardType) {
		this.cardType = cardType;
	}

	public Double getDenomination() {
		return denomination;
	}

	public void setDenomination(Double denomination) {
		this.denomination = denomination;
	}

	public String getExpenseCardImage() {
		return expenseCardImage;
	}

	public void setExpenseCardImage(String expenseCardImage) {
		this.expenseCardImage = expenseCardImage;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUsedExplain() {
		return usedExplain;
	}

	public void setUsedExplain(String usedExplain) {
		this.usedExplain = usedExplain;
	}
}
