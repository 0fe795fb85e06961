/*
 * Serializable request values for paying a quick receipts order: an identifier, an amount and a
 * payment type code.
 */
package com.x.mymall.receipts.contract.dto;

import java.io.Serializable;

public class QuickReceiptsOrderPaymentParamDTO implements Serializable {

	private String identifier;
	/**
	 * The amount is text, not a number, so a caller must parse it, and a value such as "abc" only
	 * fails at that point.
	 */
	private String paymentAmount; //支付金额
	private Integer type; //支付类型

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
