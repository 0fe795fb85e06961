/*
 * Bundles one store id with that store's StoreSettingsDTO and MarketCashDTO so that all three
 * travel in a single serializable object. The two nested fields are package-private rather than
 * private, so classes in the same package can read or set them without the accessors.
 */
package com.x.mymall.unify.contract.dto;

import com.x.mymall.store.contract.dto.MarketCashDTO;
import com.x.mymall.store.contract.dto.StoreSettingsDTO;

import java.io.Serializable;

public class UnifyStoreCommDTO implements Serializable{

    private Long storeId;
    StoreSettingsDTO storeSettingsDTO;
    MarketCashDTO marketCashDTO;

    public StoreSettingsDTO getStoreSettingsDTO() {
        return storeSettingsDTO;
    }

    public void setStoreSettingsDTO(StoreSettingsDTO storeSettingsDTO) {
        this.storeSettingsDTO = storeSettingsDTO;
    }

    public MarketCashDTO getMarketCashDTO() {
        return marketCashDTO;
    }

    public void setMarketCashDTO(MarketCashDTO marketCashDTO) {
        this.marketCashDTO = marketCashDTO;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }
}
