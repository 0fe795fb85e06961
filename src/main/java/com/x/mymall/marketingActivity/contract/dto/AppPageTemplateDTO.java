/*
 * Serializable carrier for an app page template: an ordered list of template items plus name,
 * resolution width, footer data and a region. It only holds state, and its getters and setters
 * read and write the fields directly with no checks or copies.
 */
package com.x.mymall.marketingActivity.contract.dto;

import com.x.mymall.account.contract.dto.GlobalRegionDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppPageTemplateDTO implements Serializable {

    public List<AppPageTemplateItemDTO> getItems() {
        return items;
    }

    public void setItems(List<AppPageTemplateItemDTO> items) {
        this.items = items;
    }

    /**
     * Starts as an empty ArrayList, so getItems returns a non-null list until setItems stores a
     * different list, which may be null.
     */
    private List<AppPageTemplateItemDTO> items = new ArrayList<>();

    private String name;

    private Integer resolutionWidth;


    /**
     * footerDataTitle, footerDataArgument and footerDataType together describe the footer, yet
     * each is set on its own, so a partly filled footer is possible.
     */
    private String footerDataTitle;
    private String footerDataArgument;
    private Integer footerDataType;

    private GlobalRegionDTO regionDTO;

    public GlobalRegionDTO getRegionDTO() {
        return regionDTO;
    }

    public void setRegionDTO(GlobalRegionDTO regionDTO) {
        this.regionDTO = regionDTO;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getResolutionWidth() {
        return resolutionWidth;
    }

    public void setResolutionWidth(Integer resolutionWidth) {
        this.resolutionWidth = resolutionWidth;
    }

    public String getFooterDataTitle() {
        return footerDataTitle;
    }

    public void setFooterDataTitle(String footerDataTitle) {
        this.footerDataTitle = footerDataTitle;
    }

    public String getFooterDataArgument() {
        return footerDataArgument;
    }

    public void setFooterDataArgument(String footerDataArgument) {
        this.footerDataArgument = footerDataArgument;
    }

    public Integer getFooterDataType() {
        return footerDataType;
    }

    public void setFooterDataType(Integer footerDataType) {
        this.footerDataType = footerDataType;
    }

}
