/*
 * Accumulates one employee's performance in two channels, receipt orders and mall orders, each
 * with a count, an amount, an order field and a list of per-order rows; mall adds a points total.
 * Counts and amounts start at zero and lists start as empty ArrayLists, so a fresh instance
 * reports zero performance instead of nulls and rows can be appended through the getters.
 * searchType and the two order fields have no default and stay null until set.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyEmployeePerformanceDTO implements Serializable {
    /** 查询类型 */
    private Integer searchType;

    /** 收金单数量 */
    private Integer receiptCount = 0;
    /** 收金单金额 */
    private Double  receiptAmount = 0.00d;
    /** 收金单订单 */
    private Long receiptOrder;
    /** 收金单订单列表 */
    private List<MyEmployeeOrderPerformanceDTO> receiptList = new ArrayList<>();

    /** 商城订单数量 */
    private Integer mallCount = 0;
    /** 商城订单金额 */
    private Double  mallAmount = 0.00d;
    /** 商城订单积分 */
    private Double  mallValuesAmount = 0.00d;
    /** 商城订单 */
    private Long mallOrder;
    /** 商城订单列表 */
    private List<MyEmployeeOrderPerformanceDTO> mallList = new ArrayList<>();


    public Integer getSearchType() {
        return searchType;
    }

    public void setSearchType(Integer searchType) {
        this.searchType = searchType;
    }

    public Integer getReceiptCount() {
        return receiptCount;
    }

    public void setReceiptCount(Integer receiptCount) {
        this.receiptCount = receiptCount;
    }

    public Double getReceiptAmount() {
        return receiptAmount;
    }

    /**
     * Double totals pick up rounding as they grow; adding 0.1 ten times gives 0.9999999999999999,
     * not 1.0, so round before display or comparison.
     */
    public void setReceiptAmount(Double receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

    public Long getReceiptOrder() {
        return receiptOrder;
    }

    public void setReceiptOrder(Long receiptOrder) {
        this.receiptOrder = receiptOrder;
    }

    /**
     * Returns the live list, so adding through it changes this bean; passing null to the setter
     * removes the empty-list default.
     */
    public List<MyEmployeeOrderPerformanceDTO> getReceiptList() {
        return receiptList;
    }

    public void setReceiptList(List<MyEmployeeOrderPerformanceDTO> receiptList) {
        this.receiptList = receiptList;
    }

    public Integer getMallCount() {
        return mallCount;
    }

    /**
     * Passing null here replaces the zero default, and later unboxing of the count would then
     * throw.
     */
    public void setMallCount(Integer mallCount) {
        this.mallCount = mallCount;
    }

    public Double getMallAmount() {
        return mallAmount;
    }

    public void setMallAmount(Double mallAmount) {
        this.mallAmount = mallAmount;
    }

    public Long getMallOrder() {
        return mallOrder;
    }

    public void setMallOrder(Long mallOrder) {
        this.mallOrder = mallOrder;
    }

    public List<MyEmployeeOrderPerformanceDTO> getMallList() {
        return mallList;
    }

    public void setMallList(List<MyEmployeeOrderPerformanceDTO> mallList) {
        this.mallList = mallList;
    }

    public Double getMallValuesAmount() {
        return mallValuesAmount;
    }

    public void setMallValuesAmount(Double mallValuesAmount) {
        this.mallValuesAmount = mallValuesAmount;
    }
}
