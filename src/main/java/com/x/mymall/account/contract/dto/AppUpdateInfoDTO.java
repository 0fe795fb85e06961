/*
 * Holds the fields of an app update notice as a serializable bean: version strings, description
 * text, download location, image URLs and three Boolean switches. Every field is private and
 * reached only through a plain getter and setter pair. Nothing is validated, derived or defaulted,
 * so each value is null until it is set.
 */
package com.x.mymall.account.contract.dto;

import java.io.Serializable;
import java.util.List;

public class AppUpdateInfoDTO implements Serializable{

    private String name;//产品的名称

    private String updateVersion;//版本前缀

    private String updateVersionCode;//版本号

    private String desc;//升级描述

    private String downloadUrl;//下载地址

    /**
     * A Boolean wrapper rather than boolean, so null stays distinct from false; isInitiative and
     * isEnable work the same way.
     */
    private Boolean isForceUpdate;//是否强制升级

    private String forceFrom;//最低版本号

    /**
     * Declared as a raw List, so any element type is accepted; the setter stores the caller's list
     * itself, not a copy.
     */
    private List advImage;//广告图片的url

    private String baseImageUrl;//图片基础url

    private Boolean isInitiative;//是否是主动升级

    private Boolean isEnable;//是否生效

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getUpdateVersionCode() {
        return updateVersionCode;
    }

    public void setUpdateVersionCode(String updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * These accessors drop the is prefix, so JavaBeans introspection names this property
     * forceUpdate, not isForceUpdate; initiative and enable follow the same pattern.
     */
    public Boolean getForceUpdate() {
        return isForceUpdate;
    }

    public void setForceUpdate(Boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }

    public String getForceFrom() {
        return forceFrom;
    }

    public void setForceFrom(String forceFrom) {
        this.forceFrom = forceFrom;
    }

    public List getAdvImage() {
        return advImage;
    }

    public void setAdvImage(List advImage) {
        this.advImage = advImage;
    }

    public String getBaseImageUrl() {
        return baseImageUrl;
    }

    public void setBaseImageUrl(String baseImageUrl) {
        this.baseImageUrl = baseImageUrl;
    }

    public Boolean getInitiative() {
        return isInitiative;
    }

    public void setInitiative(Boolean initiative) {
        isInitiative = initiative;
    }

    public Boolean getEnable() {
        return isEnable;
    }

    public void setEnable(Boolean enable) {
        isEnable = enable;
    }
}
