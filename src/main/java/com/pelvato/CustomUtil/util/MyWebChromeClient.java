/*
 * Mirrors a WebView's load progress on an optional ProgressBar, showing the bar while progress is
 * below 100 and hiding it at 100.
 */
package com.pelvato.CustomUtil.util;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 网页加载进度显示在进度条上，加载完隐藏
 */
public class MyWebChromeClient extends WebChromeClient {

	private ProgressBar mProgressBar;

	public void setRealProgress(ProgressBar progressBar) {
		mProgressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// With no bar set, progress updates are ignored.
		if (mProgressBar == null) {
			return;
		}
		if (newProgress >= 100) {
			mProgressBar.setVisibility(View.GONE);
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.setProgress(newProgress);
		}
	}
}
