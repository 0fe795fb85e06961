/*
 * Serializable request bean for a payment calculation: a customer secure code, an expense-card
 * seller id, a total amount, a customer id, a goods list, unified order ids, flags for
 * expense-card and prepaid-card use, an auth method byte, a phone number and a priorExpenseCard
 * flag. The class only holds values; no accessor checks totalAmount against goodsList or any flag
 * against the others.
 */
package com.x.mymall.receipts.contract.dto;

import java.io.Serializable;
import java.util.List;

public class CalculationDTO implements Serializable {


    private String customerSecureCode;

    private Long expenseCardSellerId;

    private Double totalAmount;

    private Long customerId;

    private List<ReceiptsOrderGoodsDTO> goodsList;

    private List<Long> unifiedOrderIds;

    /**
     * 是否使用会员卡或优惠券
     */
    private Boolean isUseExpenseCard;

    /**
     * 是否使用充值卡
     */
    private Boolean isUsePrepaidCard;

    /**
     * 授权方式
     */
    private Byte authMethod;

    private String phoneNumber;

    /**
     * Unlike the other fields this one is public, so it can be read or written without the
     * accessors below.
     */
    public Boolean priorExpenseCard;
    /**
     * The accessors for isUseExpenseCard and isUsePrepaidCard drop the "is" prefix, so bean
     * mappers expose them as useExpenseCard and usePrepaidCard.
     */
    public Boolean getUseExpenseCard() {
        return isUseExpenseCard;
    }

    public void setUseExpenseCard(Boolean useExpenseCard) {
        isUseExpenseCard = useExpenseCard;
    }

    public Boolean getUsePrepaidCard() {
        return isUsePrepaidCard;
    }

    public void setUsePrepaidCard(Boolean usePrepaidCard) {
        isUsePrepaidCard = usePrepaidCard;
    }

    public String getCustomerSecureCode() {
        return customerSecureCode;
    }

    public void setCustomerSecureCode(String customerSecureCode) {
        this.customerSecureCode = customerSecureCode;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Auth method is a boxed Byte, so it may be null, and this class places no bound on its value.
     */
    public Byte getAuthMethod() {
        return authMethod;
    }

    public void setAuthMethod(Byte authMethod) {
        this.authMethod = authMethod;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public List<ReceiptsOrderGoodsDTO> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<ReceiptsOrderGoodsDTO> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Both list setters store the caller's reference, so the lists are shared with the caller
     * rather than copied.
     */
    public List<Long> getUnifiedOrderIds() {
        return unifiedOrderIds;
    }

    public void setUnifiedOrderIds(List<Long> unifiedOrderIds) {
        this.unifiedOrderIds = unifiedOrderIds;
    }

    public Long getExpenseCardSellerId() {
        return expenseCardSellerId;
    }

    public void setExpenseCardSellerId(Long expenseCardSellerId) {
        this.expenseCardSellerId = expenseCardSellerId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Boolean getPriorExpenseCard() {
        return priorExpenseCard;
    }

    public void setPriorExpenseCard(Boolean priorExpenseCard) {
        this.priorExpenseCard = priorExpenseCard;
    }
}
