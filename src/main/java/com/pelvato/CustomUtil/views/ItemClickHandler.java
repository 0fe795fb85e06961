package com.pelvato.CustomUtil.views;

import android.view.View;

/**
 * LinearLayoutForListView条目的点击处理：读出条目tag里的位置，转给布局的ItemClickCallback.
 */
public class ItemClickHandler implements View.OnClickListener {
	private LinearLayoutForListView mParent;

	public ItemClickHandler(LinearLayoutForListView parent) {
		this.mParent = parent;
	}

	@Override
	public void onClick(View v) {
		// 未设置回调时不处理
		if (mParent.listener != null && v.getTag() instanceof Integer) {
			mParent.listener.onItemClick(v, (Integer) v.getTag());
		}
	}
}
