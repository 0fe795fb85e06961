/*
 * Serializable bean carrying what a channel payment request needs: the customer secure code, the
 * receipts order id, an Integer payment type and a channel scene code, with plain accessors and no
 * checks.
 */
package com.x.mymall.receipts.contract.dto;

import java.io.Serializable;

/**
 * 渠道支付信息
 */
public class ChannelPayDTO implements Serializable {

    private String customerSecureCode;

    private Long receiptsOrderId;

    /**
     * An Integer here, while FinishOrderDTO and OrderCreateDTO hold paymentType as a Byte, so
     * moving the value between them needs an explicit narrowing.
     */
    private Integer paymentType;

    /**
     * 渠道场景标识
     */
    private Integer scene;


    public String getCustomerSecureCode() {
        return customerSecureCode;
    }

    public void setCustomerSecureCode(String customerSecureCode) {
        this.customerSecureCode = customerSecureCode;
    }

    public Long getReceiptsOrderId() {
        return receiptsOrderId;
    }

    public void setReceiptsOrderId(Long receiptsOrderId) {
        this.receiptsOrderId = receiptsOrderId;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public Integer getScene() {
        return scene;
    }

    public void setScene(Integer scene) {
        this.scene = scene;
    }
}
