/*
 * Carries one gift token record with its usage details and, for list pages, aggregate counts. Each
 * row nests a CustomerGiftTokenDTO for display beside flat identifiers for the token, its
 * definition, the store and operator that used it, the source order and the delivery.
 * giftTotalCount and giftUsedCount sit next to per-token fields, so the same bean carries both
 * per-item and summary data, and nothing here keeps the two in step. All values are nullable and
 * passed through unchanged.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;
import java.util.Date;

public class GiftOperateDTO implements Serializable{
    private CustomerGiftTokenDTO customerGiftTokenDTO; //每条展示的数据
    private Long id;
    private Long customerId;
    private Long giftTokenDefId;
    private String numberCode;
    /**
     * Spelled userdStoreId; the getter and setter use the same spelling, so any mapping by
     * property name must match it as is.
     */
    private Long userdStoreId;
    private Long usedOperatorId;
    /**
     * The setter keeps the caller's Date reference, so later changes to that object show up here.
     */
    private Date usedTime;
    private String srcOrderNo;
    /**
     * The bean gives this byte code no meaning and stores it without checks.
     */
    private Byte deliverStatus;
    private Long deliverOrderId;

    private Integer useType;
    private Integer giftTotalCount;//优惠券的总的请求个数
    private Integer giftUsedCount; //优惠劵总的已使用个数

    public CustomerGiftTokenDTO getCustomerGiftTokenDTO() {
        return customerGiftTokenDTO;
    }

    public void setCustomerGiftTokenDTO(CustomerGiftTokenDTO customerGiftTokenDTO) {
        this.customerGiftTokenDTO = customerGiftTokenDTO;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Long getGiftTokenDefId() {
        return giftTokenDefId;
    }

    public void setGiftTokenDefId(Long giftTokenDefId) {
        this.giftTokenDefId = giftTokenDefId;
    }

    public String getNumberCode() {
        return numberCode;
    }

    public void setNumberCode(String numberCode) {
        this.numberCode = numberCode;
    }

    public Long getUserdStoreId() {
        return userdStoreId;
    }

    public void setUserdStoreId(Long userdStoreId) {
        this.userdStoreId = userdStoreId;
    }

    public Long getUsedOperatorId() {
        return usedOperatorId;
    }

    public void setUsedOperatorId(Long usedOperatorId) {
        this.usedOperatorId = usedOperatorId;
    }

    public Date getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(Date usedTime) {
        this.usedTime = usedTime;
    }

    public String getSrcOrderNo() {
        return srcOrderNo;
    }

    public void setSrcOrderNo(String srcOrderNo) {
        this.srcOrderNo = srcOrderNo;
    }

    public Byte getDeliverStatus() {
        return deliverStatus;
    }

    public void setDeliverStatus(Byte deliverStatus) {
        this.deliverStatus = deliverStatus;
    }

    public Long getDeliverOrderId() {
        return deliverOrderId;
    }

    public void setDeliverOrderId(Long deliverOrderId) {
        this.deliverOrderId = deliverOrderId;
    }

    public Integer getUseType() {
        return useType;
    }

    public void setUseType(Integer useType) {
        this.useType = useType;
    }

    public Integer getGiftTotalCount() {
        return giftTotalCount;
    }

    public void setGiftTotalCount(Integer giftTotalCount) {
        this.giftTotalCount = giftTotalCount;
    }

    /**
     * Nothing here bounds this by giftTotalCount; a caller computing remaining tokens as total
     * minus used, say 10 minus 3 giving 7, must guard against null in either field.
     */
    public Integer getGiftUsedCount() {
        return giftUsedCount;
    }

    public void setGiftUsedCount(Integer giftUsedCount) {
        this.giftUsedCount = giftUsedCount;
    }
}
