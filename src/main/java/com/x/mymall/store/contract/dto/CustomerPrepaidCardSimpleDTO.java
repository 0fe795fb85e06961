/*
 * Serializable short form of a customer prepaid card with id, seller id, name, description,
 * balance and an authentication flag; the fuller prepaid card view adds expiry, image, store count
 * and more.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;

public class CustomerPrepaidCardSimpleDTO implements Serializable {

	/**
	 * Nullable Double; unboxing an unset balance throws NullPointerException, so check for null
	 * first.
	 */
	private Double balance;
	private String description;
	private Long id;
	private Boolean isAuthentication; //是否认证
	private String name;
	private Long sellerId;

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getIsAuthentication() {
		return isAuthentication;
	}

	public void setIsAuthentication(Boolean isAuthentication) {
		this.isAuthentication = isAuthentication;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getSellerId() {
		return sellerId;
	}

	public void setSellerId(Long sellerId) {
		this.sellerId = sellerId;
	}
}
