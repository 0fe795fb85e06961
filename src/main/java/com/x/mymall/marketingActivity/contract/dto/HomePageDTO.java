/*
 * Serializable home page entry pairing a name and an image path with a store id; all three are
 * nullable and set without checks.
 */
package com.x.mymall.marketingActivity.contract.dto;

import java.io.Serializable;

public class HomePageDTO implements Serializable {

	private String imagePath;
	private String name;
	private Long storeId;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getStoreId() {
		return storeId;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}
}
