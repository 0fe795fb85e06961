/*
 * Bundles what is shown about one store: its identity, descriptive text, location, contact
 * numbers, images, category and card references, the customer's balances and discounts there, and
 * seller details. It is a serializable bean of private fields with plain getter and setter pairs.
 * No accessor validates, converts or derives anything, so every field is null until it is set.
 * Fields that describe the same thing, such as distance and distanceDescription, are kept in step
 * only by whoever fills the object.
 */
package com.x.mymall.account.contract.dto;

import java.io.Serializable;
import java.util.List;

public class StoreDTO implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized stores written by one build be read by another
     * while the field layout stays compatible.
     */
    private static final long serialVersionUID = -7312535464676395621L;

    private Long id;

    private String name;

    private String description;

    private String openingHours;

    private String addressDescription;

    /**
     * Latitude and longitude are held as String, so callers must parse them before doing any
     * arithmetic.
     */
    private String addressLatitude;

    private String addressLongitude;

    /**
     * Held by reference: setViewImageUrls stores the caller's list and getViewImageUrls returns
     * that same list, so a change made through either side is visible to the other.
     */
    private List<String> viewImageUrls;

    private String telephoneNumber;

    private String mobilePhoneNumber;

    private String logoImageUrl;

    /**
     * The prepaid card definition's name and id are separate fields with no link enforced between
     * them; industryCategoryName and industryCategoryId work the same way.
     */
    private String prepaidCardDefName;

    private Long prepaidCardDefId;

    private String industryCategoryName;

    private Long industryCategoryId;

    /**
     * The text form of a distance, independent of the numeric distance field further down; setting
     * one does not update the other.
     */
    private String distanceDescription;

    /**
     * balance, discount, distance and expenseCardBalance are Double wrappers, so null marks an
     * unset value rather than zero.
     */
    private Double balance;
    
    private Integer giftTokenCount;

    private Double discount;

    /**
     * Typed only as Serializable, so any serializable object fits; readers must know its runtime
     * type to cast it.
     */
    private Serializable discountInfo;

    private Long sellerId;

    // 商户是否打开商城
    private Boolean isOpenMall;
    
    // 消费卡余额
    private Double expenseCardBalance;
    
    private Double distance;
    
    private String sellerName;
    
    /**
     * A Boolean wrapper with the accessors getSellerIsAudit and setSellerIsAudit, so introspection
     * names the property sellerIsAudit.
     */
    private Boolean sellerIsAudit;
    
    public Long getIndustryCategoryId() {
		return industryCategoryId;
	}

	public void setIndustryCategoryId(Long industryCategoryId) {
		this.industryCategoryId = industryCategoryId;
	}

	public String getIndustryCategoryName() {
		return industryCategoryName;
	}

	public void setIndustryCategoryName(String industryCategoryName) {
		this.industryCategoryName = industryCategoryName;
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

    public String getAddressDescription() {
        return addressDescription;
    }

    public void setAddressDescription(String addressDescription) {
        this.addressDescription = addressDescription;
    }

    public String getAddressLongitude() {
        return addressLongitude;
    }

    public void setAddressLongitude(String addressLongitude) {
        this.addressLongitude = addressLongitude;
    }

    public String getAddressLatitude() {
        return addressLatitude;
    }

    public void setAddressLatitude(String addressLatitude) {
        this.addressLatitude = addressLatitude;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public void setOpeningHours(String openingHours) {
        this.openingHours = openingHours;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getPrepaidCardDefName() {
        return prepaidCardDefName;
    }

    public void setPrepaidCardDefName(String prepaidCardDefName) {
        this.prepaidCardDefName = prepaidCardDefName;
    }

    public Long getPrepaidCardDefId() {
        return prepaidCardDefId;
    }

    public void setPrepaidCardDefId(Long prepaidCardDefId) {
        this.prepaidCardDefId = prepaidCardDefId;
    }

    public String getDistanceDescription() {
        return distanceDescription;
    }

    public void setDistanceDescription(String distanceDescription) {
        this.distanceDescription = distanceDescription;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

	public Integer getGiftTokenCount() {
		return giftTokenCount;
	}

	public void setGiftTokenCount(Integer giftTokenCount) {
		this.giftTokenCount = giftTokenCount;
	}

	public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Serializable getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(Serializable discountInfo) {
        this.discountInfo = discountInfo;
    }

    public Long getSellerId() {
        return sellerId;
    }

    public void setSellerId(Long sellerId) {
        this.sellerId = sellerId;
    }

    /**
     * Unlike the is-prefixed flags in the other DTOs, these accessors keep the prefix, so
     * JavaBeans introspection names the property isOpenMall.
     */
    public Boolean getIsOpenMall() {
        return isOpenMall;
    }

    public void setIsOpenMall(Boolean isOpenMall) {
        this.isOpenMall = isOpenMall;
    }

    public Double getExpenseCardBalance() {
        return expenseCardBalance;
    }

    public void setExpenseCardBalance(Double expenseCardBalance) {
        this.expenseCardBalance = expenseCardBalance;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public List<String> getViewImageUrls() {
        return viewImageUrls;
    }

    public void setViewImageUrls(List<String> viewImageUrls) {
        this.viewImageUrls = viewImageUrls;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

	public Boolean getSellerIsAudit() {
		return sellerIsAudit;
	}

	public void setSellerIsAudit(Boolean sellerIsAudit) {
		this.sellerIsAudit = sellerIsAudit;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

}
