/*
 * Describes one search condition for a filter screen: its title, how it is shown, the choices it
 * offers and either the chosen choice or a date range. The fields are independent, and nothing
 * here checks that selectedId lies inside objectList or that startDate comes before endDate. It is
 * Serializable, so its list items must be serializable too, which ItemSearchList is.
 */
package com.pelvato.CustomUtil.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 一项查询条件：标题、显示类型、选项及选中项或起止日期
 */
public class Search implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 标题 */
	private String title;
	/** 显示类型（2 为标签选择） */
	private int viewType;
	/** 选项 */
	private List<ItemSearchList> objectList;
	/** 选中的选项位置 */
	private int selectedId;
	/** 开始日期 */
	private Date startDate;
	/** 结束日期 */
	private Date endDate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public List<ItemSearchList> getObjectList() {
		return objectList;
	}

	public void setObjectList(List<ItemSearchList> objectList) {
		this.objectList = objectList;
	}

	public int getSelectedId() {
		return selectedId;
	}

	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
