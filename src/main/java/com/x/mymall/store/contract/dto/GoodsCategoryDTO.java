/*
 * Serializable bean for a goods category, tagged with seller and store ids. It holds an id, a
 * code, a display name and image, an enabled flag, a sort order, and a parent link with a path
 * string. Accessors only store and return values, so every field may be null.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;

public class GoodsCategoryDTO implements Serializable {

	private String code;
	/**
	 * Boxed Boolean, so callers must handle null as a third state besides true and false.
	 */
	private Boolean enabled;
	private Long id;
	private String imageUrl;
	private String name;
	private Integer orderNum; //排序
	/**
	 * A boxed Long, so null is possible; nothing here checks that it refers to an existing
	 * category.
	 */
	private Long parentId; //上级分类ID
	private String path;
	private Long sellerId;
	private Long storeId;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Long getSellerId() {
		return sellerId;
	}

	public void setSellerId(Long sellerId) {
		this.sellerId = sellerId;
	}

	public Long getStoreId() {
		return storeId;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}
}
