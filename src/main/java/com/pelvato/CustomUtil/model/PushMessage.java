package com.pelvato.CustomUtil.model;

/**
 * 推送消息
 */
public class PushMessage {
	/** 消息类型 */
	public int type;
	/** 消息内容 */
	public String content;
	/** 消息附带的数据 id */
	public long dataId;
}
