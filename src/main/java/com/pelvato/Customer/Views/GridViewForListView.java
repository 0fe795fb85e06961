/*
 * Grid view that reports the full height of all its rows instead of a height bounded by its
 * parent, by replacing the height spec in onMeasure. Each measure pass also makes it
 * non-focusable.
 */
package com.pelvato.Customer.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewForListView extends GridView {

	public GridViewForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewForListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度AT_MOST测量，使所有条目完整展开
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);

		setFocusable(false);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
