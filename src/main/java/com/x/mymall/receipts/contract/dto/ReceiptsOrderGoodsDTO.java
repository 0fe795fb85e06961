/*
 * Serializable goods line of a receipts order. It combines goods data (barcode, name, image, type,
 * stock, listing status, cost, unit and member prices) with the line's own id, order id and
 * quantity. All numbers are nullable wrappers, and no accessor checks quantity against stockNumber
 * or compares prices.
 */
package com.x.mymall.receipts.contract.dto;

import java.io.Serializable;

public class ReceiptsOrderGoodsDTO implements Serializable {

	private String barcode;
	/**
	 * Cost, unit and member prices are separate Doubles; the class never chooses between unitPrice
	 * and vipPrice.
	 */
	private Double costPrice; //成本价
	private String defaultImageUrl;
	private String description;
	private Long goodsId;
	private Long id;
	private String name;
	private Long orderId;
	/**
	 * Listing status kept as a raw Integer code, with no values defined here.
	 */
	private Integer putawayStatus; //上架状态
	/**
	 * Nullable Integer; in Double arithmetic quantity 3 at unitPrice 0.1 gives
	 * 0.30000000000000004, so round a line total before showing it.
	 */
	private Integer quantity;
	private Integer stockNumber; //库存
	private Integer type;
	private Double unitPrice;
	/**
	 * Integer version carried with the line; this class only stores it and never compares or
	 * increments it.
	 */
	private Integer version;
	private Double vipPrice; //会员价

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public Double getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(Double costPrice) {
		this.costPrice = costPrice;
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

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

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

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public Integer getPutawayStatus() {
		return putawayStatus;
	}

	public void setPutawayStatus(Integer putawayStatus) {
		this.putawayStatus = putawayStatus;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public Integer getStockNumber() {
		return stockNumber;
	}

	public void setStockNumber(Integer stockNumber) {
		this.stockNumber = stockNumber;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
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
