/*
 * Holds performance figures in two groups, receipts (an amount and a list) and mall sales (an
 * amount, a values amount and a list), plus a search type and a total count. The constructor makes
 * the amounts and lists non-null, so readers can sum or append to them without null checks unless
 * a setter later stores null.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerEmpPerformanceDTO implements Serializable {

    private Integer searchType;

    private Integer totalCount;

    private Double receiptAmount;

    private List<CustomerPerformanceDTO> receiptList;

    private Double mallAmount;

    private Double mallValuesAmount;

    private List<CustomerPerformanceDTO> mallList;

    /**
     * Double.valueOf(0) widens the int to 0.0, and one boxed instance is shared by three fields,
     * which is harmless because Double is immutable; searchType and totalCount are not set here
     * and start null.
     */
    public CustomerEmpPerformanceDTO() {
        Double zero = Double.valueOf(0);
        this.receiptAmount = zero;
        this.receiptList = new ArrayList<>();
        this.mallAmount = zero;
        this.mallValuesAmount = zero;
        this.mallList = new ArrayList<>();
    }

    public Integer getSearchType() {
        return searchType;
    }

    public void setSearchType(Integer searchType) {
        this.searchType = searchType;
    }

    public Double getReceiptAmount() {
        return receiptAmount;
    }

    public void setReceiptAmount(Double receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

    public List<CustomerPerformanceDTO> getReceiptList() {
        return receiptList;
    }

    public void setReceiptList(List<CustomerPerformanceDTO> receiptList) {
        this.receiptList = receiptList;
    }

    public Double getMallAmount() {
        return mallAmount;
    }

    public void setMallAmount(Double mallAmount) {
        this.mallAmount = mallAmount;
    }

    public List<CustomerPerformanceDTO> getMallList() {
        return mallList;
    }

    public void setMallList(List<CustomerPerformanceDTO> mallList) {
        this.mallList = mallList;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Double getMallValuesAmount() {
        return mallValuesAmount;
    }

    public void setMallValuesAmount(Double mallValuesAmount) {
        this.mallValuesAmount = mallValuesAmount;
    }
}
