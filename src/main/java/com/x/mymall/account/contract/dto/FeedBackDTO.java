package com.x.mymall.account.contract.dto;

import java.io.Serializable;

/**
 * Serializable feedback bean with four strings, each set and read unchanged.
 */
public class FeedBackDTO implements Serializable {

	/**
	 * Nothing here checks length or emptiness, so empty or null content is stored as is.
	 */
	private String contentFeedBack; //反馈内容
	private String linkMan; //联系人
	/**
	 * Kept as a string, so leading zeros and symbols survive.
	 */
	private String linkPhoneNumber; //联系电话
	private String pathWayFeedBack; //反馈途径

	public String getContentFeedBack() {
		return contentFeedBack;
	}

	public void setContentFeedBack(String contentFeedBack) {
		this.contentFeedBack = contentFeedBack;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getLinkPhoneNumber() {
		return linkPhoneNumber;
	}

	public void setLinkPhoneNumber(String linkPhoneNumber) {
		this.linkPhoneNumber = linkPhoneNumber;
	}

	public String getPathWayFeedBack() {
		return pathWayFeedBack;
	}

	public void setPathWayFeedBack(String pathWayFeedBack) {
		this.pathWayFeedBack = pathWayFeedBack;
	}
}
