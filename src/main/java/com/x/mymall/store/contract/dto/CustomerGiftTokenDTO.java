/*
 * Carries one customer-held gift token with its definition, seller, owner, usage, validity and
 * delivery details for transfer across layers. It has no logic beyond accessors, but several
 * accessors do not map one-to-one to fields: getNumber and setNumber work on numberCode, the
 * Boolean flags use mixed get, is and set names, and isPreSelected has no get-style reader.
 * Reference fields start null, while valueAmount and sellAmount are primitives starting at 0.0.
 */
package com.x.mymall.store.contract.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CustomerGiftTokenDTO implements Serializable {

    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5746125903018036266L;

    private Long id;

    private String name;

    private String description;

    /**
     * Primitive double, so it can't be null and a new instance reports 0.0; sellAmount behaves the
     * same.
     */
    private double valueAmount;

    private String imageUrl;

    /**
     * Held separately from startDate and endDate; no accessor here relates the expiry to that
     * range.
     */
    private Date expiryDate;

    /**
     * Accessed only through getDeliver and setDeliver, so the JavaBeans property name is deliver;
     * it is separate from deliverStatus, which holds an Integer state.
     */
    private Boolean isDeliver;

    /**
     * Read by both getIsUsed and isUsed and written by setIsUsed; both readers return the same
     * nullable Boolean.
     */
    private Boolean isUsed;

    /**
     * Its only reader is isPreSelected(), which returns the Boolean wrapper; JavaBeans accepts an
     * is-prefixed reader as a getter only for primitive boolean, so bean introspection may see
     * this property as write-only.
     */
    private Boolean isPreSelected;

    /**
     * Stored as the caller's Date object, not a copy, as are the other Date fields.
     */
    private Date usedTime;

    /** 礼品券码 */
    @Deprecated
    private String number ;

    /** 礼品券码 */
    private String numberCode ;

    private String usedStoreName;

    /** 卖家名称 */
    private String sellerName;

    /** 证件号码 */
    private String idNumber ;

    private Date startDate;

    private Date endDate;

    private Long source;

    private double sellAmount;
    
    private Long sellerId;
    /**
     * 礼品券定义id
     */
    private Long giftDefId;

    /**
     * 礼品券定义类型：1,代理 2，批发
     */
    private Integer giftDefType;

    /** 礼品券定义使用协议 */
    private String useNoticeContent;

    /** 用户手机号 */
    private String customerPhoneNumber ;

    /** 使用人手机号 */
    private String usedOperatorPhoneNumber ;

    /** 使用人操作员 */
    private String usedOperatorName;

    /**
     * 礼品券定义存量
     */
    private Long giftDefCount;

    /**
     * Lists such as this and goodsList are stored and returned as the same object the caller
     * supplied.
     */
    private List<String> imageUrlList;
    
    /** 创建门店 */
    private Long creatorStoreId;

    /**
     * 配送状态
     */
    private Integer deliverStatus;

    /**
     * 收货地址 描述
     */
    private String deliverDesc;

    /**
     * 最高配送金额
     */
    private Double deliverAmount;

    /**
     * 配送订单
     */
    private Long deliverOrderId;

    /**
     * 用户名
     */
    private String customerDisplayName;

    /**
     * alipayOpenId
     */
    private String alipayOpenId;

    /**
     * wxOpenId
     */
    private String wxOpenId;

    /**
     * 1礼品券 2兑换券
     */
    private Integer useType;

    /**
     * 使用总次数
     */
    private Integer giftTotalCount;

    /**
     * 已使用次数
     */
    private Integer giftUsedCount;

    /**
     * 是否可转赠
     */
    private Boolean isTransfrom;

    /**
     * 使用时间规则
     */
    private GiftUseTimeRuleDTO giftUseTimeRuleDTO;

    private List<GiftGoodsDto> goodsList;
    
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

    public double getValueAmount() {
        return valueAmount;
    }

    public void setValueAmount(double valueAmount) {
        this.valueAmount = valueAmount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Boolean getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(Boolean used) {
        isUsed = used;
    }

    public Date getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(Date usedTime) {
        this.usedTime = usedTime;
    }

    /**
     * Reads numberCode, so the deprecated pair and getNumberCode/setNumberCode share one value:
     * after setNumber("A1"), getNumberCode() returns "A1", and setNumberCode("B2") makes
     * getNumber() return "B2".
     */
    @Deprecated
    public String getNumber() {
        return numberCode;
    }

    @Deprecated
    public void setNumber(String number) {
        this.numberCode = number;
    }

    public String getUsedStoreName() {
        return usedStoreName;
    }

    public void setUsedStoreName(String usedStoreName) {
        this.usedStoreName = usedStoreName;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Long getSource() {
        return source;
    }

    public void setSource(Long source) {
        this.source = source;
    }

    /**
     * Returns the same field as getIsUsed, so the two readers always agree.
     */
    public Boolean isUsed() {
        return isUsed;
    }

    public Boolean isPreSelected() {
        return isPreSelected;
    }

    public void setIsPreSelected(Boolean preSelected) {
        isPreSelected = preSelected;
    }

    public Long getGiftDefId() {
        return giftDefId;
    }

    public void setGiftDefId(Long giftDefId) {
        this.giftDefId = giftDefId;
    }

    public double getSellAmount() {
        return sellAmount;
    }

    public void setSellAmount(double sellAmount) {
        this.sellAmount = sellAmount;
    }

    public Integer getGiftDefType() {
        return giftDefType;
    }

    /**
     * The setter accepts any Integer, including null or codes beyond the 1 and 2 in the field
     * note.
     */
    public void setGiftDefType(Integer giftDefType) {
        this.giftDefType = giftDefType;
    }

    public String getUsedOperatorName() {
        return usedOperatorName;
    }

    public void setUsedOperatorName(String usedOperatorName) {
        this.usedOperatorName = usedOperatorName;
    }

    public String getNumberCode() {
        return numberCode;
    }

    public void setNumberCode(String numberCode) {
        this.numberCode = numberCode;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getUseNoticeContent() {
        return useNoticeContent;
    }

    public void setUseNoticeContent(String useNoticeContent) {
        this.useNoticeContent = useNoticeContent;
    }

    public String getCustomerPhoneNumber() {
        return customerPhoneNumber;
    }

    public void setCustomerPhoneNumber(String customerPhoneNumber) {
        this.customerPhoneNumber = customerPhoneNumber;
    }

    public String getUsedOperatorPhoneNumber() {
        return usedOperatorPhoneNumber;
    }

    public void setUsedOperatorPhoneNumber(String usedOperatorPhoneNumber) {
        this.usedOperatorPhoneNumber = usedOperatorPhoneNumber;
    }

    /**
     * Stored as given; the class does not relate this definition stock figure to the token's own
     * usage counts.
     */
    public Long getGiftDefCount() {
        return giftDefCount;
    }

    public void setGiftDefCount(Long giftDefCount) {
        this.giftDefCount = giftDefCount;
    }

    public Long getSellerId() {
        return sellerId;
    }

    public void setSellerId(Long sellerId) {
        this.sellerId = sellerId;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

	public Long getCreatorStoreId() {
		return creatorStoreId;
	}

	public void setCreatorStoreId(Long creatorStoreId) {
		this.creatorStoreId = creatorStoreId;
	}

    public Integer getDeliverStatus() {
        return deliverStatus;
    }

    public void setDeliverStatus(Integer deliverStatus) {
        this.deliverStatus = deliverStatus;
    }

    public String getDeliverDesc() {
        return deliverDesc;
    }

    public void setDeliverDesc(String deliverDesc) {
        this.deliverDesc = deliverDesc;
    }

    /**
     * Nullable Double, unlike the primitive valueAmount and sellAmount, so an absent delivery
     * amount stays distinguishable from 0.0.
     */
    public Double getDeliverAmount() {
        return deliverAmount;
    }

    public void setDeliverAmount(Double deliverAmount) {
        this.deliverAmount = deliverAmount;
    }

    public Boolean getDeliver() {
        return isDeliver;
    }

    public void setDeliver(Boolean deliver) {
        isDeliver = deliver;
    }

    public Long getDeliverOrderId() {
        return deliverOrderId;
    }

    public void setDeliverOrderId(Long deliverOrderId) {
        this.deliverOrderId = deliverOrderId;
    }

    public String getCustomerDisplayName() {
        return customerDisplayName;
    }

    public void setCustomerDisplayName(String customerDisplayName) {
        this.customerDisplayName = customerDisplayName;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    public void setAlipayOpenId(String alipayOpenId) {
        this.alipayOpenId = alipayOpenId;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    /**
     * Integer code per its field note (1 gift, 2 exchange); the setter accepts any other Integer
     * or null as well.
     */
    public Integer getUseType() {
        return useType;
    }

    public void setUseType(Integer useType) {
        this.useType = useType;
    }

    /**
     * Total and used counts are independent fields; nothing here derives a remaining count or ties
     * the two together.
     */
    public Integer getGiftTotalCount() {
        return giftTotalCount;
    }

    public void setGiftTotalCount(Integer giftTotalCount) {
        this.giftTotalCount = giftTotalCount;
    }

    public Integer getGiftUsedCount() {
        return giftUsedCount;
    }

    public void setGiftUsedCount(Integer giftUsedCount) {
        this.giftUsedCount = giftUsedCount;
    }

    /**
     * Accessors named getTransfrom and setTransfrom expose the property as transfrom under
     * JavaBeans naming, so renaming either changes the name bean-based mappers use.
     */
    public Boolean getTransfrom() {
        return isTransfrom;
    }

    public void setTransfrom(Boolean transfrom) {
        isTransfrom = transfrom;
    }

    public GiftUseTimeRuleDTO getGiftUseTimeRuleDTO() {
        return giftUseTimeRuleDTO;
    }

    public void setGiftUseTimeRuleDTO(GiftUseTimeRuleDTO giftUseTimeRuleDTO) {
        this.giftUseTimeRuleDTO = giftUseTimeRuleDTO;
    }

    /**
     * Null until set; no empty default is created, unlike the lists in CustomerEmpPerformanceDTO.
     */
    public List<GiftGoodsDto> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GiftGoodsDto> goodsList) {
        this.goodsList = goodsList;
    }
}
