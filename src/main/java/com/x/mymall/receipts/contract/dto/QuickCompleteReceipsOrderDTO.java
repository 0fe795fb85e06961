/*
 * Serializable bean for quickly completing a receipts order: the order id, a list of
 * QuickReceiptsOrderPaymentParamDTO entries, the discount, receivable and discount amounts, and a
 * prepaid-card discount flag. The three Double values are stored independently; nothing here
 * derives one from the others or checks that they agree.
 */
package com.x.mymall.receipts.contract.dto;

import java.io.Serializable;
import java.util.List;

public class QuickCompleteReceipsOrderDTO implements Serializable {

    private Long receiptsOrderId;

    /**
     * The payment parameters are held by reference and may be null or empty.
     */
    private List<QuickReceiptsOrderPaymentParamDTO> paymentParamList;

    //折扣
    private Double discount;

    //应收金额
    private Double receivableAmount;

    //折扣金额
    private Double discountAmount;

    /**
     * Unlike the flags in the other DTOs, its accessors keep the "is" prefix, so the bean property
     * is isPrepaidCardDiscount.
     */
    private Boolean isPrepaidCardDiscount;

    public Long getReceiptsOrderId() {
        return receiptsOrderId;
    }

    public void setReceiptsOrderId(Long receiptsOrderId) {
        this.receiptsOrderId = receiptsOrderId;
    }

    public List<QuickReceiptsOrderPaymentParamDTO> getPaymentParamList() {
        return paymentParamList;
    }

    public void setPaymentParamList(List<QuickReceiptsOrderPaymentParamDTO> paymentParamList) {
        this.paymentParamList = paymentParamList;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Double getReceivableAmount() {
        return receivableAmount;
    }

    public void setReceivableAmount(Double receivableAmount) {
        this.receivableAmount = receivableAmount;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Boolean getIsPrepaidCardDiscount() {
        return isPrepaidCardDiscount;
    }

    public void setIsPrepaidCardDiscount(Boolean prepaidCardDiscount) {
        isPrepaidCardDiscount = prepaidCardDiscount;
    }
}
