/*
 * Carries a customer's balance figures as a serializable bean with plain accessors and no
 * validation, so every field stays null until it is set.
 */
package com.x.mymall.account.contract.dto;

import java.io.Serializable;

public class CustomerCapitalDTO implements Serializable {
    /**
     * Money amounts here are Double, while limitAmount, maxAmount and procedureFee are Integer, so
     * callers that compare or combine them must convert between the two types themselves.
     */
    private Double currentBalance;

    private Double beforeExecuteAmount;// 操作前金额

    private Integer limitAmount;

    private Integer maxAmount;

    private Integer procedureFee;// 手续费

    public Double getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(Double currentBalance) {
        this.currentBalance = currentBalance;
    }

    public Double getBeforeExecuteAmount() {
        return beforeExecuteAmount;
    }

    public void setBeforeExecuteAmount(Double beforeExecuteAmount) {
        this.beforeExecuteAmount = beforeExecuteAmount;
    }

    public Integer getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(Integer limitAmount) {
        this.limitAmount = limitAmount;
    }

    public Integer getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(Integer maxAmount) {
        this.maxAmount = maxAmount;
    }

    public Integer getProcedureFee() {
        return procedureFee;
    }

    public void setProcedureFee(Integer procedureFee) {
        this.procedureFee = procedureFee;
    }
}
