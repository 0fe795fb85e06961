/*
 * Binds every row of one layout through an OnViewImp callback supplied at construction, so callers
 * need no subclass of their own.
 */
package com.pelvato.CustomUtil.util.CommonAdapter;

import android.content.Context;

import java.util.ArrayList;

public class CommonSingleItemAdapter<T> extends CommonBaseAdapter {

    private OnViewImp mOnViewImp;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public CommonSingleItemAdapter(Context mContext, ArrayList<T> data, int layoutId, OnViewImp onViewImp) {
        super(mContext, layoutId, data);
        mOnViewImp = onViewImp;
    }

    @Override
    public void convertLogic(CommonViewHolder holder, Object o, int position) {
        // With no callback, or for a null item, the row is returned unbound, so a recycled row
        // keeps the content it showed before.
        if (isNull(mOnViewImp)) {
            return;
        }
        if (!isNull(o)) {
            mOnViewImp.onViewImp(holder, o, position);
        }
    }
}
