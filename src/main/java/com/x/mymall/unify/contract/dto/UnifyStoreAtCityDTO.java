/*
 * Groups stores under one city name by pairing a cityName string with a list of StoreDTO;
 * UnifyStoreLocationDTO holds a list of these groups. The list reference is stored as given, with
 * no copying or sorting.
 */
package com.x.mymall.unify.contract.dto;

import com.x.mymall.account.contract.dto.StoreDTO;

import java.io.Serializable;
import java.util.List;

public class UnifyStoreAtCityDTO implements Serializable{

    private String cityName;
    private List<StoreDTO> storeDTOS;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<StoreDTO> getStoreDTOS() {
        return storeDTOS;
    }

    public void setStoreDTOS(List<StoreDTO> storeDTOS) {
        this.storeDTOS = storeDTOS;
    }
}
