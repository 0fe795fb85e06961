/*
 * Serializable pair of a gift name and a count; the count is a nullable Integer, so it reads null
 * when unset, and no lower bound is checked.
 */
package com.x.mymall.marketingMeans.contract.dto;

import java.io.Serializable;

public class MarketingMeanGiftDTO implements Serializable {

	private Integer giftDefCount; //礼品数量
	private String giftDefName; //礼品名称

	public Integer getGiftDefCount() {
		return giftDefCount;
	}

	public void setGiftDefCount(Integer giftDefCount) {
		this.giftDefCount = giftDefCount;
	}

	public String getGiftDefName() {
		return giftDefName;
	}

	public void setGiftDefName(String giftDefName) {
		this.giftDefName = giftDefName;
	}
}
