/*
 * Serializable pair that bundles a ReceiptsOrderDTO with the customer's CustomerAssetInfoDTO so
 * both travel together in one object; each part is a plain reference that may be null.
 */
package com.x.mymall.receipts.contract.dto;

import com.x.mymall.store.contract.dto.CustomerAssetInfoDTO;

import java.io.Serializable;

public class QuickReceiptsCustomerAssetInfoDTO implements Serializable {

    private ReceiptsOrderDTO receiptsOrderDTO;

    private CustomerAssetInfoDTO customerAssetInfoDTO;

    public CustomerAssetInfoDTO getCustomerAssetInfoDTO() {
        return customerAssetInfoDTO;
    }

    public void setCustomerAssetInfoDTO(CustomerAssetInfoDTO customerAssetInfoDTO) {
        this.customerAssetInfoDTO = customerAssetInfoDTO;
    }

    public ReceiptsOrderDTO getReceiptsOrderDTO() {
        return receiptsOrderDTO;
    }

    public void setReceiptsOrderDTO(ReceiptsOrderDTO receiptsOrderDTO) {
        this.receiptsOrderDTO = receiptsOrderDTO;
    }
}
