/*
 * Holds four strings for one order's payment: orderNumber, pay_info, orderInfo and subMchId. Each
 * has a plain getter and setter, with no validation or formatting.
 */
package com.x.mymall.unify.contract.dto;

import java.io.Serializable;

public class UnifyPaymentDTO implements Serializable{
	
    private String orderNumber;
    /**
     * The underscore name produces the accessors getPay_info and setPay_info, so bean
     * introspection sees a property named pay_info.
     */
    private String pay_info;
	private String orderInfo;
	private String subMchId;	//付款时用于区别不同的收款方
	
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public String getPay_info() {
		return pay_info;
	}
	public void setPay_info(String pay_info) {
		this.pay_info = pay_info;
	}
	public String getOrderInfo() {
		return orderInfo;
	}
	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
	public String getSubMchId() {
		return subMchId;
	}
	public void setSubMchId(String subMchId) {
		this.subMchId = subMchId;
	}
	
}
