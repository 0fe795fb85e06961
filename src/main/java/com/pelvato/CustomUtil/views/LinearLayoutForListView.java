/*
 * Renders every item of a BaseAdapter as a direct child of this LinearLayout instead of in a
 * recycling list. setAdapter rebuilds all children, tags each with its position and gives it an
 * ItemClickHandler built on this layout.
 */
package com.pelvato.CustomUtil.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout {

	BaseAdapter adapter;
	ItemClickCallback listener = null;

	public LinearLayoutForListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLayoutForListView(Context context) {
		super(context);
	}

	public final void setAdapter(BaseAdapter baseAdapter) {
		this.adapter = baseAdapter;
		// A null adapter is stored, but the existing children are left in place.
		if (adapter != null) {
			int count = adapter.getCount();
			removeAllViews();
			for (int i = 0; i < count; i++) {
				View v = adapter.getView(i, null, null);
				v.setTag(i);
				// 设置监听器
				v.setOnClickListener(new ItemClickHandler(this));
				addView(v, i);
			}
		}
	}
}
