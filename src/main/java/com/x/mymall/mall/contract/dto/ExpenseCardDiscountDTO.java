/*
 * Serializable type with no fields, so an instance carries no data.
 */
package com.x.mymall.mall.contract.dto;

import java.io.Serializable;

public class ExpenseCardDiscountDTO implements Serializable {
}
