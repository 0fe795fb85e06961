/*
 * Carries one cashier order as a serializable bean whose private fields each have a getter and
 * setter that only read or assign that field, with no validation, defaults or derived values.
 * Amounts are boxed Double, codes are Byte and times are Date. Goods, gift token and log lines are
 * ArrayList fields holding receipts contract DTOs. Two primitive booleans record upload and
 * offline state. Every object-typed field reads null until its setter runs.
 */
package com.pelvato.CustomUtil.Data;

import com.x.mymall.receipts.contract.dto.ReceiptsOrderGifttokenDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderGoodsDTO;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderLogDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Java serialization writes every non-transient field, including the three lists and each of their
 * elements, so any element that is not serializable makes writeObject throw
 * NotSerializableException. A stream is rejected with InvalidClassException when the reading class
 * declares a serialVersionUID other than 1L.
 */
public class ReceiptsOrderDTOEntity implements Serializable {
    /**
     * 序列化id
     */
    private static final long serialVersionUID = 1L;
    /**
     * 主键id
     */
    private Long id;
    /**
     * 商家id
     */
    private Long sellerId;
    /**
     * 门店id
     */
    private Long storeId;
    /**
     * 门店名称
     */
    private String storeName;
    /**
     * 客户id 登录（微信、QQ、手机、邮箱）用户 id
     */
    private Long customerId;
    /**
     * 客户手机号（部分老用户id为电话接入，包括未成功注册，订单会使用电话）
     */
    private String customerPhoneNumber;
    /**
     * 客户身份证号
     */
    private String customerIdNumber;
    /**
     * 使用的储值卡id
     */
    private Long prepaidCardId;
    /**
     * 流水号
     */
    private String serialNumber;
    /**
     * 说明/备注
     */
    private String description;
    /**
     * 创建时间
     */
    private Date createdTime;
    /**
     * 订单折扣
     */
    private Double discount;
    /**
     * 订单折扣信息id
     */
    private Long discountInfoId;   //折扣信息id
    /**
     * 订单总金额（按原价计算，还没有减会员卡折扣，可能减过赠送卡使用抵扣的金额）
     */
    private Double totalAmount;
    /**
     * 商品应收金额（订单总金额-积分以及赠送卡使用额+或-修改金额mydiff）
     */
    private Double receivableAmount;
    /**
     * 其他应收金额（商品应收金额-商户赠送卡抵扣金额）
     */
    private Double otherReceivableAmount;
    /**
     * 实际应收金额（其他应收金额*订单折扣减免后的金额） 还需要减去搭配的赠品
     */
    private Double actuallyAmount;
    /**
     * 订单只享受折扣优惠金额（订单总金额-实际收款金额-使用积分-使用赠送卡-搭配赠品金额）
     */
    private Double discountAmount;
    /**
     * 使用积分以及赠送卡和商品已优惠金额 总额：订单总金额-应收金额
     */
    private Double preferenceTotalAmount;

    /**
     * 客户数量（暂时成功登录算1，如果限定同一个人享受免单或者特价，则根据客户id判定总人数）
     */
    private Integer consumerNumber;
    /**
     * 该订单的赠送卡总额
     */
    private Double gifttokenTotalAmount;
    /**
     * 收银系统赠送卡数量
     **/
    private Integer gifttokenCount;

    /**
     * 商品总价格（订单总金额-赠送卡赠送商品金额）
     */
    private Double goodsTotalAmount;

    /**
     * 商品数量
     */
    private Integer goodsCount;
    /**
     * 付款金额（实际收款金额-使用现金系统汇集的赠送卡实际使用额）
     */
    private Double paymentAmount;
    /**
     * 赠送优惠抹零
     */
    private Double eraseAmount;
    /**
     * 收银系统找回现金
     */
    private Double changeAmount;
    /**
     * 合并支付卡号金额（除去合并支付的赠送卡号）
     */
    private Double mergeCardPaymentAmount;

    /**
     * 该参数在收银系统控制参数中设置，表示是直接减免金额 （还是有可能抵扣赠送卡）
     */
    private Byte paymentType;
    /**
     * 支付提供商，支付宝，微信支付等
     */
    private String paymentProvider;
    /**
     * 支付消息
     */
    private String paymentMessage;
    /**
     * 支付时间
     */
    private Date paymentTime;
    /**
     * 支付授权方式 0--客户自助 1--商户后台 2--收银端代理
     */
    private Byte authMethod;

    /**
     * 第三方交易号--支付宝交易号，微信支付交易号等等 VARCHAR(32)
     */
    private String outTradeId;
    /*
     * 操作员id--默认和选择的营销活动一起使用，是发起优惠的人，在 折扣表里面
     */
    private Long operatorId;
    /*
     * 操作员名字
     */
    private String operatorName;
    /**
     * 流水号  -- 积分+商品+赠品+交易 总共消耗的数量
     */
    private String invoiceNo;
    /**
     * 订单备注
     */
    private String postscript;
    /**
     * 订单状态,0: 交易中、1：已交易  2：暂时没用    -1：已取消
     */
    private Byte status;
    /**
     * 订单最后一次的交易时间
     */
    private Date finishedTime;

    /**
     * 撤消操作员 ID
     */
    private Long revokeOperatorId;
    /**
     * 撤消操作员名字
     */
    private String revokeOperatorName;
    /**
     * 撤销备注
     */
    private String revokeRemark;
    /**
     * 撤销时间
     */
    private Date revokeTime;
    /**
     * 支付方式名字 ：支付宝/现金/银联等名字
     * 不入库
     */
    private String paymentName;
    /**
     * 乐观锁
     */
    private Integer version;

    /**
     * 交易日志
     */
    private ArrayList<ReceiptsOrderLogDTO> orderLog;
    
    /**
     * 和 receipts_order_goods一对多
     */
    private ArrayList<ReceiptsOrderGoodsDTO> goodsList;     //订单信息

    /**
     * 和 receipts_order_gifttoken 表一对多（此字段不入库）
     */
    private ArrayList<ReceiptsOrderGifttokenDTO> giftList;

    /**
     * 消费者客户卡 账户支出总额——账户值（不分大小写）返回金额在此处（此字段不入库）
     */
    private Double expenseAmount;
    /**
     * 消费者客户卡 账户支出金额标签名（此字段不入库）
     */
    private String userExpenseCardName;
    /**
     * 收银系统商品抵扣金额
     */
    private Double goodsDiscountTotalAmount;
    /**
     * true 已上传服务器，false 未上传
     */
    private boolean isUpload;
    /**
     * true 保存在本地的订单
     */
    private boolean isOffLine;

    /**
     * 订单编号
     */
    private Long orderId;

    /**
     * Returns the boxed key as stored, which is null until setId runs, so long k = getId() then
     * throws NullPointerException. The same applies to every Long, Integer, Double and Byte getter
     * in this class.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    /**
     * Returns the stored Date object itself rather than a copy, so calling setTime on the result
     * also changes this order's creation time. The payment, finish and revoke time getters behave
     * the same way.
     */
    public Date getCreatedTime() {
        return createdTime;
    }

    /**
     * Keeps the caller's Date reference, so later changes the caller makes to that Date also
     * appear in this order.
     */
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

    /**
     * An amount that was never set reads as null, not 0.0, so an expression such as
     * getTotalAmount() + getEraseAmount() throws NullPointerException when either value is unset.
     */
    public Double getTotalAmount() {
        return totalAmount;
    }

    /**
     * Assigns only this field. Receivable, actual, discount and the other amount fields are
     * separate values that nothing here recalculates, so a caller must set each amount it changes.
     */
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

    /**
     * This count is stored independently of giftList and is never derived from it, so
     * giftList.size() and getGifttokenCount() can differ unless the caller keeps them in step.
     */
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

    /**
     * goodsCount is likewise independent of goodsList, so it is not updated when goods are added
     * to or removed from the list.
     */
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

    /**
     * Takes a boxed Byte, so an int literal such as setPaymentType(1) does not compile and the
     * caller must write setPaymentType((byte) 1). The accepted range is -128 to 127, and
     * setAuthMethod and setStatus work the same way.
     */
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

    /**
     * The caller passes a cast value such as setStatus((byte) -1), and the value is stored without
     * any check against the status codes listed on the field.
     */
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

    /**
     * This is a primitive boolean, so it reads false until setUpload(true) is called and is never
     * null. Because the accessor pair is isUpload/setUpload, JavaBeans-style tools see a property
     * named upload rather than isUpload.
     */
    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * Also defaults to false, and JavaBeans-style tools see the property as offLine.
     */
    public boolean isOffLine() {
        return isOffLine;
    }

    public void setOffLine(boolean isOffLine) {
        this.isOffLine = isOffLine;
    }

    /**
     * orderId is kept apart from id, so setting one never changes the other, and code that needs
     * both values must set both.
     */
    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the stored list itself, which is null until setGoodsList runs, so adding to the
     * returned list changes this order's goods directly.
     */
    public ArrayList<ReceiptsOrderGoodsDTO> getGoodsList() {
        return goodsList;
    }

    /**
     * Keeps the caller's list reference instead of copying it, so the caller and this object share
     * any later edits. setGiftList and setOrderLog do the same.
     */
    public void setGoodsList(ArrayList<ReceiptsOrderGoodsDTO> goodsList) {
        this.goodsList = goodsList;
    }

    public ArrayList<ReceiptsOrderGifttokenDTO> getGiftList() {
        return giftList;
    }

    public void setGiftList(ArrayList<ReceiptsOrderGifttokenDTO> giftList) {
        this.giftList = giftList;
    }

    public ArrayList<ReceiptsOrderLogDTO> getOrderLog() {
        return orderLog;
    }

    public void setOrderLog(ArrayList<ReceiptsOrderLogDTO> orderLog) {
        this.orderLog = orderLog;
    }

    /**
     * Returns the value exactly as it was set; nothing in this class increments or compares it.
     */
    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Double getExpenseAmount() {
        return expenseAmount;
    }

    public void setExpenseAmount(Double expenseAmount) {
        this.expenseAmount = expenseAmount;
    }

    public String getUserExpenseCardName() {
        return userExpenseCardName;
    }

    public void setUserExpenseCardName(String userExpenseCardName) {
        this.userExpenseCardName = userExpenseCardName;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public Double getGoodsDiscountTotalAmount() {
        return goodsDiscountTotalAmount;
    }

    public void setGoodsDiscountTotalAmount(Double goodsDiscountTotalAmount) {
        this.goodsDiscountTotalAmount = goodsDiscountTotalAmount;
    }

    /**
     * Being static, this is called as ReceiptsOrderDTOEntity.getSerialVersionUID() and always
     * returns 1L. JavaBeans introspection skips static methods, so it does not create a property.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
