/*
 * Wraps ViewPager's intercept and touch handling so that an IllegalArgumentException thrown inside
 * either becomes false; other exceptions still propagate.
 */
package com.pelvato.CustomUtil.views.dragImage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放可缩放图片(PhotoView)的ViewPager：多指缩放时ViewPager会因触点序号越界抛出
 * IllegalArgumentException，这里吞掉该异常，当作本次不拦截/不处理.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// false means this event is neither intercepted nor consumed by the pager.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
