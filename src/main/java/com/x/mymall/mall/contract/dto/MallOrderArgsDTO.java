/*
 * Carries the arguments of a mall order: the seller, the goods lines, the in-mall store, amounts
 * paid by prepaid card and by expense card, a recipient phone or id number, a discount, the order
 * id, the pay type and a remark. Each member is a plain field with accessors, so no code here
 * checks that the amounts add up or that the goods list is non-empty.
 */
package com.x.mymall.mall.contract.dto;

import java.io.Serializable;
import java.util.List;

public class MallOrderArgsDTO implements Serializable{

	private Long sellerId;
	
	private List<MallOrderGoodsDTO>goodsEntityList;
	
	private Long inMallStoreId;
	
	private Double prepaidCardPayAmount;
	
	private Double expenseCardPayAmount;
	/**
	 * Kept apart from sellerId; the two may differ and nothing here compares them.
	 */
	private Long expenseCardSellerId;
	
	/**
	 * One string holds either a phone number or an id number; no field records which kind it is.
	 */
	private String toPhoneNumberOrIdNumber;
	
	/**
	 * A Long, unlike the Double pay amounts, so it holds whole numbers only; adding it to those
	 * amounts needs a conversion.
	 */
	private Long discountAmount;
	
	private Long orderId;
	private Integer orderPayType;
	
	private String remark;

	public Long getSellerId() {
		return sellerId;
	}

	public void setSellerId(Long sellerId) {
		this.sellerId = sellerId;
	}


	public List<MallOrderGoodsDTO> getGoodsEntityList() {
		return goodsEntityList;
	}

	public void setGoodsEntityList(List<MallOrderGoodsDTO> goodsEntityList) {
		this.goodsEntityList = goodsEntityList;
	}

	public Long getInMallStoreId() {
		return inMallStoreId;
	}

	public void setInMallStoreId(Long inMallStoreId) {
		this.inMallStoreId = inMallStoreId;
	}

	public String getToPhoneNumberOrIdNumber() {
		return toPhoneNumberOrIdNumber;
	}

	public void setToPhoneNumberOrIdNumber(String toPhoneNumberOrIdNumber) {
		this.toPhoneNumberOrIdNumber = toPhoneNumberOrIdNumber;
	}

	public Long getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(Long discountAmount) {
		this.discountAmount = discountAmount;
	}

	public Double getPrepaidCardPayAmount() {
		return prepaidCardPayAmount;
	}

	public void setPrepaidCardPayAmount(Double prepaidCardPayAmount) {
		this.prepaidCardPayAmount = prepaidCardPayAmount;
	}

	public Double getExpenseCardPayAmount() {
		return expenseCardPayAmount;
	}

	public void setExpenseCardPayAmount(Double expenseCardPayAmount) {
		this.expenseCardPayAmount = expenseCardPayAmount;
	}

	public Long getExpenseCardSellerId() {
		return expenseCardSellerId;
	}

	public void setExpenseCardSellerId(Long expenseCardSellerId) {
		this.expenseCardSellerId = expenseCardSellerId;
	}

	public Integer getOrderPayType() {
		return orderPayType;
	}

	public void setOrderPayType(Integer orderPayType) {
		this.orderPayType = orderPayType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
	
	
}
