/*
 * Serializable summary of a prepaid card offered in the mall: id, name, sale price and face value,
 * each a nullable wrapper.
 */
package com.x.mymall.mall.contract.dto;

import java.io.Serializable;

public class MallPrepaidCardDTO implements Serializable {

	private Long id;
	private String name;
	/**
	 * Sale price and face value are two independent Doubles, and no accessor compares them.
	 */
	private Double salePrice; //售价
	private Double valuePrice; //面值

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

	public Double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(Double salePrice) {
		this.salePrice = salePrice;
	}

	public Double getValuePrice() {
		return valuePrice;
	}

	public void setValuePrice(Double valuePrice) {
		this.valuePrice = valuePrice;
	}
}
