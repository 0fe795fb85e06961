/*
 * Groups the discount entries of one expense card at one store, identified by union seller,
 * seller, store and card ids, with the card's name.
 */
package com.x.mymall.mall.contract.dto;

import java.io.Serializable;
import java.util.List;

public class ExpenseCardStoreDiscountInfoDTO implements Serializable {

	/**
	 * unionSellerId and sellerId are separate fields; nothing here ties one to the other.
	 */
	private Long unionSellerId;
	private Long sellerId;
	private Long storeId;
	private Long expenseCardId;
	private String expenseCardName;
	/**
	 * The setter stores the caller's list itself, so later edits to that list also change this
	 * object; it stays null until set.
	 */
	private List<ExpenseCardDiscountDTO>expenseCardDiscountList;
	
	public Long getUnionSellerId() {
		return unionSellerId;
	}
	public void setUnionSellerId(Long unionSellerId) {
		this.unionSellerId = unionSellerId;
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
	public Long getExpenseCardId() {
		return expenseCardId;
	}
	public void setExpenseCardId(Long expenseCardId) {
		this.expenseCardId = expenseCardId;
	}
	public String getExpenseCardName() {
		return expenseCardName;
	}
	public void setExpenseCardName(String expenseCardName) {
		this.expenseCardName = expenseCardName;
	}
	public List<ExpenseCardDiscountDTO> getExpenseCardDiscountList() {
		return expenseCardDiscountList;
	}
	public void setExpenseCardDiscountList(List<ExpenseCardDiscountDTO> expenseCardDiscountList) {
		this.expenseCardDiscountList = expenseCardDiscountList;
	}

}
