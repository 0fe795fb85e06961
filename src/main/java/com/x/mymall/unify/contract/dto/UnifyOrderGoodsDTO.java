/*
 * Serializable bean for one goods line of an order: the name, price and quantity, plus picked,
 * checked and returned counts. All counts are independent boxed Integers that may be null, and
 * nothing here keeps them within quantity.
 */
package com.x.mymall.unify.contract.dto;

import java.io.Serializable;

public class UnifyOrderGoodsDTO implements Serializable {

	private Integer checkNumber; //验货数量
	private String goodsName;
	private Integer pickNumber; //拣货数量
	private Double price;
	private Integer quantity;
	private Integer revokedCount; //已退数量

	public Integer getCheckNumber() {
		return checkNumber;
	}

	public void setCheckNumber(Integer checkNumber) {
		this.checkNumber = checkNumber;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public Integer getPickNumber() {
		return pickNumber;
	}

	public void setPickNumber(Integer pickNumber) {
		this.pickNumber = pickNumber;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public Integer getRevokedCount() {
		return revokedCount;
	}

	public void setRevokedCount(Integer revokedCount) {
		this.revokedCount = revokedCount;
	}
}
