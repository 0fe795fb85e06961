/*
 * Stacks a list and a centred grey 15sp label in a frame, both filling it. Once setEmptyView has
 * been called, the list shows the label whenever its adapter is empty. The refresh and load-more
 * flags are only stored; nothing in this class reads them.
 */
package com.pelvato.CustomUtil.views.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带空页面提示的列表控件。下拉刷新、上拉加载的开关只记下状态，本控件不做刷新。
 */
public class CommonRefreshView extends FrameLayout {

    private final DividerListView mListView;
    private final TextView mEmptyView;
    private boolean mRefreshEnable = true;
    private boolean mLoadMoreEnable = true;

    public CommonRefreshView(Context context) {
        this(context, null);
    }

    public CommonRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new DividerListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEmptyView = new TextView(context);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setTextColor(Color.parseColor("#999999"));
        mEmptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Stays hidden until setEmptyView hands it to the list, which from then on switches its
        // visibility.
        mEmptyView.setVisibility(GONE);
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns the inner DividerListView so callers can add a divider or listeners.
     */
    public DividerListView getRecyclerView() {
        return mListView;
    }

    public void setAdapter(CommonBaseAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    /**
     * 列表为空时显示的文字
     */
    public void setEmptyView(String text) {
        mEmptyView.setText(text);
        // ListView swaps its own visibility with this label's as the adapter becomes empty or
        // non-empty.
        mListView.setEmptyView(mEmptyView);
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    /**
     * 可加分隔线的 ListView
     */
    public static class DividerListView extends ListView {

        public DividerListView(Context context) {
            super(context);
        }

        /**
         * 竖直列表用分隔线的颜色和高度作行间线
         */
        public void addItemDecoration(RecycleViewDivider divider) {
            // Dividers of any other orientation are ignored and leave the current divider as it
            // is.
            if (divider.getOrientation() == RecycleViewDivider.VERTICAL) {
                setDivider(divider.getDivider());
                setDividerHeight(divider.getDividerHeight());
            }
        }
    }

}
