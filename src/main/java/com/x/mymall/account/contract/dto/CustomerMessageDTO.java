package com.x.mymall.account.contract.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable message bean with plain getters and setters. Its numeric fields are wrappers and
 * may be null.
 */
public class CustomerMessageDTO implements Serializable {

	/**
	 * The image URLs are plain strings, with no format check here.
	 */
	private String cardImageUrl;
	private String cardName;
	private String content;
	/**
	 * The setter keeps the Date reference it is given, so the caller and this object share one
	 * mutable Date.
	 */
	private Date createdTime;
	private Long id;
	/**
	 * A Long, so compare it against -1 by value. == on two boxed Longs tests identity.
	 */
	private Long sellerId; //商家ID（-1为系统消息）
	/**
	 * Unboxing a null status, as in status == 1, throws NullPointerException.
	 */
	private Integer status; //状态（1已读）
	private String storeImageUrl;
	private String storeName;
	private String title;
	/**
	 * Also an Integer. Unboxing it for a sum or a count throws if it was never set.
	 */
	private Integer unreadMsgCount; //未读消息数

	public String getCardImageUrl() {
		return cardImageUrl;
	}

	public void setCardImageUrl(String cardImageUrl) {
		this.cardImageUrl = cardImageUrl;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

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

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getStoreImageUrl() {
		return storeImageUrl;
	}

	public void setStoreImageUrl(String storeImageUrl) {
		this.storeImageUrl = storeImageUrl;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(Integer unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
}
