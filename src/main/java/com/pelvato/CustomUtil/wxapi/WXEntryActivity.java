/*
 * Handles requests that the WeChat client sends through the ShareSDK handler activity. A data
 * request only relaunches this app through its own launch intent. A shown message toasts its
 * extension info, but only when it carries an app-extend object.
 */
package com.pelvato.CustomUtil.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信客户端回调
 * 
 * 
 */
public class WXEntryActivity extends WechatHandlerActivity {

	/**
	 * 处理微信发出的向第三方应用请求数据
	 * <p/>
	 * 由于微信和ShareSDK没关系，所以此向第三方应用程序请求数据,这里的实现仅仅是打开应用程序
	 * */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	/**
	 * 处理微信向第三方应用发起的消息请求
	 * <p/>
	 * 微信向第三方应用程序发出的消息，此接口可以通知应用程序更新UI等。
	 * */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// The instanceof check guards the cast below; messages that are null, lack a media object
		// or hold another media type are ignored.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

}
