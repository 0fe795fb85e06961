/*
 * Serializable gift pack item reference made of an id and an Integer type code, both nullable and
 * set without checks.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;

public class CustomerGiftPackItemDTO implements Serializable {

	private Long id;
	private Integer type;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
