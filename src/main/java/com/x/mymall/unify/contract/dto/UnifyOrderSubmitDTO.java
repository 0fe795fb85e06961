/*
 * Collects what a client submits to place one order: seller, store, customer and operator ids, the
 * amount breakdown, goods lines, delivery window and address, pick-up method, payment split,
 * discount, points and gift tokens. It is a serializable bean with no logic. Every field is a
 * nullable wrapper or reference, and no setter validates a value or relates one amount to another,
 * so whoever fills and reads the bean keeps the totals consistent.
 */
package com.x.mymall.unify.contract.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class UnifyOrderSubmitDTO implements Serializable{
	
    private Long sellerId;
    private Long storeId;
    private Long customerId;
    private Long operaterId;
    /**
     * Amounts are Double, so sums of them are subject to binary floating-point rounding; nothing
     * here rounds them or checks that receivable and actual amounts fit within the total.
     */
    private Double totalAmount;//总金额
    private Double receivableAmount;//应收金额
    private Double actuallyAmount;   //实际支付金额
    /**
     * The goods list is stored and returned by reference, so changes to the caller's list after
     * setUnifyOrderGoodsDTOList show up through the getter.
     */
    private List<UnifyOrderGoodsDTO> unifyOrderGoodsDTOList;
    private Long deliveredAddressId;//配送到的地址id
    /**
     * delivery is a Boolean wrapper in which null is distinct from false; the address and window
     * fields are set independently, so nothing clears them when delivery is false.
     */
    private Boolean delivery;
    /**
     * java.util.Date is mutable and the setters keep the caller's instance, so changing that Date
     * later changes the stored window; no check requires start to precede end.
     */
    private Date deliveryStartTime;
    private Date deliveryEndTime;
    private Double deliveryAmount;
    private Integer type; //订单类型
    private Long secretId;//密码ID（外带需要，堂食不需要）
    private String remark; //备注
    /**
     * The setter accepts any Byte or null; nothing restricts it to the codes listed beside the
     * field.
     */
    private Byte takeWay;//取餐方式（1外带2堂食）
    private String deviceInfo;//设备型号
    private Integer sourceType;//订单来源
    private Long expenseCardSellerId;//实体合一会员卡商家ID
    /**
     * point is a Double rather than an integer type, so fractional values are accepted as they
     * are.
     */
    private Double point;//使用积分积分
    /**
     * The merged-card and wallet amounts are separate fields; the bean does not check that they
     * add up to actuallyAmount.
     */
    private Double mergeExpenseCardPaymentAmount;//实体合一支付金额
    private Double mergeCardPaymentAmount;//实体合一会员卡支付金额
    private Double paymentAmount;//本地钱包支付金额
    /**
     * discount, discountType and discountAmount are stored independently; no code here derives the
     * amount from the rate or the reverse.
     */
    private Double discount; //折扣
    private Integer discountType; //折扣类型
    private Double discountAmount;  //折扣金额
    private Byte PaymentType;
    /**
     * Boolean wrapper in which null means unset, distinct from false; unboxing it while null
     * throws NullPointerException.
     */
    private Boolean isUseExpenseCard;
    private List<UnifyOrderGiftTokenDTO> gifttokenList;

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

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Long getOperaterId() {
        return operaterId;
    }

    public void setOperaterId(Long operaterId) {
        this.operaterId = operaterId;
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

    public Double getActuallyAmount() {
        return actuallyAmount;
    }

    public void setActuallyAmount(Double actuallyAmount) {
        this.actuallyAmount = actuallyAmount;
    }

    public List<UnifyOrderGoodsDTO> getUnifyOrderGoodsDTOList() {
        return unifyOrderGoodsDTOList;
    }

    public void setUnifyOrderGoodsDTOList(List<UnifyOrderGoodsDTO> unifyOrderGoodsDTOList) {
        this.unifyOrderGoodsDTOList = unifyOrderGoodsDTOList;
    }

    public Long getDeliveredAddressId() {
        return deliveredAddressId;
    }

    public void setDeliveredAddressId(Long deliveredAddressId) {
        this.deliveredAddressId = deliveredAddressId;
    }

    public Boolean getDelivery() {
        return delivery;
    }

    public void setDelivery(Boolean delivery) {
        this.delivery = delivery;
    }

    public Date getDeliveryStartTime() {
        return deliveryStartTime;
    }

    public void setDeliveryStartTime(Date deliveryStartTime) {
        this.deliveryStartTime = deliveryStartTime;
    }

    public Date getDeliveryEndTime() {
        return deliveryEndTime;
    }

    public void setDeliveryEndTime(Date deliveryEndTime) {
        this.deliveryEndTime = deliveryEndTime;
    }

    public Double getDeliveryAmount() {
        return deliveryAmount;
    }

    public void setDeliveryAmount(Double deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getSecretId() {
        return secretId;
    }

    public void setSecretId(Long secretId) {
        this.secretId = secretId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Byte getTakeWay() {
        return takeWay;
    }

    public void setTakeWay(Byte takeWay) {
        this.takeWay = takeWay;
    }

    public String getDeviceInfo()
    {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }

    public Integer getSourceType()
    {
        return sourceType;
    }

    public void setSourceType(Integer sourceType)
    {
        this.sourceType = sourceType;
    }

    public Long getExpenseCardSellerId()
    {
        return expenseCardSellerId;
    }

    public void setExpenseCardSellerId(Long expenseCardSellerId)
    {
        this.expenseCardSellerId = expenseCardSellerId;
    }


    public Double getPoint()
    {
        return point;
    }

    public void setPoint(Double point)
    {
        this.point = point;
    }

    public Double getMergeExpenseCardPaymentAmount() {
        return mergeExpenseCardPaymentAmount;
    }

    public void setMergeExpenseCardPaymentAmount(Double mergeExpenseCardPaymentAmount)
    {
        this.mergeExpenseCardPaymentAmount = mergeExpenseCardPaymentAmount;
    }

    public Double getMergeCardPaymentAmount() {
        return mergeCardPaymentAmount;
    }

    public void setMergeCardPaymentAmount(Double mergeCardPaymentAmount)
    {
        this.mergeCardPaymentAmount = mergeCardPaymentAmount;
    }

    public Double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(Double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Integer getDiscountType() {
        return discountType;
    }

    public void setDiscountType(Integer discountType) {
        this.discountType = discountType;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Byte getPaymentType() {
        return PaymentType;
    }

    /**
     * The parameter paymentType differs from the field PaymentType only in case, which is why the
     * assignment reaches the field without a this. qualifier.
     */
    public void setPaymentType(Byte paymentType) {
        PaymentType = paymentType;
    }

    /**
     * Because the accessors are getUseExpenseCard and setUseExpenseCard, bean introspection sees a
     * property named useExpenseCard, not isUseExpenseCard.
     */
    public Boolean getUseExpenseCard() {
        return isUseExpenseCard;
    }

    public void setUseExpenseCard(Boolean useExpenseCard) {
        isUseExpenseCard = useExpenseCard;
    }

    /**
     * Gift tokens are held as a list reference with no copy, like the goods list.
     */
    public List<UnifyOrderGiftTokenDTO> getGifttokenList() {
        return gifttokenList;
    }

    public void setGifttokenList(List<UnifyOrderGiftTokenDTO> gifttokenList) {
        this.gifttokenList = gifttokenList;
    }
}
