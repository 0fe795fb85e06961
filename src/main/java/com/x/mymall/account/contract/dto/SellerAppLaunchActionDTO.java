/*
 * Describes one launch entry for a seller app, with a display name, colors, resource and page
 * URLs, and a list of child entries of the same type, so entries form a tree. The overridden
 * equals gives entries their identity in collections from launchAction alone. The other fields are
 * display data set through plain accessors.
 */
package com.x.mymall.account.contract.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SellerAppLaunchActionDTO  implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized entries readable across builds as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 7972016599998798440L;

	private String launchAction;

	private String launchName;

	private Long launchId;

	private String bgColor;
	
	private String textColor;

	private String resourceUrl;

	private String description;

	private String webPageUrl;

	private String inFuncCode;

	/**
	 * Starts as an empty ArrayList, so getSubItems returns a non-null list until setSubItems
	 * replaces it; the setter keeps the caller's list, not a copy.
	 */
	private List<SellerAppLaunchActionDTO> subItems = new ArrayList<SellerAppLaunchActionDTO>();
    
    /**
     * Equality looks only at launchAction, and all other fields are ignored. An item is always equal
     * to itself; two distinct items are equal only when both hold the same non-null launchAction.
     * List lookups such as contains and remove rely on this.
     */
    @Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// instanceof is false for null, so equals(null) returns false here.
		if (!(obj instanceof SellerAppLaunchActionDTO))
			return false;
		
		SellerAppLaunchActionDTO other = (SellerAppLaunchActionDTO)obj;
		if(other.getLaunchAction() == null) {
			return false;
		}

		// The other entry's launchAction is known to be non-null here; if this entry's
		// launchAction is null, String.equals receives null and returns false.
		return other.getLaunchAction().equals(this.getLaunchAction());
	}

	public String getLaunchAction() {
		return launchAction;
	}

	public void setLaunchAction(String launchAction) {
		this.launchAction = launchAction;
	}

	public String getLaunchName() {
		return launchName;
	}

	public void setLaunchName(String launchName) {
		this.launchName = launchName;
	}

	public Long getLaunchId() {
		return launchId;
	}

	public void setLaunchId(Long launchId) {
		this.launchId = launchId;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}
	
	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}


	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getWebPageUrl() {
		return webPageUrl;
	}

	public void setWebPageUrl(String webPageUrl) {
		this.webPageUrl = webPageUrl;
	}

	public String getInFuncCode() {
		return inFuncCode;
	}

	public void setInFuncCode(String inFuncCode) {
		this.inFuncCode = inFuncCode;
	}

	public List<SellerAppLaunchActionDTO> getSubItems() {
		return subItems;
	}

	public void setSubItems(List<SellerAppLaunchActionDTO> subItems) {
		this.subItems = subItems;
	}


}
