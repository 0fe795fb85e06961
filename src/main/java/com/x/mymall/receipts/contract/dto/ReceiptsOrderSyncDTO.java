/*
 * Carries one checkout order for synchronisation as a plain serializable bean: identifiers, store
 * and operator names, money totals, revoke details, sync status, remark and time, and the goods
 * and other-receivable line lists. Each accessor pair only reads or writes its own field, with no
 * validation, defaulting or copying, so any field stays null until a caller sets it. Nested lists
 * and Date values are held by reference, so changes a caller makes to them after setting show
 * through the getters. Serialization needs the list element types to be Serializable too, and with
 * no declared serialVersionUID the stream identity is computed from the class's shape.
 */
package com.x.mymall.receipts.contract.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 订单同步实体
 *
 */

public class ReceiptsOrderSyncDTO implements Serializable {

    /**
     * 订单ID
     */
    private Long id;
    /**
     * 门店名称
     */
    private String storeName;
    /**
     * 结账操作员名称
     */
    private String operatorName;
    /**
     * 撤单操作员名称
     */
    private String revokeOperatorName;
    /**
     * 同步状态
     */
    private Integer syncStatus;
    /**
     * 同步备注
     */
    private String syncRemark;
    /**
     * 同步时间
     */
    private Date syncTime;

    /**
     * 销售人员ID
     */
    private Long sellerId;
    /**
     * 门店ID
     */
    private Long storeId;
    /**
     * 手机号码或身份证号码
     */
    private String phoneNumberOrIdNumber;
    /**
     * 订单描述
     */
    private String description;

    /**
     * 新增时间
     */
    private Date createdTime;

    /**
     * 优惠前总金额(原总金额)
     */
    private Double totalAmount;
    /**
     * 应收总金额
     */
    private Double receivableAmount;
    /**
     * 其他应收总金额
     */
    private Double otherReceivableAmount;

    /**
     * 实际支付金额
     */
    private Double actuallyAmount;
    /**
     * 优惠金额
     */
    private Double discountAmount;

    /**
     * 机构优惠总金额
     */
    private Double preferenceTotalAmount;

    /**
     * 实际消费人数
     */
    private Integer consumerNumber;

    /**
     * 结账操作员
     */
    private Long operatorId;

    /**
     * 撤单结账操作员
     */
    private Long revokeOperatorId;

    /**
     * 撤单时间
     */
    private Date revokeTime;

    /**
     * 撤单备注
     */
    private String revokeRemark;

    /**
     * 抹零金额
     */
    private Double eraseAmount;
    /**
     * 找零
     */
    private Double changeAmount;

    /**
     * 实收金额
     */
    private Double paymentAmount;

    /**
     * 支付类型
     */
    private Byte paymentType;
    /**
     * 订单明细商品列表
     */
    private List<ReceiptsOrderGoodsDTO> goodsDTOList;
    /**
     * 其他订单明细商品列表
     */
    private List<ReceiptsOrderOtherReceivableDTO> otherReceivableDTOList;

    /**
     * Returns the seller id as a nullable Long wrapper; unboxing it to long while unset throws
     * NullPointerException.
     */
    public Long getSellerId() {
        return sellerId;
    }

    public void setSellerId(Long sellerId) {
        this.sellerId = sellerId;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    /**
     * One String field holds either a phone number or an ID number, and nothing in this class
     * records or checks which kind it holds.
     */
    public String getPhoneNumberOrIdNumber() {
        return phoneNumberOrIdNumber;
    }

    public void setPhoneNumberOrIdNumber(String phoneNumberOrIdNumber) {
        this.phoneNumberOrIdNumber = phoneNumberOrIdNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Amounts are Double wrappers, so each can be null; using an unset one in double arithmetic
     * unboxes null and throws NullPointerException.
     */
    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Double getReceivableAmount() {
        return receivableAmount;
    }

    public void setReceivableAmount(Double receivableAmount) {
        this.receivableAmount = receivableAmount;
    }

    /**
     * This total is stored apart from otherReceivableDTOList, and nothing here recomputes it from
     * the list or keeps the two consistent.
     */
    public Double getOtherReceivableAmount() {
        return otherReceivableAmount;
    }

    public void setOtherReceivableAmount(Double otherReceivableAmount) {
        this.otherReceivableAmount = otherReceivableAmount;
    }

    public Double getActuallyAmount() {
        return actuallyAmount;
    }

    public void setActuallyAmount(Double actuallyAmount) {
        this.actuallyAmount = actuallyAmount;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Double getPreferenceTotalAmount() {
        return preferenceTotalAmount;
    }

    public void setPreferenceTotalAmount(Double preferenceTotalAmount) {
        this.preferenceTotalAmount = preferenceTotalAmount;
    }

    /**
     * The head count is an Integer with no range check, so zero, negative values and null are all
     * accepted as set.
     */
    public Integer getConsumerNumber() {
        return consumerNumber;
    }

    public void setConsumerNumber(Integer consumerNumber) {
        this.consumerNumber = consumerNumber;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    /**
     * The revoke operator id, name, time and remark are four independent fields, and setting one
     * never sets or clears the others.
     */
    public Long getRevokeOperatorId() {
        return revokeOperatorId;
    }

    public void setRevokeOperatorId(Long revokeOperatorId) {
        this.revokeOperatorId = revokeOperatorId;
    }

    public String getRevokeRemark() {
        return revokeRemark;
    }

    public void setRevokeRemark(String revokeRemark) {
        this.revokeRemark = revokeRemark;
    }

    public Date getRevokeTime() {
        return revokeTime;
    }

    public void setRevokeTime(Date revokeTime) {
        this.revokeTime = revokeTime;
    }

    /**
     * Returns the stored list reference itself, which is null rather than empty when never set, so
     * callers iterating it must check for null.
     */
    public List<ReceiptsOrderGoodsDTO> getGoodsDTOList() {
        return goodsDTOList;
    }

    /**
     * Stores the caller's list reference without copying, so later edits to that list change what
     * this object reports.
     */
    public void setGoodsDTOList(List<ReceiptsOrderGoodsDTO> goodsDTOList) {
        this.goodsDTOList = goodsDTOList;
    }

    public List<ReceiptsOrderOtherReceivableDTO> getOtherReceivableDTOList() {
        return otherReceivableDTOList;
    }

    public void setOtherReceivableDTOList(List<ReceiptsOrderOtherReceivableDTO> otherReceivableDTOList) {
        this.otherReceivableDTOList = otherReceivableDTOList;
    }

    /**
     * Erase, change and payment amounts are kept separately, and no setter derives one from the
     * others or from the receivable total.
     */
    public Double getEraseAmount() {
        return eraseAmount;
    }

    public void setEraseAmount(Double eraseAmount) {
        this.eraseAmount = eraseAmount;
    }

    public Double getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(Double changeAmount) {
        this.changeAmount = changeAmount;
    }

    public Double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(Double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public Byte getPaymentType() {
        return paymentType;
    }

    /**
     * Payment type is a Byte wrapper, so only codes from -128 to 127 fit, and null is accepted.
     */
    public void setPaymentType(Byte paymentType) {
        this.paymentType = paymentType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getRevokeOperatorName() {
        return revokeOperatorName;
    }

    public void setRevokeOperatorName(String revokeOperatorName) {
        this.revokeOperatorName = revokeOperatorName;
    }

    /**
     * Sync status is a plain Integer code; this class defines no allowed values and does not
     * update syncTime or syncRemark when it changes.
     */
    public Integer getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    public String getSyncRemark() {
        return syncRemark;
    }

    public void setSyncRemark(String syncRemark) {
        this.syncRemark = syncRemark;
    }

    /**
     * Returns the stored mutable Date instance, so a caller that modifies it also changes this
     * object's sync time.
     */
    public Date getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(Date syncTime) {
        this.syncTime = syncTime;
    }
}
