package com.pelvato.CustomUtil.Data;

/**
 * 信息中心的消息体
 */

public class MsgCenter {
    /**
     * 消息id
     */
    public long msgId;
    /*
    消息内容
     */
    public String msgContent;
    /*
    消息时间
     */
    public long msgTime;
    /*
    消息类型
     */
    public int msgType;
    /*
    消息是否被读
     */
    public boolean isRead;
    /*
    消息附带的数据
     */
    public long msgData;
    /*
    消息标题
     */
    public String msgTitle;
}
