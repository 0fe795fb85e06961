/*
 * Serializable seller bean with an id and a display name. CustomerDTO holds one as its seller
 * field.
 */
package com.x.mymall.account.contract.dto;

import java.io.Serializable;

public class SellerDTO implements Serializable {

	private String displayName;
	private Long id;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
