/*
 * Serializable record tying a gift token to a receipts order. It carries its own id, the order id,
 * the gift token id and a goods id, plus display data: name, description, image, a number string
 * and a value amount. The ids are independent Longs, and nothing here checks that they refer to
 * existing records.
 */
package com.x.mymall.receipts.contract.dto;

import java.io.Serializable;

public class ReceiptsOrderGifttokenDTO implements Serializable {

	private String description;
	private Long giftTokenId;
	private Long goodsId;
	private Long id;
	private String imageUrl;
	private String name;
	/**
	 * Held as a String, so leading zeros survive, unlike in a numeric type.
	 */
	private String number;
	private Long orderId;
	private Double valueAmount;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getGiftTokenId() {
		return giftTokenId;
	}

	public void setGiftTokenId(Long giftTokenId) {
		this.giftTokenId = giftTokenId;
	}

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public Double getValueAmount() {
		return valueAmount;
	}

	public void setValueAmount(Double valueAmount) {
		this.valueAmount = valueAmount;
	}
}
