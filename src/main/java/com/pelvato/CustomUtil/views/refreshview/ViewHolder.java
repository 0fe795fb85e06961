/*
 * Finds a row's children by id and caches each result in a SparseArray, so later calls for the
 * same id return the cached view.
 */
package com.pelvato.CustomUtil.views.refreshview;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的控件缓存，按 id 取行内控件
 */
public class ViewHolder {

    private final View mItemView;
    private final SparseArray<View> mViews = new SparseArray<View>();

    public ViewHolder(View itemView) {
        mItemView = itemView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id is stored as null and is therefore searched for again on every call.
        if (view == null) {
            view = mItemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

}
