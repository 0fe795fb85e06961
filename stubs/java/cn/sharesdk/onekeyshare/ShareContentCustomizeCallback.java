/*
 * Stand-in for ShareSDK's ShareContentCustomizeCallback: lets the app change the content for
 * the platform it goes to, just before it is shared.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
