/*
 * Holds one published cash marketing campaign for page display, adding to the query fields an id,
 * a type code, send and claim counts, a limit, a goods list and the participating stores. It draws
 * StoreDTO from the account contract and MarketCashGoodsDTO from this package, so one serialized
 * result spans both contracts. List fields start null and are stored by reference, so a caller
 * that later mutates the list it passed in changes this bean too. Every accessor is a plain
 * pass-through.
 */
package com.x.mymall.store.contract.dto;

import com.x.mymall.account.contract.dto.StoreDTO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

//发布中现金营销页面查询返回结果
public class MarketCashExDTO implements Serializable {

    private Long   id;
    // 营销内容
    private Long   executeGoodsId;
    /**
     * Condition type code and amount are stored unchecked beside executeGoodsId; the bean does not
     * say which of them applies.
     */
    private Integer   executeType;

    private Double   executeAmount;
    // 营销方式
    private Integer   type;
    // 发送数量
    private Integer   number;
    // 营销名称
    private String   marketingName;
    // 营销开始时间
    private Date     startDate;
    // 营销结束时间
    private Date     endDate;
    // 现金
    private Double   cashAmount;
    // 领取数量
    private Integer   executeCount;

    /**
     * No default or bounds; null means no limit value was supplied, and it is not compared with
     * number or executeCount.
     */
    private Integer limit;
    /**
     * Typed as MarketCashGoodsDTO, while the accessors keep the field's own name.
     */
    private List<MarketCashGoodsDTO> unifyGoodsStoreDTOList;

    private List<StoreDTO> storeDTOList;//门店信息；

    /**
     * Returns the stored list itself, not a copy; it is null until a list is set.
     */
    public List<StoreDTO> getStoreDTOList() {
        return storeDTOList;
    }

    public void setStoreDTOList(List<StoreDTO> storeDTOList) {
        this.storeDTOList = storeDTOList;
    }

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

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Double getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(Double cashAmount) {
        this.cashAmount = cashAmount;
    }

    /**
     * Kept apart from number; nothing here holds it at or below the send count.
     */
    public Integer getExecuteCount() {
        return executeCount;
    }

    public void setExecuteCount(Integer executeCount) {
        this.executeCount = executeCount;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<MarketCashGoodsDTO> getUnifyGoodsStoreDTOList() {
        return unifyGoodsStoreDTOList;
    }

    public void setUnifyGoodsStoreDTOList(List<MarketCashGoodsDTO> unifyGoodsStoreDTOList) {
        this.unifyGoodsStoreDTOList = unifyGoodsStoreDTOList;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }
}
