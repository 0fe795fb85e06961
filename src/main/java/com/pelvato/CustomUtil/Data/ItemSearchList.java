/*
 * One choice in a search condition: an id, the value shown and the value used when querying. Both
 * values are plain Objects so any type can be shown or sent, and the class is Serializable so it
 * can travel inside its Search.
 */
package com.pelvato.CustomUtil.Data;

import java.io.Serializable;

/**
 * 查询条件的一个选项
 */
public class ItemSearchList implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 选项 id */
	private long id;
	/** 显示的内容 */
	private Object object;
	/** 选项对应的查询值 */
	private Object flag;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getFlag() {
		return flag;
	}

	public void setFlag(Object flag) {
		this.flag = flag;
	}
}
