/*
 * Carries one customer's standing with one store as a plain serializable bean: two identifiers,
 * visit and trade timestamps, and running trade totals. Every field is a boxed type with no
 * default, so a value that was never set reads back as null rather than zero. Accessors pass
 * values straight through with no checks, and Date setters keep the caller's reference.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Nothing here keeps firstTradeTime at or before lastTradeTime or ties tradeNumber to tradeAmount;
 * whoever fills the bean owns those rules.
 */
public class CustomerInStoreDTO implements Serializable {
    //客户ID
    private Long  sellerId;
    //企业ID
    private Long  storeId;
    //上次访问日期
    private Date  lastVisitTime;
    //首次交易时间
    private Date  firstTradeTime;
    //最近一次交易时间
    private Date  lastTradeTime;
    //成交金额
    private Double tradeAmount;
    //成交次数
    private Integer tradeNumber;
    //客户加入日期
    private Date joinTime;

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

    public Date getLastVisitTime() {
        return lastVisitTime;
    }

    public void setLastVisitTime(Date lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }

    public Date getFirstTradeTime() {
        return firstTradeTime;
    }

    public void setFirstTradeTime(Date firstTradeTime) {
        this.firstTradeTime = firstTradeTime;
    }

    public Date getLastTradeTime() {
        return lastTradeTime;
    }

    public void setLastTradeTime(Date lastTradeTime) {
        this.lastTradeTime = lastTradeTime;
    }

    /**
     * A null here means no amount was set, not zero spend, so callers adding amounts across
     * customers must check for null before unboxing.
     */
    public Double getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(Double tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public Integer getTradeNumber() {
        return tradeNumber;
    }

    public void setTradeNumber(Integer tradeNumber) {
        this.tradeNumber = tradeNumber;
    }

    public Date getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(Date joinTime) {
        this.joinTime = joinTime;
    }
}
