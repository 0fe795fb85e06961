/*
 * Carries the data a client submits to create a receipts order: seller and store ids, customer
 * lookup text, the amounts, payment type and authorization method, goods, other-receivable and
 * gift token lines, and related order ids. Like ReceiptsOrderDTO, it only stores values through
 * plain getters and setters, with no validation or computed totals. Compared with that class, it
 * has no id, status or timestamps, and it adds unifiedOrderIds, an other-receivable list, an
 * expense card seller id and a prepaid card discount flag. All fields are boxed or references, so
 * each starts as null after construction.
 */
package com.x.mymall.receipts.contract.dto;

import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure.
 * Adding, removing or changing members alters that value and makes previously serialized instances
 * fail to deserialize with InvalidClassException.
 */
public class ReceiptsOrderSubmitDTO implements Serializable {


    private Long sellerId;
    private Long storeId;
    private Long customerId;
    /**
     * A single string holds the customer lookup value, whereas ReceiptsOrderDTO keeps
     * customerPhoneNumber and customerIdNumber apart. Nothing in this class records which kind of
     * value was given.
     */
    private String customerPhoneNumberOrIdNumber;
    private String description;
    private Double discount;
    private Double totalAmount;
    private Double receivableAmount;
    private Double otherReceivableAmount;
    private Double actuallyAmount;
    private Double discountAmount;
    private Double goodsDiscountTotalAmount;
    private Integer consumerNumber;
    private Double paymentAmount;
    private Double mergeCardPaymentAmount;//合并支付中，其它会员卡支付的金额
    private Double mergeExpenseCardPaymentAmount;//合并支付中，消费卡支付的金额
    private Byte paymentType;
    private Byte authMethod;
    private Long operatorId;
    private List<ReceiptsOrderGoodsDTO> goodsDTOList;
    /**
     * Other-receivable lines exist only in this class. ReceiptsOrderDTO keeps just the
     * otherReceivableAmount total, and that total is not summed from this list.
     */
    private List<ReceiptsOrderOtherReceivableDTO> otherReceivableDTOList;
    private List<ReceiptsOrderGifttokenDTO> gifttokenDTOList;
    /**
     * This is a list of order ids, stored by reference and null until set. Nothing here rejects
     * duplicates or an empty list.
     */
    private List<Long> unifiedOrderIds;
    private Double eraseAmount;
    private Double changeAmount;
    /**
     * This seller id is kept separately from sellerId, and the two are neither compared nor
     * defaulted from each other.
     */
    private Long expenseCardSellerId;
    /**
     * This is a Boolean with three states. Its getter and setter use the names
     * getIsPrepaidCardDiscount and setIsPrepaidCardDiscount, so bean introspection sees a property
     * called isPrepaidCardDiscount, not prepaidCardDiscount.
     */
    private Boolean isPrepaidCardDiscount;
    private Double goodsVipPrice;
    private Boolean preDiscount;
    private Double preAmount;
    /**
     * This gift token type comes from the store contract package, unlike the receipts-package
     * ReceiptsOrderGifttokenDTO used in gifttokenDTOList.
     */
    private CustomerGiftTokenDTO customerGiftTokenDTO;

    /**
     * The source type is an Integer code with no mapping or range check here. It is null unless
     * set, and ReceiptsOrderDTO has no matching field.
     */
    private Integer sourceType;

    /**
     * The explicit no-argument constructor leaves every field null, which gives frameworks and
     * serializers a public way to create an empty instance.
     */
    public ReceiptsOrderSubmitDTO() {
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getCustomerPhoneNumberOrIdNumber() {
        return customerPhoneNumberOrIdNumber;
    }

    public void setCustomerPhoneNumberOrIdNumber(String customerPhoneNumberOrIdNumber) {
        this.customerPhoneNumberOrIdNumber = customerPhoneNumberOrIdNumber;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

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

    public Integer getConsumerNumber() {
        return consumerNumber;
    }

    public void setConsumerNumber(Integer consumerNumber) {
        this.consumerNumber = consumerNumber;
    }

    public Double getMergeCardPaymentAmount() {
        return mergeCardPaymentAmount;
    }

    public void setMergeCardPaymentAmount(Double mergeCardPaymentAmount) {
        this.mergeCardPaymentAmount = mergeCardPaymentAmount;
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

    public void setPaymentType(Byte paymentType) {
        this.paymentType = paymentType;
    }

    public Byte getAuthMethod() {
        return authMethod;
    }

    public void setAuthMethod(Byte authMethod) {
        this.authMethod = authMethod;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    /**
     * This returns the stored goods list itself, so edits by the caller change this DTO. It is
     * null if the list was never set.
     */
    public List<ReceiptsOrderGoodsDTO> getGoodsDTOList() {
        return goodsDTOList;
    }

    public void setGoodsDTOList(List<ReceiptsOrderGoodsDTO> goodsDTOList) {
        this.goodsDTOList = goodsDTOList;
    }

    public List<ReceiptsOrderGifttokenDTO> getGifttokenDTOList() {
        return gifttokenDTOList;
    }

    public void setGifttokenDTOList(List<ReceiptsOrderGifttokenDTO> gifttokenDTOList) {
        this.gifttokenDTOList = gifttokenDTOList;
    }

    public List<ReceiptsOrderOtherReceivableDTO> getOtherReceivableDTOList() {
        return otherReceivableDTOList;
    }

    public void setOtherReceivableDTOList(List<ReceiptsOrderOtherReceivableDTO> otherReceivableDTOList) {
        this.otherReceivableDTOList = otherReceivableDTOList;
    }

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

    public List<Long> getUnifiedOrderIds() {
        return unifiedOrderIds;
    }

    public void setUnifiedOrderIds(List<Long> unifiedOrderIds) {
        this.unifiedOrderIds = unifiedOrderIds;
    }

    public Double getMergeExpenseCardPaymentAmount() {
        return mergeExpenseCardPaymentAmount;
    }

    public void setMergeExpenseCardPaymentAmount(Double mergeExpenseCardPaymentAmount) {
        this.mergeExpenseCardPaymentAmount = mergeExpenseCardPaymentAmount;
    }

    public Long getExpenseCardSellerId() {
        return expenseCardSellerId;
    }

    public void setExpenseCardSellerId(Long expenseCardSellerId) {
        this.expenseCardSellerId = expenseCardSellerId;
    }

    public Double getGoodsDiscountTotalAmount() {
        return goodsDiscountTotalAmount;
    }

    public void setGoodsDiscountTotalAmount(Double goodsDiscountTotalAmount) {
        this.goodsDiscountTotalAmount = goodsDiscountTotalAmount;
    }

    public Boolean getIsPrepaidCardDiscount() {
        return isPrepaidCardDiscount;
    }

    /**
     * The parameter is named prepaidCardDiscount, so the assignment targets the field
     * isPrepaidCardDiscount without needing this. Renaming the parameter to match the field would
     * make the assignment a no-op.
     */
    public void setIsPrepaidCardDiscount(Boolean prepaidCardDiscount) {
        isPrepaidCardDiscount = prepaidCardDiscount;
    }

    public Double getGoodsVipPrice() {
        return goodsVipPrice;
    }

    public void setGoodsVipPrice(Double goodsVipPrice) {
        this.goodsVipPrice = goodsVipPrice;
    }

    public Double getPreAmount() {
        return preAmount;
    }

    public void setPreAmount(Double preAmount) {
        this.preAmount = preAmount;
    }

    public Boolean getPreDiscount() {
        return preDiscount;
    }

    public void setPreDiscount(Boolean preDiscount) {
        this.preDiscount = preDiscount;
    }

    public CustomerGiftTokenDTO getCustomerGiftTokenDTO() {
        return customerGiftTokenDTO;
    }

    public void setCustomerGiftTokenDTO(CustomerGiftTokenDTO customerGiftTokenDTO) {
        this.customerGiftTokenDTO = customerGiftTokenDTO;
    }

    /**
     * This returns the code exactly as it was set, or null.
     */
    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }
}
