/*
 * Describes one privilege and the category it belongs to, each given by an id, a name and an image
 * URL, plus a selection flag. The class is a serializable bean with plain accessors. No field is
 * checked or derived, so keeping an id consistent with its name depends on whoever fills the
 * object.
 */
package com.x.mymall.account.contract.dto;

import java.io.Serializable;

public class PrivilegeDTO implements Serializable {
    private Long privilegeId;

    private String privilegeName;

    private Long privilegeCategoryId;

    private String privilegeCategoryName;

    /**
     * A Boolean wrapper, so null is possible as well as true and false; its accessors are
     * getSelected and setSelected, which JavaBeans introspection reads as a property named
     * selected.
     */
    private Boolean isSelected;

    private String categoryImageUrl;

    private String privilegeImageUrl;

    public Long getPrivilegeId() {
        return privilegeId;
    }

    public void setPrivilegeId(Long privilegeId) {
        this.privilegeId = privilegeId;
    }

    public String getPrivilegeName() {
        return privilegeName;
    }

    public void setPrivilegeName(String privilegeName) {
        this.privilegeName = privilegeName;
    }

    public Long getPrivilegeCategoryId() {
        return privilegeCategoryId;
    }

    public void setPrivilegeCategoryId(Long privilegeCategoryId) {
        this.privilegeCategoryId = privilegeCategoryId;
    }

    public String getPrivilegeCategoryName() {
        return privilegeCategoryName;
    }

    public void setPrivilegeCategoryName(String privilegeCategoryName) {
        this.privilegeCategoryName = privilegeCategoryName;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getCategoryImageUrl() {
        return categoryImageUrl;
    }

    public void setCategoryImageUrl(String categoryImageUrl) {
        this.categoryImageUrl = categoryImageUrl;
    }

    public String getPrivilegeImageUrl() {
        return privilegeImageUrl;
    }

    public void setPrivilegeImageUrl(String privilegeImageUrl) {
        this.privilegeImageUrl = privilegeImageUrl;
    }
}
