/*
 * Mutable serializable bean for a delivery order: the amount, a gift id and count, the recipient's
 * name, phone, address and coordinates, plus seller and store ids. Each setter stores its argument
 * as given and each getter returns it unchanged, with no validation and no defaults.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;

public class DeliverOrderDTO implements Serializable {

	/**
	 * Every field is a boxed type, so a field that was never set reads back as null rather than
	 * zero.
	 */
	private Double deliverAmount;
	private Integer giftCount; //配送数量
	private Long giftId;
	private String reAddressDetail; //收货地址
	/**
	 * Coordinates are kept as strings; turning them into numbers is left to whoever reads them.
	 */
	private String reLatitude;
	private String reLongtitude;
	private String reName; //收货人
	private String rePhone; //收货电话
	private Long sellerId;
	private Long storeId;

	public Double getDeliverAmount() {
		return deliverAmount;
	}

	public void setDeliverAmount(Double deliverAmount) {
		this.deliverAmount = deliverAmount;
	}

	public Integer getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(Integer giftCount) {
		this.giftCount = giftCount;
	}

	public Long getGiftId() {
		return giftId;
	}

	public void setGiftId(Long giftId) {
		this.giftId = giftId;
	}

	public String getReAddressDetail() {
		return reAddressDetail;
	}

	public void setReAddressDetail(String reAddressDetail) {
		this.reAddressDetail = reAddressDetail;
	}

	public String getReLatitude() {
		return reLatitude;
	}

	public void setReLatitude(String reLatitude) {
		this.reLatitude = reLatitude;
	}

	public String getReLongtitude() {
		return reLongtitude;
	}

	public void setReLongtitude(String reLongtitude) {
		this.reLongtitude = reLongtitude;
	}

	public String getReName() {
		return reName;
	}

	public void setReName(String reName) {
		this.reName = reName;
	}

	public String getRePhone() {
		return rePhone;
	}

	public void setRePhone(String rePhone) {
		this.rePhone = rePhone;
	}

	public Long getSellerId() {
		return sellerId;
	}

	public void setSellerId(Long sellerId) {
		this.sellerId = sellerId;
	}

	public Long getStoreId() {
		return storeId;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}
}
