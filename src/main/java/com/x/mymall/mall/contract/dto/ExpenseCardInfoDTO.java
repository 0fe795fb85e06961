/*
 * Serializable holder of a single expense card name, which stays null until its setter is called.
 */
package com.x.mymall.mall.contract.dto;

import java.io.Serializable;

public class ExpenseCardInfoDTO implements Serializable {

	private String expenseCardName;

	public String getExpenseCardName() {
		return expenseCardName;
	}

	public void setExpenseCardName(String expenseCardName) {
		this.expenseCardName = expenseCardName;
	}
}
