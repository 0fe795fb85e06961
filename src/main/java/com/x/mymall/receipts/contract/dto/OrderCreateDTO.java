/*
 * Serializable wrapper for creating a receipts order: it nests a ReceiptsOrderSubmitDTO and adds a
 * Byte payment type, a description and the id of the operator who entered it.
 */
package com.x.mymall.receipts.contract.dto;

import java.io.Serializable;

public class OrderCreateDTO implements Serializable {

    /**
     * The nested submission is held by reference, and null is not rejected here.
     */
    private ReceiptsOrderSubmitDTO receiptsOrderDTO;

    //支付方式
    private Byte paymentType;

    private String description;

    //操作人id(表示仅是操作人，并非下单人)
    private Long operatorId;

    public ReceiptsOrderSubmitDTO getReceiptsOrderDTO() {
        return receiptsOrderDTO;
    }

    public void setReceiptsOrderDTO(ReceiptsOrderSubmitDTO receiptsOrderDTO) {
        this.receiptsOrderDTO = receiptsOrderDTO;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Byte getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Byte paymentType) {
        this.paymentType = paymentType;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }
}
