/*
 * Holds a divider's orientation, its height in pixels and a solid ColorDrawable of the given
 * colour. DividerListView reads these through package-private getters and uses only the VERTICAL
 * case.
 */
package com.pelvato.CustomUtil.views.refreshview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * 列表行间的分隔线：方向（1 为竖直列表）、高度（像素）、颜色
 */
public class RecycleViewDivider {

    public static final int VERTICAL = 1;

    private final int mOrientation;
    private final int mDividerHeight;
    private final Drawable mDivider;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        // dividerColor is an ARGB int, e.g. 0xFFDDDDDD for opaque light grey.
        mDivider = new ColorDrawable(dividerColor);
    }

    int getOrientation() {
        return mOrientation;
    }

    int getDividerHeight() {
        return mDividerHeight;
    }

    Drawable getDivider() {
        return mDivider;
    }

}
