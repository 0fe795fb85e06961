/*
 * Stand-in for ShareSDK's OnekeyShare share panel, which can't be had here. show() gives the
 * content to the system's share chooser (ACTION_SEND, text/plain): subject = title, text = text
 * followed by the url. Before that, the app's ShareContentCustomizeCallback is called once, with
 * the platform set by setPlatform, or else with the platform SYSTEM_SHARE. The panel's own extra
 * buttons (setCustomerLogo) can't be put in the system chooser and are not shown.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {

	public static final String SYSTEM_SHARE = "SystemShare";

	private String mPlatform;
	private String mTitle;
	private String mText;
	private String mUrl;
	private ShareContentCustomizeCallback mCallback;

	public void disableSSOWhenAuthorize() {
	}

	public void setPlatform(String platform) {
		mPlatform = platform;
	}

	public void setSilent(boolean silent) {
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		mText = text;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		mCallback = callback;
	}

	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
	}

	public void show(Context context) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(mTitle);
		params.setText(mText);
		params.setUrl(mUrl);
		if (mCallback != null) {
			mCallback.onShare(new Platform(mPlatform != null ? mPlatform : SYSTEM_SHARE), params);
		}

		String text = params.getText() == null ? "" : params.getText();
		if (!TextUtils.isEmpty(params.getUrl())) {
			text = TextUtils.isEmpty(text) ? params.getUrl() : text + " " + params.getUrl();
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (params.getTitle() != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
		}
		send.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, params.getTitle());
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
