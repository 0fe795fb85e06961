/*
 * Serializable delivery address bean whose accessors store and return fields as given.
 */
package com.x.mymall.account.contract.dto;

import java.io.Serializable;

public class DeliverAddressDTO implements Serializable {

	private String addressArea; //所在地区
	private String addressDetail; //详细地址
	/**
	 * Boolean wrapper, so an address can be default, not default, or unset (null).
	 */
	private Boolean defaultAddress; //是否默认地址
	private Long id;
	/**
	 * Coordinates are strings here, unlike the Double pair in DeviceInfoDTO, so they must be
	 * parsed before any arithmetic.
	 */
	private String latitude;
	private String longtitude;
	private String name; //联系人
	/**
	 * This contact number is separate from the customer's own phoneNumber in CustomerDTO.
	 */
	private String phoneNumber;

	public String getAddressArea() {
		return addressArea;
	}

	public void setAddressArea(String addressArea) {
		this.addressArea = addressArea;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public Boolean getDefaultAddress() {
		return defaultAddress;
	}

	public void setDefaultAddress(Boolean defaultAddress) {
		this.defaultAddress = defaultAddress;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
