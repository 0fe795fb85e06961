/*
 * Stand-in for the WeChat app-extend media object: extra information WeChat passes back to the
 * app that shared it.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;

	public WXAppExtendObject() {
	}

	public WXAppExtendObject(String extInfo) {
		this.extInfo = extInfo;
	}
}
