/*
 * A ScrollView that switches a header view between a transparent and an opaque background as the
 * scroll passes 50 dp. On each scroll change it first updates the header, then reports the new
 * vertical offset to an optional listener. Two flags remember the last state, so background
 * changes, fades and colour callbacks fire only when the threshold is crossed. Nothing changes
 * until setView supplies the header, and setType picks white (1) or black (2).
 */
package com.pelvato.CustomUtil.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.pelvato.CustomUtil.R;
import com.pelvato.CustomUtil.util.Util;

/**
 * 描述：滚动头部通用ScrollView.
 */
public class CustomTitleOfScrollView extends ScrollView {
    private OnScrollListener onScrollListener;
    private ColorChangeImp colorChangeImp;
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setColorChangeListener(ColorChangeImp colorChangeImp) {
        this.colorChangeImp = colorChangeImp;
    }

    private View view;
    private int height;// 超过这个值执行设置View背景
    private static final int ANIMATION_DURATION = 300;
    private int mType;
    private boolean isSetBackground = false; // 是否应该设置View背景.
    private boolean isSetAlpha = false; // 是否应该设置View为透明.
    private Context mContext;

    public CustomTitleOfScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The threshold is converted from 50 dp to pixels for the screen density, e.g. 150 px at
        // density 3.
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        return result;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        setViewBackground();
        super.onScrollChanged(l, t, oldl, oldt);

        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }

    // 设置View背景;如果超过一个阀值的话,应该背景为白色或黑色;否则设置为透明.
    private void setViewBackground() {
        // Exactly 50 dp of scroll still counts as transparent; the header turns opaque only beyond
        // it.
        if (getScrollY() > height) {
            if (view != null && !isSetBackground) {

                // A type other than 1 or 2 leaves the background as it was, but still sets the
                // flags and reports the header as not transparent.
                if (mType == 1) {
                    view.setBackgroundResource(R.color.white);
                    Util.getAlphaAnimation0to1(view, ANIMATION_DURATION);
                } else if (mType == 2) {
                    view.setBackgroundResource(R.color.black);
                    Util.getAlphaAnimation0to1(view, ANIMATION_DURATION);
                }
                isSetBackground = true;
                isSetAlpha = false;
                if (colorChangeImp != null) {
                    colorChangeImp.colorChangeToAlpha(false);
                }
            }

        } else {
            // Both flags start false, so the first call below the threshold sets the transparent
            // background and reports it once.
            if (view != null && !isSetAlpha) {
                view.setBackgroundResource(R.color.transparent);
                isSetBackground = false;
                isSetAlpha = true;
                if (colorChangeImp != null) {
                    colorChangeImp.colorChangeToAlpha(true);
                }
            }
        }
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setType(int type) {
        mType = type;
    }
    
    /**
     * 描述：滚动监听器.
     */
    public interface OnScrollListener {
        public void onScroll(int scrollY);
    }

    /**
     * 描述：接收头部透明状态变化的接口,参数为真表示头部变为透明.
     */
    public interface ColorChangeImp {
        public void colorChangeToAlpha(boolean isAlpha);
    }
}
