/*
 * Groups the fields of a published cash marketing campaign used as database query input: a name,
 * an active window, the cash amount, and a trigger condition made of an amount, a goods id and a
 * type code. All fields are nullable boxed types, so any criterion left unset stays null. The bean
 * does not check that startDate precedes endDate or that the condition fields agree with
 * executeType.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;
import java.util.Date;

//发布中的现金营销db查询条件
public class MarketCashDTO implements Serializable {
    // 营销名称
    private String   marketingName;
    // 营销开始时间
    private Date     startDate;
    // 营销结束时间
    private Date     endDate;
    // 现金
    private Double   cashAmount;

    // 条件金额
    private Double executeAmount;
    // 条件商品ID
    private Long   executeGoodsId;
    // 条件类型
    private Integer executeType;

    public String getMarketingName() {
        return marketingName;
    }

    public void setMarketingName(String marketingName) {
        this.marketingName = marketingName;
    }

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

    public Double getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(Double cashAmount) {
        this.cashAmount = cashAmount;
    }

    /**
     * Kept as Double, so comparisons against it inherit binary floating-point rounding; for
     * example 0.1 + 0.2 is not exactly 0.3.
     */
    public Double getExecuteAmount() {
        return executeAmount;
    }

    public void setExecuteAmount(Double executeAmount) {
        this.executeAmount = executeAmount;
    }

    public Long getExecuteGoodsId() {
        return executeGoodsId;
    }

    public void setExecuteGoodsId(Long executeGoodsId) {
        this.executeGoodsId = executeGoodsId;
    }

    public Integer getExecuteType() {
        return executeType;
    }

    public void setExecuteType(Integer executeType) {
        this.executeType = executeType;
    }
}
