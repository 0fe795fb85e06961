/*
 * Describes one recommended card for a list: identity, display text, colors, image and video
 * links, an expiry date and a recommendation window, plus the seller, a recharge flag and a
 * region. The window fields use underscore names, so their accessors are getRecommend_startDate
 * and setRecommend_startDate, and bean introspection derives the property name recommend_startDate
 * from them. isCanRecharge is a boxed Boolean, so null, meaning no value was set, stays distinct
 * from false.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;
import java.util.Date;

public class RecommendCardListDTO implements Serializable {
    private Long id;
    private String name;
    private String description;
    private String textColor;
    private String backgroundColor;
    /**
     * Link and color strings are stored as given; the bean does not validate their format.
     */
    private String imageUrl;
    private String adVideoUrl;
    private Date expiryDate;
    /**
     * The recommendation window is stored apart from expiryDate; nothing here requires it to end
     * before the card expires or its start to precede its end.
     */
    private Date recommend_startDate;
    private Date recommend_endDate;
    private Long sellerId;
    private Boolean isCanRecharge;
    private Long regionId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAdVideoUrl() {
        return adVideoUrl;
    }

    public void setAdVideoUrl(String adVideoUrl) {
        this.adVideoUrl = adVideoUrl;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Date getRecommend_startDate() {
        return recommend_startDate;
    }

    public void setRecommend_startDate(Date recommend_startDate) {
        this.recommend_startDate = recommend_startDate;
    }

    public Date getRecommend_endDate() {
        return recommend_endDate;
    }

    public void setRecommend_endDate(Date recommend_endDate) {
        this.recommend_endDate = recommend_endDate;
    }

    public Long getSellerId() {
        return sellerId;
    }

    public void setSellerId(Long sellerId) {
        this.sellerId = sellerId;
    }

    /**
     * Bean introspection derives the property name isCanRecharge from this getter, matching the
     * field; callers must check for null before unboxing to boolean.
     */
    public Boolean getIsCanRecharge() {
        return isCanRecharge;
    }

    public void setIsCanRecharge(Boolean isCanRecharge) {
        this.isCanRecharge = isCanRecharge;
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }
}
