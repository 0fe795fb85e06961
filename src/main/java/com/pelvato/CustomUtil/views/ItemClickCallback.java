package com.pelvato.CustomUtil.views;

import android.view.View;

/**
 * LinearLayoutForListView的条目点击回调.
 */
public interface ItemClickCallback {
	/**
	 * @param view 被点击的条目
	 * @param position 条目位置
	 */
	void onItemClick(View view, int position);
}
