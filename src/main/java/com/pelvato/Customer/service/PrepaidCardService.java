package com.pelvato.Customer.service;

import android.content.Context;

/**
 * 储值卡服务。推送绑定成功后由 MyPushMessageReceiver 创建；
 * 它的查询方法只有未编入的 ActivityCardDetailV2 调用，故此处只有构造。
 */
public class PrepaidCardService {

	private Context mContext;

	public PrepaidCardService(Context context) {
		mContext = context;
	}
}
