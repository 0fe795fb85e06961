/*
 * Carries one marketing offer: its dates, a cash-back rule, a discount rule, card value and sale
 * price, expiry settings, gift-campaign dates and limit, and the owning store. Entries nest
 * through giftLists, which holds more offers of this same type, while giftCount is kept on its
 * own. Each member is a plain field with a getter and setter, so no code here makes amounts, dates
 * or flags agree with one another.
 */
package com.x.mymall.expenseCard.contract.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class MarketingMeansDTO implements Serializable{
	
	private Date startDate;

	private Date endDate;

	/**
	 * Primitive, so it reads false until set and can never be null, unlike enabled below.
	 */
	private boolean cashBackFlag;
	
	//满足返现金额/储值金额
	private Double satisfyCashBackAmount;

	//返现金额/赠送权益
	private Double cashAmount;
	
	private String cashBackStr;

	/**
	 * With the getter named isDiscount() and the setter setDiscount(), JavaBeans-based mappers see
	 * a property called discount, not isDiscount; renaming either accessor changes that name.
	 */
	private boolean isDiscount;
	
	//储值金额/折扣金额
	private Double discountCount;
	
	private String discountStr;

	/**
	 * Separate from description further down: each has its own getter and setter, and filling one
	 * leaves the other null.
	 */
	private String discription;
	
	private String name;

	private String description;

	private Double valueAmount;

	private Double sellAmount;

	/**
	 * Boxed Boolean, so null stands apart from false; unboxing it without a null check throws.
	 */
	private Boolean enabled;
	
	private Byte expiryDateType;

	private Date expiryDate;
	
	/*礼品券活动开始日期*/
	private Date giftStartDate;
	
	/*礼品券活动结束日期*/
	private Date giftEndDate;
	
	private Integer sentLimit;
	/**
	 *类型标识
	 */	
	private Integer meansType;
	
	private Long giftId;
	
	//所属门店
	private Long inStoreId;

	//所属门店
	private String inStoreName;
	
	/**
	 * Holds offers of this same type, so a nested entry can carry its own giftLists; the setter
	 * stores the passed list itself, with no copy.
	 */
	private List<MarketingMeansDTO> giftLists;
	
	//赠品种类数
	private Integer giftCount;
	
	/**
	 * Like every Date accessor here, this returns the stored Date object itself, so changing it
	 * outside alters this offer's dates.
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

	public boolean isCashBackFlag() {
		return cashBackFlag;
	}

	public void setCashBackFlag(boolean cashBackFlag) {
		this.cashBackFlag = cashBackFlag;
	}

	public Double getSatisfyCashBackAmount() {
		return satisfyCashBackAmount;
	}

	public void setSatisfyCashBackAmount(Double satisfyCashBackAmount) {
		this.satisfyCashBackAmount = satisfyCashBackAmount;
	}

	public Double getCashAmount() {
		return cashAmount;
	}

	public void setCashAmount(Double cashAmount) {
		this.cashAmount = cashAmount;
	}

	public String getCashBackStr() {
		return cashBackStr;
	}

	public void setCashBackStr(String cashBackStr) {
		this.cashBackStr = cashBackStr;
	}

	public boolean isDiscount() {
		return isDiscount;
	}

	public void setDiscount(boolean isDiscount) {
		this.isDiscount = isDiscount;
	}

	public Double getDiscountCount() {
		return discountCount;
	}

	public void setDiscountCount(Double discountCount) {
		this.discountCount = discountCount;
	}

	public String getDiscountStr() {
		return discountStr;
	}

	public void setDiscountStr(String discountStr) {
		this.discountStr = discountStr;
	}

	public String getDiscription() {
		return discription;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Double getValueAmount() {
		return valueAmount;
	}

	public void setValueAmount(Double valueAmount) {
		this.valueAmount = valueAmount;
	}

	public Double getSellAmount() {
		return sellAmount;
	}

	public void setSellAmount(Double sellAmount) {
		this.sellAmount = sellAmount;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Byte getExpiryDateType() {
		return expiryDateType;
	}

	public void setExpiryDateType(Byte expiryDateType) {
		this.expiryDateType = expiryDateType;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	public Date getGiftStartDate() {
		return giftStartDate;
	}

	public void setGiftStartDate(Date giftStartDate) {
		this.giftStartDate = giftStartDate;
	}

	public Date getGiftEndDate() {
		return giftEndDate;
	}

	public void setGiftEndDate(Date giftEndDate) {
		this.giftEndDate = giftEndDate;
	}

	public Integer getSentLimit() {
		return sentLimit;
	}

	public void setSentLimit(Integer sentLimit) {
		this.sentLimit = sentLimit;
	}

	public Integer getMeansType() {
		return meansType;
	}

	public void setMeansType(Integer meansType) {
		this.meansType = meansType;
	}

	public Long getGiftId() {
		return giftId;
	}

	public void setGiftId(Long giftId) {
		this.giftId = giftId;
	}

	public Long getInStoreId() {
		return inStoreId;
	}

	public void setInStoreId(Long inStoreId) {
		this.inStoreId = inStoreId;
	}

	public String getInStoreName() {
		return inStoreName;
	}

	public void setInStoreName(String inStoreName) {
		this.inStoreName = inStoreName;
	}

	public List<MarketingMeansDTO> getGiftLists() {
		return giftLists;
	}

	public void setGiftLists(List<MarketingMeansDTO> giftLists) {
		this.giftLists = giftLists;
	}

	public Integer getGiftCount() {
		return giftCount;
	}

	/**
	 * giftCount is set on its own and not computed from giftLists, so the two can differ unless
	 * the caller keeps them in step.
	 */
	public void setGiftCount(Integer giftCount) {
		this.giftCount = giftCount;
	}

}
