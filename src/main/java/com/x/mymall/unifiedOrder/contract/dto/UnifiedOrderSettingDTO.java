/*
 * Carries a store's unified-order settings as a serializable bean of seven nullable fields with
 * plain getters and setters. AppUnifiedOrderService takes one in setUnifiedOrderSetting and
 * returns one from both that method and getUnifiedOrderSetting. Nothing here checks or defaults a
 * field, so any field a caller leaves unset stays null.
 */
package com.x.mymall.unifiedOrder.contract.dto;

import java.io.Serializable;
import java.util.List;

public class UnifiedOrderSettingDTO implements Serializable{

    /**
     * Boolean wrapper rather than boolean, so null is possible and distinct from false; unboxing a
     * null value throws NullPointerException.
     */
    private Boolean confirmSwitch;

    private Integer printType;

    /**
     * The setter stores the caller's list reference as given and the getter returns that same
     * reference, so later edits to the list by either side show through the DTO.
     */
    private List<Integer> mealTakingTime;

    private Boolean businessStatus;

    /**
     * Start and end times are kept as raw strings; nothing here parses them or checks them against
     * businessEndTime.
     */
    private String businessStartTime;

    private String businessEndTime;

    private String mealOrderUrl;

    public Boolean getConfirmSwitch() {
        return confirmSwitch;
    }

    public void setConfirmSwitch(Boolean confirmSwitch) {
        this.confirmSwitch = confirmSwitch;
    }

    public Integer getPrintType() {
        return printType;
    }

    public void setPrintType(Integer printType) {
        this.printType = printType;
    }

    public List<Integer> getMealTakingTime() {
        return mealTakingTime;
    }

    public void setMealTakingTime(List<Integer> mealTakingTime) {
        this.mealTakingTime = mealTakingTime;
    }

    public Boolean getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(Boolean businessStatus) {
        this.businessStatus = businessStatus;
    }

    public String getBusinessStartTime() {
        return businessStartTime;
    }

    public void setBusinessStartTime(String businessStartTime) {
        this.businessStartTime = businessStartTime;
    }

    public String getBusinessEndTime() {
        return businessEndTime;
    }

    public void setBusinessEndTime(String businessEndTime) {
        this.businessEndTime = businessEndTime;
    }

    public String getMealOrderUrl() {
        return mealOrderUrl;
    }

    public void setMealOrderUrl(String mealOrderUrl) {
        this.mealOrderUrl = mealOrderUrl;
    }
}
