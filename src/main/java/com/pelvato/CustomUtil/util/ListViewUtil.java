/*
 * Sets a list's or grid's layout height to the full height of all its rows, so the whole list
 * shows without scrolling of its own. Heights are measured by building every row view from the
 * adapter. Call it after the adapter is set and again whenever the data changes; with no adapter,
 * nothing changes.
 */
package com.pelvato.CustomUtil.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 列表放在 ScrollView 里时，按全部子项算出高度，让列表整个展开
 */
public class ListViewUtil {

	private ListViewUtil() {
	}

	/** ListView 高度 = 所有子项高度 + 分割线 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Before layout the list's width is 0, so items are measured with no width limit; after
		// layout they are limited to the list's width.
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), listView.getWidth() > 0
				? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh, without a recycled view, so the cost grows with the item
			// count.
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			total += item.getMeasuredHeight();
		}
		if (adapter.getCount() > 1) {
			// Example: 3 rows of 40px with a 2px divider give 120 + 2*2 = 124, before padding.
			total += listView.getDividerHeight() * (adapter.getCount() - 1);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			// The height given here is replaced just below.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, total);
		}
		params.height = total + listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}

	/** GridView 高度 = 每行最高子项之和 + 行间距，numColumns 为列数 */
	public static void setGridViewHeight(GridView gridView, int numColumns) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null || numColumns <= 0) {
			return;
		}
		int count = adapter.getCount();
		// Rounds up: 7 items in 3 columns make 3 rows, holding items 0-2, 3-5 and 6.
		int rows = (count + numColumns - 1) / numColumns;
		int total = 0;
		for (int row = 0; row < rows; row++) {
			int rowHeight = 0;
			for (int i = row * numColumns; i < Math.min(count, (row + 1) * numColumns); i++) {
				View item = adapter.getView(i, null, gridView);
				item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				// A row is as tall as its tallest item.
				rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
			}
			total += rowHeight;
		}
		if (rows > 1) {
			total += gridView.getVerticalSpacing() * (rows - 1);
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, total);
		}
		params.height = total + gridView.getPaddingTop() + gridView.getPaddingBottom();
		gridView.setLayoutParams(params);
	}
}
