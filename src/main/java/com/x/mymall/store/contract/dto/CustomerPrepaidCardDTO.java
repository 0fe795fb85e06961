/*
 * Serializable view of a customer's prepaid card. It holds the card's id, seller, name,
 * description, image and expiry, two separate balances, the number of applicable stores, two
 * Boolean switches and an attached marketing means object. It is a richer form of the simple
 * prepaid card view, which keeps only the balance, description, id, authentication flag, name and
 * seller id.
 */
package com.x.mymall.store.contract.dto;

import com.x.mymall.expenseCard.contract.dto.MarketingMeansDTO;

import java.io.Serializable;
import java.util.Date;

public class CustomerPrepaidCardDTO implements Serializable {

	private Double balance; //余额
	private String description;
	/**
	 * Kept apart from balance; no accessor adds the two or keeps them in step.
	 */
	private Double expenseCardBalance; //消费卡余额
	private Date expiryDate;
	private Long id;
	private String imageUrl;
	private Integer inStoreCount; //适用门店数
	/**
	 * These Boolean wrappers use the accessors getIsAuthentication and getIsCanRecharge, which
	 * JavaBeans introspection maps to properties named isAuthentication and isCanRecharge; null
	 * means unset.
	 */
	private Boolean isAuthentication; //是否认证
	private Boolean isCanRecharge; //是否可充值
	/**
	 * Held by reference and null until set; no card data is copied into it.
	 */
	private MarketingMeansDTO marketingMeansDTO;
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

	public Double getExpenseCardBalance() {
		return expenseCardBalance;
	}

	public void setExpenseCardBalance(Double expenseCardBalance) {
		this.expenseCardBalance = expenseCardBalance;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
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

	public Integer getInStoreCount() {
		return inStoreCount;
	}

	public void setInStoreCount(Integer inStoreCount) {
		this.inStoreCount = inStoreCount;
	}

	public Boolean getIsAuthentication() {
		return isAuthentication;
	}

	public void setIsAuthentication(Boolean isAuthentication) {
		this.isAuthentication = isAuthentication;
	}

	public Boolean getIsCanRecharge() {
		return isCanRecharge;
	}

	public void setIsCanRecharge(Boolean isCanRecharge) {
		this.isCanRecharge = isCanRecharge;
	}

	public MarketingMeansDTO getMarketingMeansDTO() {
		return marketingMeansDTO;
	}

	public void setMarketingMeansDTO(MarketingMeansDTO marketingMeansDTO) {
		this.marketingMeansDTO = marketingMeansDTO;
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
