/*
 * One callback that binds an item into its row's holder.
 */
package com.pelvato.CustomUtil.util.CommonAdapter;

public interface OnViewImp {
    void onViewImp(CommonViewHolder holder, Object item, int position);
}
