/*
 * Describes one gift token presentation record: which presentation and token it concerns, the gift
 * definition, the customer and phone, name and image, value and sale price, payment time, ID
 * number, store name and the presentation state. It is a Serializable holder with no logic and no
 * declared serialVersionUID.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;
import java.util.Date;

public class CustomerGiftPresentedDTO implements Serializable {


    /** 赠送转移关系数据id */
    private Long customerGiftPresentedId;

    /**
     * 赠送转移数据更新主体id
     */
    private Long customerGiftTokenId;

    /** 礼品券定义id */
    private Long giftTokenDefId ;

    /** 买家id */
    private Long customerId ;

    /** 礼品卡定义名称 */
    private String giftName;

    /** 价值 */
    private double valueAmount;

    /** 售卖价格 */
    private double sellAmount;

    /** 支付时间（参考：购买时间） */
    private Date createDate;

    /** 手机号码 */
    private String phoneNumber;

    /**
     * 礼品转赠送状态:0,未赠送；1,赠送中； 2,已赠送
     */
    private int giftPresentedStatus;

    /** 礼品券定义图片 */
    private String giftImageUrl;

    /** 证件号码 */
    private String idNumber ;
    
    private String storeName;

    public Long getCustomerGiftPresentedId() {
        return customerGiftPresentedId;
    }

    public void setCustomerGiftPresentedId(Long customerGiftPresentedId) {
        this.customerGiftPresentedId = customerGiftPresentedId;
    }

    public Long getCustomerGiftTokenId() {
        return customerGiftTokenId;
    }

    public void setCustomerGiftTokenId(Long customerGiftTokenId) {
        this.customerGiftTokenId = customerGiftTokenId;
    }

    public Long getGiftTokenDefId() {
        return giftTokenDefId;
    }

    public void setGiftTokenDefId(Long giftTokenDefId) {
        this.giftTokenDefId = giftTokenDefId;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    /**
     * valueAmount and sellAmount are primitive doubles, so a new instance reports 0.0 for both and
     * cannot tell an unset price from a real zero.
     */
    public double getValueAmount() {
        return valueAmount;
    }

    public void setValueAmount(double valueAmount) {
        this.valueAmount = valueAmount;
    }

    public double getSellAmount() {
        return sellAmount;
    }

    public void setSellAmount(double sellAmount) {
        this.sellAmount = sellAmount;
    }

    public Date getCreateDate() {
        return createDate;
    }

    /**
     * Stores the caller's Date object itself, so later changes to that Date are visible through
     * getCreateDate.
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * As a primitive int the status defaults to 0, which by the field's note means not presented,
     * so a freshly built DTO reads as not presented until setGiftPresentedStatus(1) or
     * setGiftPresentedStatus(2) is called; values outside 0 to 2 are not rejected.
     */
    public int getGiftPresentedStatus() {
        return giftPresentedStatus;
    }

    public void setGiftPresentedStatus(int giftPresentedStatus) {
        this.giftPresentedStatus = giftPresentedStatus;
    }

    public String getGiftImageUrl() {
        return giftImageUrl;
    }

    public void setGiftImageUrl(String giftImageUrl) {
        this.giftImageUrl = giftImageUrl;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
