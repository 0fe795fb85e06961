/*
 * Serializable node of an app page layout template. Each node places itself in a grid through row
 * and column index, count, weight and height. It shows an image, title and subtitle with their own
 * color, font size and position, and links to an action URL. It can hold child nodes in items, so
 * a whole page forms a tree. Every numeric setting is a nullable Integer with no range check, so
 * readers must treat null as unset.
 */
package com.x.mymall.marketingActivity.contract.dto;

import java.io.Serializable;
import java.util.List;

public class AppPageTemplateItemDTO implements Serializable {

	private String actionUrl; //点击跳转地址
	/**
	 * Count, index and weight are independent Integers; nothing ensures columnIndex falls below
	 * columnCount.
	 */
	private Integer columnCount;
	private Integer columnIndex;
	private Integer columnWeight;
	private String imageUrl;
	/**
	 * Recursive list of the same type, so walking a layout means descending into items until a
	 * node has none or a null list; the list reference is kept as given.
	 */
	private List<AppPageTemplateItemDTO> items;
	private Integer mode; //模板样式，见AppPageTemplateItemModeDTO
	/**
	 * Row settings mirror the column ones and add rowHeight; rowIndex is not checked against
	 * rowCount.
	 */
	private Integer rowCount;
	private Integer rowHeight;
	private Integer rowIndex;
	private Integer rowWeight;
	private String subTitle;
	/**
	 * Colors are plain strings, and the setter enforces no format.
	 */
	private String subTitleColor;
	private Integer subTitleFontSize;
	private Integer subTitlePosition;
	/**
	 * Raw Integer tag with no meaning defined in this class.
	 */
	private Integer tag;
	private String title;
	private String titleColor;
	private Integer titleFontSize;
	/**
	 * Title and subtitle positions are raw Integer codes, unchecked here.
	 */
	private Integer titlePosition;

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public Integer getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(Integer columnCount) {
		this.columnCount = columnCount;
	}

	public Integer getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(Integer columnIndex) {
		this.columnIndex = columnIndex;
	}

	public Integer getColumnWeight() {
		return columnWeight;
	}

	public void setColumnWeight(Integer columnWeight) {
		this.columnWeight = columnWeight;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public List<AppPageTemplateItemDTO> getItems() {
		return items;
	}

	public void setItems(List<AppPageTemplateItemDTO> items) {
		this.items = items;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public Integer getRowCount() {
		return rowCount;
	}

	public void setRowCount(Integer rowCount) {
		this.rowCount = rowCount;
	}

	public Integer getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(Integer rowHeight) {
		this.rowHeight = rowHeight;
	}

	public Integer getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(Integer rowIndex) {
		this.rowIndex = rowIndex;
	}

	public Integer getRowWeight() {
		return rowWeight;
	}

	public void setRowWeight(Integer rowWeight) {
		this.rowWeight = rowWeight;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getSubTitleColor() {
		return subTitleColor;
	}

	public void setSubTitleColor(String subTitleColor) {
		this.subTitleColor = subTitleColor;
	}

	public Integer getSubTitleFontSize() {
		return subTitleFontSize;
	}

	public void setSubTitleFontSize(Integer subTitleFontSize) {
		this.subTitleFontSize = subTitleFontSize;
	}

	public Integer getSubTitlePosition() {
		return subTitlePosition;
	}

	public void setSubTitlePosition(Integer subTitlePosition) {
		this.subTitlePosition = subTitlePosition;
	}

	public Integer getTag() {
		return tag;
	}

	public void setTag(Integer tag) {
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}

	public Integer getTitleFontSize() {
		return titleFontSize;
	}

	public void setTitleFontSize(Integer titleFontSize) {
		this.titleFontSize = titleFontSize;
	}

	public Integer getTitlePosition() {
		return titlePosition;
	}

	public void setTitlePosition(Integer titlePosition) {
		this.titlePosition = titlePosition;
	}
}
