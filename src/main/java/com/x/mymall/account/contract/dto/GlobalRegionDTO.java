package com.x.mymall.account.contract.dto;

import java.io.Serializable;

/**
 * Serializable region bean with an id, a name and a support flag.
 */
public class GlobalRegionDTO implements Serializable {

	private Integer regionId;
	private String regionName;
	/**
	 * Boolean wrapper: if (getSupport()) throws when it is null.
	 */
	private Boolean support; //是否开通

	public Integer getRegionId() {
		return regionId;
	}

	public void setRegionId(Integer regionId) {
		this.regionId = regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public Boolean getSupport() {
		return support;
	}

	public void setSupport(Boolean support) {
		this.support = support;
	}
}
