/*
 * A ViewPager that keeps horizontal swipes from being taken by its parent. ACTION_DOWN records the
 * start point, and each move compares sideways and vertical travel from it. Every event then goes
 * on to the normal ViewPager dispatch.
 */
package com.pelvato.CustomUtil.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MallViewPagerUtil extends ViewPager {
    private float startX = 0;
    private float startY = 0;

    public MallViewPagerUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MallViewPagerUtil(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float endX = ev.getX();
                float endY = ev.getY();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                // Example: 60 px sideways and 15 px down gives 45, which is over 40, so the parent
                // stops intercepting for the rest of this gesture.
                if (distanceX - distanceY > 40) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
