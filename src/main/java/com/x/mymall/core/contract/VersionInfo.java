/*
 * Serializable pair of a data id and an Integer version. Both are wrappers, so either may be null.
 */
package com.x.mymall.core.contract;

import java.io.Serializable;

public class VersionInfo implements Serializable {

	private Long dataId; //数据ID
	private Integer version; //版本号

	public Long getDataId() {
		return dataId;
	}

	public void setDataId(Long dataId) {
		this.dataId = dataId;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}
}
