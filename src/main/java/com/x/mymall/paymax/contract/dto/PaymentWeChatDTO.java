/*
 * Serializable bundle of the values a client needs to start a WeChat Pay payment: partner id,
 * prepay id, nonce, timestamp and signature. Every value is a String, timeStamp included, and the
 * accessors pass them through unchanged.
 */
package com.x.mymall.paymax.contract.dto;

import java.io.Serializable;

public class PaymentWeChatDTO implements Serializable {

	private String nonceStr;
	private String partnerid;
	private String paySign;
	private String prepayid;
	/**
	 * Kept as text, so no numeric conversion or time zone handling happens here.
	 */
	private String timeStamp;

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPaySign() {
		return paySign;
	}

	public void setPaySign(String paySign) {
		this.paySign = paySign;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
