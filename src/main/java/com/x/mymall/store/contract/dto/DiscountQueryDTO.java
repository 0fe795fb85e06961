/*
 * Holds the criteria and values for a discount search on one store: a marketing window, a trade
 * count, a trade amount range, a customer lookup string or numeric id, and the discount with its
 * count. All fields are nullable boxed types with no defaults, so a criterion left unset stays
 * null. The bean does not check that disStartDate precedes disEndDate or that fromTradeAmount
 * stays at or below toTradeAmount, so callers own that ordering.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;
import java.util.Date;

//查询有折扣的客户查询返回结果
public class DiscountQueryDTO implements Serializable {
    // 企业ID
    private Long storeId;

    // 营销开始时间
    private Date disStartDate;
    // 营销结束时间
    private Date disEndDate;

    // 交易次数
    private Integer tradeNumber;

    // 交易金额下限
    private Double fromTradeAmount;
    // 交易金额上限
    private Double toTradeAmount;

    // APP用户的ID或手机号码
    private String idOrPhoneNumber;
    // APP用户的名称
    private String marketName;

    // 折扣
    private Double discount;
    // 折扣数量
    private Integer discountCount;

    // 授予方式
    private Long way;

    /**
     * Numeric key kept apart from the free-form idOrPhoneNumber string; either may be set or left
     * null on its own.
     */
    private Long customerId;


    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public Date getDisStartDate() {
        return disStartDate;
    }

    public void setDisStartDate(Date disStartDate) {
        this.disStartDate = disStartDate;
    }

    public Date getDisEndDate() {
        return disEndDate;
    }

    public void setDisEndDate(Date disEndDate) {
        this.disEndDate = disEndDate;
    }

    public Integer getTradeNumber() {
        return tradeNumber;
    }

    public void setTradeNumber(Integer tradeNumber) {
        this.tradeNumber = tradeNumber;
    }

    public Double getFromTradeAmount() {
        return fromTradeAmount;
    }

    public void setFromTradeAmount(Double fromTradeAmount) {
        this.fromTradeAmount = fromTradeAmount;
    }

    public Double getToTradeAmount() {
        return toTradeAmount;
    }

    public void setToTradeAmount(Double toTradeAmount) {
        this.toTradeAmount = toTradeAmount;
    }

    public String getIdOrPhoneNumber() {
        return idOrPhoneNumber;
    }

    /**
     * Stores the raw string as given; this bean does not decide whether it holds an id or a phone
     * number.
     */
    public void setIdOrPhoneNumber(String idOrPhoneNumber) {
        this.idOrPhoneNumber = idOrPhoneNumber;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Long getWay() {
        return way;
    }

    /**
     * The bean gives this numeric code no meaning and stores it without checks.
     */
    public void setWay(Long way) {
        this.way = way;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public Integer getDiscountCount() {
        return discountCount;
    }

    public void setDiscountCount(Integer discountCount) {
        this.discountCount = discountCount;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }
}
