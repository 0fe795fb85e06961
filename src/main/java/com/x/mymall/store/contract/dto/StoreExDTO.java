/*
 * Combines one store's StoreDTO with its union marketing means and a list of customer prepaid
 * cards into a single serializable result. It draws types from the account and expense card
 * contracts, so every object it holds must itself be serializable for a populated instance to
 * serialize. Accessors store and return the lists by reference.
 */
package com.x.mymall.store.contract.dto;

import com.x.mymall.account.contract.dto.StoreDTO;
import com.x.mymall.expenseCard.contract.dto.MarketingMeansDTO;

import java.io.Serializable;
import java.util.List;

public class StoreExDTO implements Serializable{
    private List<MarketingMeansDTO> unionMarketingMeansDTOS;
    /**
     * Holds a list despite the singular name, and the accessors keep that name.
     */
    private List<CustomerPrepaidCardDTO> customerPrepaidCardDTO;
    private StoreDTO storeDTO;

    public List<CustomerPrepaidCardDTO> getCustomerPrepaidCardDTO() {
        return customerPrepaidCardDTO;
    }

    public void setCustomerPrepaidCardDTO(List<CustomerPrepaidCardDTO> customerPrepaidCardDTO) {
        this.customerPrepaidCardDTO = customerPrepaidCardDTO;
    }

    public List<MarketingMeansDTO> getUnionMarketingMeansDTOS() {
        return unionMarketingMeansDTOS;
    }

    public void setUnionMarketingMeansDTOS(List<MarketingMeansDTO> unionMarketingMeansDTOS) {
        this.unionMarketingMeansDTOS = unionMarketingMeansDTOS;
    }

    public StoreDTO getStoreDTO() {
        return storeDTO;
    }

    public void setStoreDTO(StoreDTO storeDTO) {
        this.storeDTO = storeDTO;
    }
}
