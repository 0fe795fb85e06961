/*
 * Serializable result of a payment channel call holding alipayOrderNum, subMechtId and wxPayInfo
 * as plain strings, none of which is required to be set.
 */
package com.x.mymall.receipts.contract.dto;

import java.io.Serializable;

public class ChannelPayResultDTO implements Serializable {

	private String alipayOrderNum;
	private String subMechtId;
	/**
	 * A single opaque string rather than a structured object; this class does not parse it.
	 */
	private String wxPayInfo; //微信支付参数

	public String getAlipayOrderNum() {
		return alipayOrderNum;
	}

	public void setAlipayOrderNum(String alipayOrderNum) {
		this.alipayOrderNum = alipayOrderNum;
	}

	public String getSubMechtId() {
		return subMechtId;
	}

	public void setSubMechtId(String subMechtId) {
		this.subMechtId = subMechtId;
	}

	public String getWxPayInfo() {
		return wxPayInfo;
	}

	public void setWxPayInfo(String wxPayInfo) {
		this.wxPayInfo = wxPayInfo;
	}
}
