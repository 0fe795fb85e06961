/*
 * Callbacks for adapters with several row layouts: binding, view type, type count, and layout per
 * position.
 */
package com.pelvato.CustomUtil.util.CommonAdapter;

public interface OnMutilViewImp {
    void onViewImp(CommonViewHolder holder, Object item, int position);

    int getItemViewType(int pos, Object item);

    int getViewTypeCount();

    int getLayoutId(int pos, Object item);
}
