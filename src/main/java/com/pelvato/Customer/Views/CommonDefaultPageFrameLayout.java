/*
 * FrameLayout with only the two standard constructors and no behaviour of its own, which lets it
 * be named in XML layouts.
 */
package com.pelvato.Customer.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 列表无数据/加载失败时的默认页容器：内容（图片、提示文字）由布局给出，页面控制其显示和隐藏.
 */
public class CommonDefaultPageFrameLayout extends FrameLayout {

	public CommonDefaultPageFrameLayout(Context context) {
		super(context);
	}

	public CommonDefaultPageFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
