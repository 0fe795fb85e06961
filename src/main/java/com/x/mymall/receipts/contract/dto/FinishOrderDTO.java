/*
 * Serializable bean for closing out a receipts order: the order id, a trade detail string and a
 * Byte payment type, with plain accessors and no validation.
 */
package com.x.mymall.receipts.contract.dto;

import java.io.Serializable;

public class FinishOrderDTO implements Serializable {

    private Long receiptsOrderId;

    //支付详情
    private String tradeDetail;

    /**
     * A Byte rather than an Integer, so only codes from -128 to 127 fit.
     */
    private Byte paymentType;

    public Long getReceiptsOrderId() {
        return receiptsOrderId;
    }

    public void setReceiptsOrderId(Long receiptsOrderId) {
        this.receiptsOrderId = receiptsOrderId;
    }

    public String getTradeDetail() {
        return tradeDetail;
    }

    public void setTradeDetail(String tradeDetail) {
        this.tradeDetail = tradeDetail;
    }

    public Byte getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Byte paymentType) {
        this.paymentType = paymentType;
    }
}
