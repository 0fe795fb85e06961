package com.x.mymall.business.contract.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable post bean for a business area, with text, location, link, image and counter fields
 * and plain accessors.
 */
public class BusinessAreaDTO implements Serializable {

	private String createName;
	/**
	 * Keeps the Date reference it was given, not a copy.
	 */
	private Date createTime;
	private String equipmentName; //设备名称
	/**
	 * The three geographical fields are separate strings. Latitude and longitude need parsing
	 * before any numeric use.
	 */
	private String geographical;
	private String geographicalLatitude;
	private String geographicalLongitude;
	private Long id;
	/**
	 * The list reference is stored and returned as given, so edits through the getter change this
	 * object's list. It may also be null.
	 */
	private List<String> imageUrlListCollection; //图片地址
	private String introduction; //内容
	/**
	 * The link fields are independent: nothing here requires linkUrl when linkTitle or
	 * linkImageUrl is set.
	 */
	private String linkImageUrl;
	private String linkTitle;
	private String linkUrl;
	/**
	 * logoImageUrl is a single string, apart from the image list.
	 */
	private String logoImageUrl;
	/**
	 * Long wrappers: setPraiseCount(getPraiseCount() + 1) throws when the count is null.
	 */
	private Long praiseCount; //点赞数
	/**
	 * sellerId and storeId are nullable Longs. Compare them with equals, since == on boxed Longs
	 * tests identity.
	 */
	private Long sellerId;
	private Long storeId;
	/**
	 * storeName travels alongside storeId, so the name can be shown without a lookup.
	 */
	private String storeName;
	private Long visitCount; //浏览数

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getEquipmentName() {
		return equipmentName;
	}

	public void setEquipmentName(String equipmentName) {
		this.equipmentName = equipmentName;
	}

	public String getGeographical() {
		return geographical;
	}

	public void setGeographical(String geographical) {
		this.geographical = geographical;
	}

	public String getGeographicalLatitude() {
		return geographicalLatitude;
	}

	public void setGeographicalLatitude(String geographicalLatitude) {
		this.geographicalLatitude = geographicalLatitude;
	}

	public String getGeographicalLongitude() {
		return geographicalLongitude;
	}

	public void setGeographicalLongitude(String geographicalLongitude) {
		this.geographicalLongitude = geographicalLongitude;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public List<String> getImageUrlListCollection() {
		return imageUrlListCollection;
	}

	public void setImageUrlListCollection(List<String> imageUrlListCollection) {
		this.imageUrlListCollection = imageUrlListCollection;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getLinkImageUrl() {
		return linkImageUrl;
	}

	public void setLinkImageUrl(String linkImageUrl) {
		this.linkImageUrl = linkImageUrl;
	}

	public String getLinkTitle() {
		return linkTitle;
	}

	public void setLinkTitle(String linkTitle) {
		this.linkTitle = linkTitle;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLogoImageUrl() {
		return logoImageUrl;
	}

	public void setLogoImageUrl(String logoImageUrl) {
		this.logoImageUrl = logoImageUrl;
	}

	public Long getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(Long praiseCount) {
		this.praiseCount = praiseCount;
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

	public Long getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(Long visitCount) {
		this.visitCount = visitCount;
	}
}
