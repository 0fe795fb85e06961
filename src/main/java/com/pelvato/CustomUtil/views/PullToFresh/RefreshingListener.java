package com.pelvato.CustomUtil.views.PullToFresh;

import android.view.View;

/**
 * 下拉刷新开始时回调
 */
public interface RefreshingListener {

	/**
	 * @param view 开始刷新的下拉刷新控件
	 */
	void onRefreshStarted(View view);
}
