/*
 * Serializable id and name pair for a category, with accessors that store and return the values
 * unchanged.
 */
package com.x.mymall.account.contract.dto;

import java.io.Serializable;

public class IndustryCategoryDTO implements Serializable {

	private Long id;
	private String name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
