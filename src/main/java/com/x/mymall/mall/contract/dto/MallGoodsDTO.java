/*
 * Serializable description of one mall goods item: identity, owning seller and store, pricing,
 * stock, images, delivery and validity settings. Every field is a nullable wrapper or reference,
 * so an unset number reads null rather than zero and must be null-checked before unboxing. The
 * accessors only store and return values; nothing checks ranges or how fields relate to each
 * other.
 */
package com.x.mymall.mall.contract.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class MallGoodsDTO implements Serializable {

	private String defaultImageUrl;
	/**
	 * Boolean wrapper with three states, true, false or null when unset, read through getDeliver.
	 */
	private Boolean deliver; //是否可配送
	private String deliverDesc;
	private String description;
	private Date endDate;
	/**
	 * Kept as a raw Integer, so the setter accepts any value, including null.
	 */
	private Integer expiryDateType; //有效期类型（2自购买之日起计天数）
	private Long giftDefId;
	private Long id;
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show through
	 * getImageUrlList.
	 */
	private List<String> imageUrlList;
	private Integer mallGoodsNumber;
	private String name;
	/**
	 * Prices are Double, so adding amounts such as 0.1 and 0.2 gives 0.30000000000000004, not 0.3;
	 * round before display or comparison.
	 */
	private Double salePrice; //售价
	private Long sellerId;
	private String shareUrl;
	private Date startDate;
	/**
	 * Nullable Integer: unboxing it into an int while unset throws NullPointerException.
	 */
	private Integer stockNumber; //库存
	private Long storeId;
	/**
	 * Raw Integer with no unit stated or checked here.
	 */
	private Integer timeRange;
	private Integer type;
	private String useNoticeContent;
	/**
	 * Stored apart from salePrice, and nothing ties the two values together.
	 */
	private Double valuePrice; //面值

	public String getDefaultImageUrl() {
		return defaultImageUrl;
	}

	public void setDefaultImageUrl(String defaultImageUrl) {
		this.defaultImageUrl = defaultImageUrl;
	}

	public Boolean getDeliver() {
		return deliver;
	}

	public void setDeliver(Boolean deliver) {
		this.deliver = deliver;
	}

	public String getDeliverDesc() {
		return deliverDesc;
	}

	public void setDeliverDesc(String deliverDesc) {
		this.deliverDesc = deliverDesc;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Integer getExpiryDateType() {
		return expiryDateType;
	}

	public void setExpiryDateType(Integer expiryDateType) {
		this.expiryDateType = expiryDateType;
	}

	public Long getGiftDefId() {
		return giftDefId;
	}

	public void setGiftDefId(Long giftDefId) {
		this.giftDefId = giftDefId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public List<String> getImageUrlList() {
		return imageUrlList;
	}

	public void setImageUrlList(List<String> imageUrlList) {
		this.imageUrlList = imageUrlList;
	}

	public Integer getMallGoodsNumber() {
		return mallGoodsNumber;
	}

	public void setMallGoodsNumber(Integer mallGoodsNumber) {
		this.mallGoodsNumber = mallGoodsNumber;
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

	public Long getSellerId() {
		return sellerId;
	}

	public void setSellerId(Long sellerId) {
		this.sellerId = sellerId;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Integer getStockNumber() {
		return stockNumber;
	}

	public void setStockNumber(Integer stockNumber) {
		this.stockNumber = stockNumber;
	}

	public Long getStoreId() {
		return storeId;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	public Integer getTimeRange() {
		return timeRange;
	}

	public void setTimeRange(Integer timeRange) {
		this.timeRange = timeRange;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getUseNoticeContent() {
		return useNoticeContent;
	}

	public void setUseNoticeContent(String useNoticeContent) {
		this.useNoticeContent = useNoticeContent;
	}

	public Double getValuePrice() {
		return valuePrice;
	}

	public void setValuePrice(Double valuePrice) {
		this.valuePrice = valuePrice;
	}
}
