/*
 * This ScrollView stops intercepting a gesture once its accumulated horizontal movement exceeds
 * its vertical movement, so horizontally scrolling children receive the moves.
 */
package com.pelvato.CustomUtil.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 横向滑动距离大于纵向滑动距离时不拦截触摸事件的ScrollView
 */
public class ScrollViewExtend extends ScrollView {
    /**
     * Distances are sums of absolute per-event deltas since the last ACTION_DOWN, not net
     * displacement.
     */
    private float xDistance, yDistance, xLast, yLast;

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent inEvent) {
        switch (inEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

                xDistance = yDistance = 0F;
                xLast = inEvent.getX();
                yLast = inEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                final float curX = inEvent.getX();
                final float curY = inEvent.getY();

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // For example, moves of (5,2) then (4,3) give x 9 against y 5, so the gesture is
                // left to the children; otherwise normal ScrollView interception applies.
                if (xDistance > yDistance) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(inEvent);
    }
}
