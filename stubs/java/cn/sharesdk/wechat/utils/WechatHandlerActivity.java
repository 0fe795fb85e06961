/*
 * Stand-in for ShareSDK's WechatHandlerActivity, the activity WeChat starts to ask the app for
 * data or to show it a message. There is no WeChat here; the activity reads the request from its
 * intent: EXTRA_REQUEST is REQUEST_GET or REQUEST_SHOW and EXTRA_EXT_INFO the extInfo of a
 * WXAppExtendObject message. It hands the message to the matching method and finishes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	public static final String EXTRA_REQUEST = "wx_standin_request";
	public static final String EXTRA_EXT_INFO = "wx_standin_ext_info";
	public static final String REQUEST_GET = "get";
	public static final String REQUEST_SHOW = "show";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handle(getIntent());
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handle(intent);
		finish();
	}

	private void handle(Intent intent) {
		if (intent == null) {
			return;
		}
		String request = intent.getStringExtra(EXTRA_REQUEST);
		WXMediaMessage msg = new WXMediaMessage(new WXAppExtendObject(intent.getStringExtra(EXTRA_EXT_INFO)));
		if (REQUEST_GET.equals(request)) {
			onGetMessageFromWXReq(msg);
		} else if (REQUEST_SHOW.equals(request)) {
			onShowMessageFromWXReq(msg);
		}
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
