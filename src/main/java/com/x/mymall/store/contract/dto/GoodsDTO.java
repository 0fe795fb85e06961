/*
 * Serializable bean for one goods item: identifiers, naming and barcode, several prices, stock,
 * listing status, credits, a version number and timestamps. Its category and unit are nested
 * GoodsCategoryDTO and GoodsUnitDTO objects. Setters store references as passed and getters hand
 * them back, so the nested DTOs and the Date values are shared with the caller.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;
import java.util.Date;

public class GoodsDTO implements Serializable {

	private String barcode;
	/**
	 * Held by reference: editing the category object returned by getCategory changes what this
	 * goods item reports.
	 */
	private GoodsCategoryDTO category;
	private Double costPrice; //成本价
	/**
	 * Date is mutable and stored as passed, so a caller that later changes the Date it set also
	 * changes this field.
	 */
	private Date createdTime;
	private Integer credits;
	private String defaultImageUrl;
	private String description;
	private Double discount;
	private Long id;
	/**
	 * Kept beside id, so one item can carry both ids at once; either of them may be null.
	 */
	private Long localId; //本地数据库ID
	private String name;
	private String namePinyin; //名称拼音
	private Double price;
	private Integer putawayStatus; //上架状态
	private Long sellerId;
	private String skuNumber;
	/**
	 * Stock is a Double, so fractional quantities such as 2.5 can be stored, not only whole
	 * counts.
	 */
	private Double stockNumber; //库存
	private GoodsUnitDTO unit;
	private Date updatedTime;
	/**
	 * Boxed Integer with no increment logic here; whatever sets it decides how it changes.
	 */
	private Integer version;
	private Double vipPrice; //会员价

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public GoodsCategoryDTO getCategory() {
		return category;
	}

	public void setCategory(GoodsCategoryDTO category) {
		this.category = category;
	}

	public Double getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(Double costPrice) {
		this.costPrice = costPrice;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public Integer getCredits() {
		return credits;
	}

	public void setCredits(Integer credits) {
		this.credits = credits;
	}

	public String getDefaultImageUrl() {
		return defaultImageUrl;
	}

	public void setDefaultImageUrl(String defaultImageUrl) {
		this.defaultImageUrl = defaultImageUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getLocalId() {
		return localId;
	}

	public void setLocalId(Long localId) {
		this.localId = localId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNamePinyin() {
		return namePinyin;
	}

	public void setNamePinyin(String namePinyin) {
		this.namePinyin = namePinyin;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Integer getPutawayStatus() {
		return putawayStatus;
	}

	public void setPutawayStatus(Integer putawayStatus) {
		this.putawayStatus = putawayStatus;
	}

	public Long getSellerId() {
		return sellerId;
	}

	public void setSellerId(Long sellerId) {
		this.sellerId = sellerId;
	}

	public String getSkuNumber() {
		return skuNumber;
	}

	public void setSkuNumber(String skuNumber) {
		this.skuNumber = skuNumber;
	}

	public Double getStockNumber() {
		return stockNumber;
	}

	public void setStockNumber(Double stockNumber) {
		this.stockNumber = stockNumber;
	}

	public GoodsUnitDTO getUnit() {
		return unit;
	}

	public void setUnit(GoodsUnitDTO unit) {
		this.unit = unit;
	}

	public Date getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(Date updatedTime) {
		this.updatedTime = updatedTime;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public Double getVipPrice() {
		return vipPrice;
	}

	public void setVipPrice(Double vipPrice) {
		this.vipPrice = vipPrice;
	}
}
