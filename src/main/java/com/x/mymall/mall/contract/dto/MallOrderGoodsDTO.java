/*
 * Serializable line of a mall order: goods id, name and image, quantity and unit price, plus the
 * line's own id.
 */
package com.x.mymall.mall.contract.dto;

import java.io.Serializable;

public class MallOrderGoodsDTO implements Serializable {

	private Long goodsId;
	private String goodsImageUrl;
	private String goodsName;
	/**
	 * Id of the line itself, separate from goodsId above.
	 */
	private Long id;
	private Integer quantity; //数量
	/**
	 * No line total is stored; a caller computes it, for example quantity 3 at unitPrice 2.5 gives
	 * 7.5, after null-checking both wrappers.
	 */
	private Double unitPrice; //单价

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsImageUrl() {
		return goodsImageUrl;
	}

	public void setGoodsImageUrl(String goodsImageUrl) {
		this.goodsImageUrl = goodsImageUrl;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public Double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
	}
}
