/*
 * Serializable bean describing one marketing activity as a whole: owning seller and store ids,
 * name, type codes, a start and end date, status, audit time, union-related ids, threshold and
 * gift-token values, a nested MarketMeansDTO with the means detail, and a list of
 * MarketingMeanGiftDTO entries. It only stores values, and no accessor validates or derives
 * anything, so dates may be null or out of order and codes may be any Integer. Each getter and
 * setter pair maps one-to-one onto a field.
 */
package com.x.mymall.marketingMeans.contract.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class MarketingMeansExDTO implements Serializable {

	private Long id;
	
	private Long sellerId;
	
	private Long storeId;
	
	private String marketName;
	
	/**
	 * Nested detail object. discountCount exists both here and on MarketMeansDTO, and nothing
	 * keeps the two in step, so readers must pick which one they mean.
	 */
	private MarketMeansDTO meansDetail;

	private String description;

	private String storeName;

	/**
	 * 营销工具类型
	 */
	private Integer marketType;

	/**
	 * 公共开销卡id
	 */
	private Long unionExpenseCardId;

	/**
	 * 营销起始时间
	 */
	private Date startDate;

	/**
	 * 营销结束时间
	 */
	private Date endDate;

	/**
	 * A bare Integer code; this class places no bound on its value and does not tie it to
	 * auditTime.
	 */
	private Integer status;

	/**
	 * 关联的公共工具id
	 */
	private Long commonUnionId;

	/**
	 * 营销活动的折扣
	 */
	private Double discountCount;

	/**
	 * 营销活动具体类型
	 */
	private Integer meansType;

	private String remarks;
	/**
	 * 异业结盟 商家id
	 */
	private Long inSellerId;

	/**
	 * 异业结盟 选择门店数量
	 */
	private Integer inStoreCount;

	/**
	 * 满多少金额减
	 */
	private Double statisfyAmount;

	/**
	 * The gift token id and its limit are independent fields; setting one neither sets nor checks
	 * the other.
	 */
	private Long giftTokenId;

	private Integer giftTokenLimit;


	/**
	 * 审核时间
	 */
	private Date auditTime;

	/**
	 * The gift entries are held by reference; the list may be null or empty, and readers must
	 * handle both.
	 */
	private List<MarketingMeanGiftDTO> marketingMeanGiftDTOs;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public MarketMeansDTO getMeansDetail() {
		return meansDetail;
	}

	public void setMeansDetail(MarketMeansDTO meansDetail) {
		this.meansDetail = meansDetail;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getMarketType() {
		return marketType;
	}

	public void setMarketType(Integer marketType) {
		this.marketType = marketType;
	}

	public Long getUnionExpenseCardId() {
		return unionExpenseCardId;
	}

	public void setUnionExpenseCardId(Long unionExpenseCardId) {
		this.unionExpenseCardId = unionExpenseCardId;
	}

	/**
	 * Returns the stored Date object itself, so a caller that mutates it also changes this DTO's
	 * start date; the same holds for endDate and auditTime.
	 */
	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getCommonUnionId() {
		return commonUnionId;
	}

	public void setCommonUnionId(Long commonUnionId) {
		this.commonUnionId = commonUnionId;
	}

	public Double getDiscountCount() {
		return discountCount;
	}

	public void setDiscountCount(Double discountCount) {
		this.discountCount = discountCount;
	}

	public Integer getMeansType() {
		return meansType;
	}

	public void setMeansType(Integer meansType) {
		this.meansType = meansType;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public Long getInSellerId() {
		return inSellerId;
	}

	public void setInSellerId(Long inSellerId) {
		this.inSellerId = inSellerId;
	}

	public Integer getInStoreCount() {
		return inStoreCount;
	}

	public void setInStoreCount(Integer inStoreCount) {
		this.inStoreCount = inStoreCount;
	}

	/**
	 * The bean property follows the field spelling statisfyAmount, so mapped payloads use that
	 * key.
	 */
	public Double getStatisfyAmount() {
		return statisfyAmount;
	}

	public void setStatisfyAmount(Double statisfyAmount) {
		this.statisfyAmount = statisfyAmount;
	}

	public Long getGiftTokenId() {
		return giftTokenId;
	}

	public void setGiftTokenId(Long giftTokenId) {
		this.giftTokenId = giftTokenId;
	}

	public Integer getGiftTokenLimit() {
		return giftTokenLimit;
	}

	public void setGiftTokenLimit(Integer giftTokenLimit) {
		this.giftTokenLimit = giftTokenLimit;
	}

	public Date getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(Date auditTime) {
		this.auditTime = auditTime;
	}

	public List<MarketingMeanGiftDTO> getMarketingMeanGiftDTOs() {
		return marketingMeanGiftDTOs;
	}

	public void setMarketingMeanGiftDTOs(List<MarketingMeanGiftDTO> marketingMeanGiftDTOs) {
		this.marketingMeanGiftDTOs = marketingMeanGiftDTOs;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
}
