/*
 * Serializable extra order details holding a delivery address and a mobile phone as free strings,
 * with no format check in the accessors.
 */
package com.x.mymall.mall.contract.dto;

import java.io.Serializable;

public class MallOrderExtmDTO implements Serializable {

	private String address; //收货地址
	private String mobilePhone; //手机号

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
}
