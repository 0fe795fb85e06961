/*
 * Describes one store card as shown to a customer: ownership and seller, display name, colors and
 * image, recharge and VIP balances, attached gift tokens and discount entries, store and expense
 * counts, and the texts and link used when sharing a recharge. It is a Serializable holder with no
 * logic, and every field is a reference type that stays null until set, so Booleans and numbers
 * must be checked before unboxing.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;
import java.util.List;

public class CustomerCardListDTO implements Serializable {

    /**
     * 是否拥有该卡
     */
    private Boolean isOwn;

    /**
     * 卖家id
     */
    private Long sellerId;
    /**
     * 卡名称
     */
    private String cardName;
    /**
     * 背景色
     */
    private String backGroundColor;

    /**
     * 文字颜色
     */
    private String textColor;

    /**
     * 充值卡
     * 储值余额
     */
    private Double expenseBalance;

    /**
     * vip折扣卡
     * 已充金额
     */
    private Double vipCardBalance;

    /**
     * VIP图片
     */
    private String cardImageUrl;


    /**
     * 礼品券
     */
    private List<CustomerGiftTokenDTO> customerGiftTokenDTOs;

    /**
     * 折扣权益
     */
    private List<PrepaidCardDiscountInfoDTO> discountInfoDTOs;

    /**
     * 卡种描述
     */
    private String cardDescribe;


    /**
     * Nullable flag read through getAuthentication and written through setAuthentication, giving
     * the JavaBeans property name authentication.
     */
    private Boolean isAuthentication;

    /**
     * Nullable count; an unset value reads as null, not 0, so unboxing it without a check throws
     * NullPointerException.
     */
    private Integer storeCount;

    /**
     * Like storeCount, nullable and filled only through its setter.
     */
    private Integer expenseCount;

    /**
     * 分享充值声明URL
     */
    private String shareChargeUrl;
    /**
     * 分享标题
     */
    private String shareTitle;
    /**
     * 分享内容
     */
    private String shareDesc;

    /**
     * Accessors for isOwn are named getOwn and setOwn, so under JavaBeans naming the property is
     * own rather than isOwn; renaming them changes what bean-based mappers read and write.
     */
    public Boolean getOwn() {
        return isOwn;
    }

    public void setOwn(Boolean own) {
        isOwn = own;
    }

    public Long getSellerId() {
        return sellerId;
    }

    public void setSellerId(Long sellerId) {
        this.sellerId = sellerId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getBackGroundColor() {
        return backGroundColor;
    }

    public void setBackGroundColor(String backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public Double getExpenseBalance() {
        return expenseBalance;
    }

    public void setExpenseBalance(Double expenseBalance) {
        this.expenseBalance = expenseBalance;
    }

    /**
     * vipCardBalance sits beside expenseBalance and the class holds no card-type field, so nothing
     * here marks which of the two balances applies to a given card.
     */
    public Double getVipCardBalance() {
        return vipCardBalance;
    }

    public void setVipCardBalance(Double vipCardBalance) {
        this.vipCardBalance = vipCardBalance;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    /**
     * Returns the list given to the setter itself, so callers share it with this DTO; the discount
     * list getter behaves the same way.
     */
    public List<CustomerGiftTokenDTO> getCustomerGiftTokenDTOs() {
        return customerGiftTokenDTOs;
    }

    public void setCustomerGiftTokenDTOs(List<CustomerGiftTokenDTO> customerGiftTokenDTOs) {
        this.customerGiftTokenDTOs = customerGiftTokenDTOs;
    }

    public List<PrepaidCardDiscountInfoDTO> getDiscountInfoDTOs() {
        return discountInfoDTOs;
    }

    public void setDiscountInfoDTOs(List<PrepaidCardDiscountInfoDTO> discountInfoDTOs) {
        this.discountInfoDTOs = discountInfoDTOs;
    }

    public String getCardDescribe() {
        return cardDescribe;
    }

    public void setCardDescribe(String cardDescribe) {
        this.cardDescribe = cardDescribe;
    }
    public Boolean getAuthentication() {
        return isAuthentication;
    }

    public void setAuthentication(Boolean authentication) {
        isAuthentication = authentication;
    }

    public Integer getStoreCount() {
        return storeCount;
    }

    public void setStoreCount(Integer storeCount) {
        this.storeCount = storeCount;
    }

    public Integer getExpenseCount() {
        return expenseCount;
    }

    public void setExpenseCount(Integer expenseCount) {
        this.expenseCount = expenseCount;
    }

    /**
     * Share URL, title and description are independent strings; the class does not build one from
     * another.
     */
    public String getShareChargeUrl() {
        return shareChargeUrl;
    }

    public void setShareChargeUrl(String shareChargeUrl) {
        this.shareChargeUrl = shareChargeUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }
}
