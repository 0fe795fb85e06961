/*
 * Describes one expense card entry for a list: the seller, the card's name and total amount, the
 * seller's discount and a marketing description. It declares a fixed serialVersionUID, so
 * serialized instances stay readable after field changes only while that constant is kept.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;

public class ExpenseCardListDTO implements Serializable {

    /**
     * Changing this value makes earlier serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1162004135914025791L;

    /**
     * Static, so it belongs to the class rather than to any one card entry.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    private Long          sellerId;    //卖家id
    private String        expenseCardName;
    private Double        expenseCardTotalAmount;
    private Double        discount;    //卖家折扣
    private String        marketingMeansDescription;

    public Long getSellerId() {
        return sellerId;
    }

    public void setSellerId(Long sellerId) {
        this.sellerId = sellerId;
    }

    public String getExpenseCardName() {
        return expenseCardName;
    }

    public void setExpenseCardName(String expenseCardName) {
        this.expenseCardName = expenseCardName;
    }

    public Double getExpenseCardTotalAmount() {
        return expenseCardTotalAmount;
    }

    public void setExpenseCardTotalAmount(Double expenseCardTotalAmount) {
        this.expenseCardTotalAmount = expenseCardTotalAmount;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public String getMarketingMeansDescription() {
        return marketingMeansDescription;
    }

    public void setMarketingMeansDescription(String marketingMeansDescription) {
        this.marketingMeansDescription = marketingMeansDescription;
    }
}
