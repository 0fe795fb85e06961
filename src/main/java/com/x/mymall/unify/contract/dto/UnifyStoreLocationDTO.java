/*
 * Holds stores for a location view: a single StoreDTO in storeByLocationDTO, plus a list of
 * UnifyStoreAtCityDTO that each group stores under a city name. The two fields are set
 * independently, can each be null, and the list is kept by reference.
 */
package com.x.mymall.unify.contract.dto;

import com.x.mymall.account.contract.dto.StoreDTO;

import java.io.Serializable;
import java.util.List;

public class UnifyStoreLocationDTO implements Serializable{

    private StoreDTO storeByLocationDTO;
    private List<UnifyStoreAtCityDTO> unifyStoreAtCityDTOS;

    public List<UnifyStoreAtCityDTO> getUnifyStoreAtCityDTOS() {
        return unifyStoreAtCityDTOS;
    }

    public void setUnifyStoreAtCityDTOS(List<UnifyStoreAtCityDTO> unifyStoreAtCityDTOS) {
        this.unifyStoreAtCityDTOS = unifyStoreAtCityDTOS;
    }

    public StoreDTO getStoreByLocationDTO() {
        return storeByLocationDTO;
    }

    public void setStoreByLocationDTO(StoreDTO storeByLocationDTO) {
        this.storeByLocationDTO = storeByLocationDTO;
    }
}
