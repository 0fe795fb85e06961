/*
 * A horizontal row of indicator dots, one per image, where the enabled state marks the current
 * one.
 */
package com.pelvato.CustomUtil.views.advertisement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 广告点控制器
 * 
 */
public class AdvertisementPoints extends LinearLayout {
    private Context mContext;

    public AdvertisementPoints(Context context) {
        super(context);
        mContext = context;
    }

    public AdvertisementPoints(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AdvertisementPoints(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Rebuilds the dots. Each is a square view of dissmens pixels with resId as its background,
     * and each after the first sits three times that size from its neighbour, e.g. 24 px for 8 px
     * dots. With count 0 or 1 the row is left empty. pyCurItem is 1-based and must be between 1
     * and count; null means the first dot.
     */
    public AdvertisementPoints initPoints(int count, int dissmens, int resId, Integer pyCurItem) {
        removeAllViews();
        if (count <= 1) {
            return this;
        }

        if (pyCurItem == null) {
            pyCurItem = 1;
        }

        LayoutParams params = new LayoutParams(dissmens, dissmens);//圆点的宽度，高度
        for (int i = 0; i < count; i++) {
            params = new LayoutParams(dissmens, dissmens);
            View view = new View(mContext);
            view.setBackgroundResource(resId);
            view.setEnabled(false);
            if (!(i == 0))
                params.leftMargin = dissmens * 3;//这里定义修改圆点之间的边距
            view.setLayoutParams(params);
            addView(view);
        }

        getChildAt(pyCurItem - 1).setEnabled(true);
        return this;
    }
}
