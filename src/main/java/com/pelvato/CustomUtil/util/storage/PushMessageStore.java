/*
 * Copies a push message's type, content and data id into a MsgCenter record and hands it to
 * newMessageUnRead on a fresh OperateDB for each save.
 */
package com.pelvato.CustomUtil.util.storage;

import android.content.Context;

import com.pelvato.CustomUtil.Data.MsgCenter;
import com.pelvato.CustomUtil.model.PushMessage;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;

/**
 * 推送消息存入消息中心（未读）
 */
public class PushMessageStore {

	private final Context mContext;

	public PushMessageStore(Context context) {
		mContext = context;
	}

	public void save(PushMessage message) {
		MsgCenter msg = new MsgCenter();
		msg.msgType = message.type;
		msg.msgContent = message.content;
		msg.msgData = message.dataId;
		new OperateDB(mContext).newMessageUnRead(msg);
	}
}
