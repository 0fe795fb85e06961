package com.x.mymall.expenseCard.contract.dto;

import java.io.Serializable;

/**
 * Serializable store entry with distance, logo, address, ids and a nested MarketingMeansDTO,
 * exposed through plain accessors.
 */
public class ExpenseCardStoreDTO implements Serializable {

	/**
	 * Distance is a string, so it cannot be sorted numerically without parsing.
	 */
	private String distance; //距离
	private String logoUrl;
	/**
	 * The nested marketing object is stored by reference and may be null.
	 */
	private MarketingMeansDTO marketingMeansDTO;
	/**
	 * sellerId and storeId are nullable Long wrappers and need a null check before unboxing.
	 */
	private Long sellerId;
	private String storeAddress;
	private Long storeId;
	private String storeName;

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public MarketingMeansDTO getMarketingMeansDTO() {
		return marketingMeansDTO;
	}

	public void setMarketingMeansDTO(MarketingMeansDTO marketingMeansDTO) {
		this.marketingMeansDTO = marketingMeansDTO;
	}

	public Long getSellerId() {
		return sellerId;
	}

	public void setSellerId(Long sellerId) {
		this.sellerId = sellerId;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public Long getStoreId() {
		return storeId;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
}
