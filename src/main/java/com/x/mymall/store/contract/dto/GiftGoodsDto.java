/*
 * Serializable bean for one gift line: a goods name, a boxed count and a boxed price. Each is read
 * and written through a plain getter and setter, and any of them may be null.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;

public class GiftGoodsDto implements Serializable {

	private Integer goodsCount;
	private String goodsName;
	private Double goodsPrice;

	public Integer getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(Integer goodsCount) {
		this.goodsCount = goodsCount;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public Double getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(Double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
}
