/*
 * Holds one receipts order as a serializable bean. It carries the seller, store, customer and
 * operator ids, many amount and count fields, payment, invoice and revoke details, timestamps, and
 * nested goods, gift token and refund DTOs. Each field has a getter that returns it and a setter
 * that stores the argument unchanged, and the class computes, checks and defaults nothing except
 * canWXPay. Fields use boxed types, so a value that was never set reads as null rather than zero
 * or false. Setters may be called in any order, and no call order is required.
 */
package com.x.mymall.receipts.contract.dto;

import com.x.mymall.account.contract.dto.CustomerEmployeeDTO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Because the class implements Serializable, any non-null value in its object fields (the goods,
 * gift token and refund lists, CustomerEmployeeDTO and ReceiptsOrderGifttokenDTO) must also be
 * serializable, or Java serialization of the order throws NotSerializableException.
 */
public class ReceiptsOrderDTO implements Serializable {
	/**
	 * The fixed value 1L keeps the stream class identity stable when fields are added or removed.
	 * Java deserialization then leaves any field missing from the stream at its default of null
	 * instead of rejecting the stream. Change it only to make previously serialized orders
	 * unreadable on purpose.
	 */
	private static final long serialVersionUID = 1L;
	private Long id;
	private Long localId;
	private Long sellerId;
    private Long storeId;
    private String storeName;
    private String storeLogoImageUrl;
    private Long customerId;
    private String customerPhoneNumber;
    private String customerIdNumber;
    private Long prepaidCardId;
    private String description;
    private String serialNumber;
    /**
     * Date is mutable, and the Date getters return the stored instance itself. Calling setTime on
     * a returned createdTime, paymentTime, finishedTime, revokeTime or updatedTime therefore
     * changes this DTO too.
     */
    private Date createdTime;
    /**
     * From here on, the amounts are Double wrappers, and null means not set. Unboxing a null one
     * into a double, as in getTotalAmount() * 2, throws NullPointerException, so arithmetic needs
     * a null check first.
     */
    private Double discount;
    private Long discountInfoId;
    private Double totalAmount;
    private Double receivableAmount;
    private Double otherReceivableAmount;
    private Double actuallyAmount;
	private Double cashAmount;
    private Double discountAmount;
    private Double goodsDiscountTotalAmount;
    private Double preferenceTotalAmount;
    private Integer consumerNumber;
    private Double gifttokenTotalAmount;
    private Integer gifttokenCount;
    private Double goodsTotalAmount;
    private Integer goodsCount;
    private Double paymentAmount;
    /**
     * paymentType and authMethod are stored as Byte codes with no range check or mapping. Any byte
     * value, or null, is accepted, and this class assigns no meaning to any value.
     */
    private Byte paymentType;
    private String paymentName;
    private String paymentProvider;
    private String paymentMessage;
    private Date paymentTime;
    private Byte authMethod;
    private String outTradeId;
	private String invoiceNo;
    private Long operatorId;
	private String operatorName;
    private String postscript;
    /**
     * The status code is stored as given. Setting it does not touch finishedTime or the revoke
     * fields, and setting those does not change status, so callers must keep them in step.
     */
    private Byte status;
    private Date finishedTime;
    /**
     * The four revoke fields (operator id, operator name, remark, time) are independent. Setting
     * one leaves the others null until each is set.
     */
    private Long revokeOperatorId;
    private String revokeOperatorName;
    private String revokeRemark;
    private Date revokeTime;
    private Double eraseAmount;
    /**
     * No getter adds this value to paymentAmount or mergeExpenseCardPaymentAmount. Each amount is
     * returned exactly as it was set.
     */
    private Double mergeCardPaymentAmount;//合并支付中，其它会员卡支付的金额
    private Double mergeExpenseCardPaymentAmount;//合并支付中，消费卡支付的金额
    private Double changeAmount;
    /**
     * As a Boolean, this field has three states: true, false and null. A condition such as if
     * (dto.getPreDiscount()) throws NullPointerException while it is unset.
     */
    private Boolean preDiscount;
    private Double preAmount;

	private Date updatedTime;
    /**
     * This value is stored and returned as given. Nothing here increments it on change.
     */
    private Integer version;

    /**
     * Lists are stored and returned by reference, not copied. Adding to the list a getter returns
     * changes this DTO, and any list is null until its setter is called.
     */
    private List<ReceiptsOrderGoodsDTO> goodsDTOList;
    private List<ReceiptsOrderGifttokenDTO> gifttokenDTOList;
	private String userExpenseCardName;

	/**
	 * This is the only field with an initializer. A DTO made with new reports false until it is
	 * set, but setCanWXPay(null) stores null. Deserialization does not run the initializer, so a
	 * stream without this field yields null.
	 */
	private Boolean canWXPay=false;

	private Double vipPrice;
	private Double goodsVipPrice;

	/**
	 * This total is not derived from refundOrderList. Adding or removing refund entries leaves it
	 * unchanged until setRefundAmount is called.
	 */
	private Double refundAmount;//退款总额
    private List<RefundOrderDTO> refundOrderList;

	private String displayName;

    private String wxOpenId;
	private String alipayOpenId;

	private Integer customerOrderCount;
	private CustomerEmployeeDTO customerEmployeeDTO;
	private String mercId;
	private String termId;
	/**
	 * This single gift token is held separately from gifttokenDTOList. Nothing requires it to
	 * appear in that list, or the list to be non-null when it is set.
	 */
	private ReceiptsOrderGifttokenDTO receiptsOrderGifttoken;

	public Double getVipPrice() {
		return vipPrice;
	}
	public void setVipPrice(Double vipPrice) {
		this.vipPrice = vipPrice;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getLocalId() {
		return localId;
	}
	public void setLocalId(Long localId) {
		this.localId = localId;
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
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public Long getCustomerId() {
		return customerId;
	}
	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}
	public String getCustomerPhoneNumber() {
		return customerPhoneNumber;
	}
	public void setCustomerPhoneNumber(String customerPhoneNumber) {
		this.customerPhoneNumber = customerPhoneNumber;
	}
	public String getCustomerIdNumber() {
		return customerIdNumber;
	}
	public void setCustomerIdNumber(String customerIdNumber) {
		this.customerIdNumber = customerIdNumber;
	}
	public Long getPrepaidCardId() {
		return prepaidCardId;
	}
	public void setPrepaidCardId(Long prepaidCardId) {
		this.prepaidCardId = prepaidCardId;
	}

	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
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
	public Double getDiscount() {
		return discount;
	}
	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public Long getDiscountInfoId() {
		return discountInfoId;
	}
	public void setDiscountInfoId(Long discountInfoId) {
		this.discountInfoId = discountInfoId;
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
	public Double getGoodsDiscountTotalAmount() {
		return goodsDiscountTotalAmount;
	}
	public void setGoodsDiscountTotalAmount(Double goodsDiscountTotalAmount) {
		this.goodsDiscountTotalAmount = goodsDiscountTotalAmount;
	}

	public Double getPreferenceTotalAmount() {
		return preferenceTotalAmount;
	}
	public void setPreferenceTotalAmount(Double preferenceTotalAmount) {
		this.preferenceTotalAmount = preferenceTotalAmount;
	}


	public Integer getConsumerNumber() {
		return consumerNumber;
	}
	public void setConsumerNumber(Integer consumerNumber) {
		this.consumerNumber = consumerNumber;
	}
	public Double getGifttokenTotalAmount() {
		return gifttokenTotalAmount;
	}
	public void setGifttokenTotalAmount(Double gifttokenTotalAmount) {
		this.gifttokenTotalAmount = gifttokenTotalAmount;
	}
	public Integer getGifttokenCount() {
		return gifttokenCount;
	}
	public void setGifttokenCount(Integer gifttokenCount) {
		this.gifttokenCount = gifttokenCount;
	}
	public Double getGoodsTotalAmount() {
		return goodsTotalAmount;
	}
	public void setGoodsTotalAmount(Double goodsTotalAmount) {
		this.goodsTotalAmount = goodsTotalAmount;
	}
	public Integer getGoodsCount() {
		return goodsCount;
	}
	public void setGoodsCount(Integer goodsCount) {
		this.goodsCount = goodsCount;
	}
	public Double getPaymentAmount() {
		return paymentAmount;
	}
	public void setPaymentAmount(Double paymentAmount) {
		this.paymentAmount = paymentAmount;
	}
	public Double getMergeCardPaymentAmount() {
		return mergeCardPaymentAmount;
	}
	public void setMergeCardPaymentAmount(Double mergeCardPaymentAmount) {
		this.mergeCardPaymentAmount = mergeCardPaymentAmount;
	}
	public Byte getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(Byte paymentType) {
		this.paymentType = paymentType;
	}
	public String getPaymentProvider() {
		return paymentProvider;
	}
	public void setPaymentProvider(String paymentProvider) {
		this.paymentProvider = paymentProvider;
	}
	public String getPaymentMessage() {
		return paymentMessage;
	}
	public void setPaymentMessage(String paymentMessage) {
		this.paymentMessage = paymentMessage;
	}
	public Date getPaymentTime() {
		return paymentTime;
	}
	public void setPaymentTime(Date paymentTime) {
		this.paymentTime = paymentTime;
	}
	public Byte getAuthMethod() {
		return authMethod;
	}
	public void setAuthMethod(Byte authMethod) {
		this.authMethod = authMethod;
	}
	public String getOutTradeId() {
		return outTradeId;
	}
	public void setOutTradeId(String outTradeId) {
		this.outTradeId = outTradeId;
	}
	public Long getOperatorId() {
		return operatorId;
	}
	public void setOperatorId(Long operatorId) {
		this.operatorId = operatorId;
	}
	public String getOperatorName() {
		return operatorName;
	}
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}
	public String getInvoiceNo() {
		return invoiceNo;
	}
	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}
	public String getPostscript() {
		return postscript;
	}
	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}
	public Byte getStatus() {
		return status;
	}
	public void setStatus(Byte status) {
		this.status = status;
	}
	public Date getFinishedTime() {
		return finishedTime;
	}
	public void setFinishedTime(Date finishedTime) {
		this.finishedTime = finishedTime;
	}

	public Long getRevokeOperatorId() {
		return revokeOperatorId;
	}

	public void setRevokeOperatorId(Long revokeOperatorId) {
		this.revokeOperatorId = revokeOperatorId;
	}

	public String getRevokeOperatorName() {
		return revokeOperatorName;
	}

	public void setRevokeOperatorName(String revokeOperatorName) {
		this.revokeOperatorName = revokeOperatorName;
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

	public Date getUpdatedTime() {
		return updatedTime;
	}
	public void setUpdatedTime(Date updatedTime) {
		this.updatedTime = updatedTime;
	}
	public Integer getVersion() {
		return version;
	}
	public void setVersion(Integer version) {
		this.version = version;
	}
	/**
	 * This getter returns the stored list itself, or null, so callers that iterate must check for
	 * null first.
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
	public String getStoreLogoImageUrl() {
		return storeLogoImageUrl;
	}
	public void setStoreLogoImageUrl(String storeLogoImageUrl) {
		this.storeLogoImageUrl = storeLogoImageUrl;
	}

    public Double getMergeExpenseCardPaymentAmount() {
        return mergeExpenseCardPaymentAmount;
    }

    public void setMergeExpenseCardPaymentAmount(Double mergeExpenseCardPaymentAmount) {
        this.mergeExpenseCardPaymentAmount = mergeExpenseCardPaymentAmount;
    }

    public String getUserExpenseCardName() {
		return userExpenseCardName;
	}

	public void setUserExpenseCardName(String userExpenseCardName) {
		this.userExpenseCardName = userExpenseCardName;
	}

	/**
	 * This returns the Boolean object, not a primitive. It is false after construction and null
	 * only if null was passed to setCanWXPay or the field came back from a stream without it.
	 */
	public Boolean getCanWXPay() {
		return canWXPay;
	}

	public void setCanWXPay(Boolean canWXPay) {
		this.canWXPay = canWXPay;
	}

	public String getPaymentName() {
		return paymentName;
	}

	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}

	public Double getGoodsVipPrice() {
		return goodsVipPrice;
	}

	public void setGoodsVipPrice(Double goodsVipPrice) {
		this.goodsVipPrice = goodsVipPrice;
	}

	public Double getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(Double refundAmount) {
		this.refundAmount = refundAmount;
	}

	/**
	 * Replacing this list does not recompute refundAmount, so both must be set together to stay
	 * consistent.
	 */
	public List<RefundOrderDTO> getRefundOrderList() {
		return refundOrderList;
	}

	public void setRefundOrderList(List<RefundOrderDTO> refundOrderList) {
		this.refundOrderList = refundOrderList;
	}

	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getWxOpenId() {
		return wxOpenId;
	}
	public void setWxOpenId(String wxOpenId) {
		this.wxOpenId = wxOpenId;
	}
	public String getAlipayOpenId() {
		return alipayOpenId;
	}
	public void setAlipayOpenId(String alipayOpenId) {
		this.alipayOpenId = alipayOpenId;
	}
	public Integer getCustomerOrderCount() {
		return customerOrderCount;
	}
	public void setCustomerOrderCount(Integer customerOrderCount) {
		this.customerOrderCount = customerOrderCount;
	}

	public CustomerEmployeeDTO getCustomerEmployeeDTO() {
		return customerEmployeeDTO;
	}
	public void setCustomerEmployeeDTO(CustomerEmployeeDTO customerEmployeeDTO) {
		this.customerEmployeeDTO = customerEmployeeDTO;
	}

	public Double getPreAmount() {
		return preAmount;
	}
	public void setPreAmount(Double preAmount) {
		this.preAmount = preAmount;
	}

	/**
	 * This static accessor returns the constant 1L. Being static, it is not an instance bean
	 * property and says nothing about this object's fields.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public Boolean getPreDiscount() {
		return preDiscount;
	}

	public void setPreDiscount(Boolean preDiscount) {
		this.preDiscount = preDiscount;
	}

	public ReceiptsOrderGifttokenDTO getReceiptsOrderGifttoken() {
		return receiptsOrderGifttoken;
	}

	public void setReceiptsOrderGifttoken(ReceiptsOrderGifttokenDTO receiptsOrderGifttoken) {
		this.receiptsOrderGifttoken = receiptsOrderGifttoken;
	}

	/**
	 * The merchant id string is stored verbatim, without trimming or format checks.
	 */
	public String getMercId() {
		return mercId;
	}
	public void setMercId(String mercId) {
		this.mercId = mercId;
	}

	/**
	 * Like mercId, termId is stored and returned unchanged, and the two are not linked by any code
	 * here.
	 */
	public String getTermId() {
		return termId;
	}
	public void setTermId(String termId) {
		this.termId = termId;
	}

	/**
	 * The accessors for cashAmount are declared last, but the field sits beside actuallyAmount. It
	 * is not derived from paymentAmount or changeAmount.
	 */
	public Double getCashAmount() {
		return cashAmount;
	}
	public void setCashAmount(Double cashAmount) {
		this.cashAmount = cashAmount;
	}
}
