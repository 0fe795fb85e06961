/*
 * Serializable pairing of an image path with a request URL, both plain strings stored and returned
 * unchanged.
 */
package com.x.mymall.marketingActivity.contract.dto;

import java.io.Serializable;

public class MarketingActivityThemeDTO implements Serializable {

	private String imagePath;
	private String requestUrl;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
}
