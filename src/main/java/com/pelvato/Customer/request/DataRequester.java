package com.pelvato.Customer.request;

import android.content.Context;
import android.os.Message;
import android.widget.ProgressBar;

import com.pelvato.Customer.net.NetService;

/**
 * 异步请求，结果发送到传入的 Message：
 * 成功 arg1 = 0，obj 为数据；失败 arg1 为错误码，obj 为错误信息（网络不可用时 arg1 = 55）
 */
public class DataRequester {

	private NetService mNetService;

	public DataRequester(Context context) {
		mNetService = new NetService(context);
	}

	/** 刷新：检查我的资产是否有更新，obj 为 Map<String, Integer> */
	public void requestRefresh(Message callback, ProgressBar bar) {
		mNetService.getUpdataStatus(callback, bar);
	}
}
