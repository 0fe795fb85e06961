/*
 * Serializable log entry for a mall order with an id, a creation time and a free-text remark; the
 * Date is kept by reference, so changing it later changes this entry.
 */
package com.x.mymall.mall.contract.dto;

import java.io.Serializable;
import java.util.Date;

public class MallOrderLogsDTO implements Serializable {

	private Date createdTime;
	private Long id;
	private String remark;

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
