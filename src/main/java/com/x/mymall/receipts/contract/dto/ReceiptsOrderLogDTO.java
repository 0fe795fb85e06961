/*
 * Serializable log entry of a receipts order recording which order, when, who operated and a
 * remark, plus two status strings.
 */
package com.x.mymall.receipts.contract.dto;

import java.io.Serializable;
import java.util.Date;

public class ReceiptsOrderLogDTO implements Serializable {

	/**
	 * changedStatus and orderStatus are free strings set independently; nothing here relates them
	 * or limits their values.
	 */
	private String changedStatus;
	private Date createdTime;
	/**
	 * Plain text, not a reference to a customer or employee object.
	 */
	private String operator; //操作人
	private Long orderId;
	private String orderStatus;
	private String remark;

	public String getChangedStatus() {
		return changedStatus;
	}

	public void setChangedStatus(String changedStatus) {
		this.changedStatus = changedStatus;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
