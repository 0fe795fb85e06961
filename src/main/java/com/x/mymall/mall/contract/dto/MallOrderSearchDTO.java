/*
 * Holds three lookup tables for searching mall orders, each mapping an integer code to a text
 * label, for order types, statuses and time ranges.
 */
package com.x.mymall.mall.contract.dto;

import java.io.Serializable;
import java.util.Map;

public class MallOrderSearchDTO implements Serializable{

	/**
	 * Setters store the caller's map itself and getters return it, so edits on either side show in
	 * both; each stays null until set.
	 */
	private Map<Integer, String>mallOrderType;
	
	private Map<Integer, String>mallOrderStatus;
	
	private Map<Integer, String>mallOrderTime;
	
	public Map<Integer, String> getMallOrderType() {
		return mallOrderType;
	}

	public void setMallOrderType(Map<Integer, String> mallOrderType) {
		this.mallOrderType = mallOrderType;
	}

	public Map<Integer, String> getMallOrderStatus() {
		return mallOrderStatus;
	}

	public void setMallOrderStatus(Map<Integer, String> mallOrderStatus) {
		this.mallOrderStatus = mallOrderStatus;
	}

	public Map<Integer, String> getMallOrderTime() {
		return mallOrderTime;
	}

	public void setMallOrderTime(Map<Integer, String> mallOrderTime) {
		this.mallOrderTime = mallOrderTime;
	}
}
