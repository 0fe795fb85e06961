/*
 * Inherits all behaviour from CustomTitleOfScrollView and offers only the constructor taking a
 * Context and an AttributeSet.
 */
package com.pelvato.CustomUtil.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带悬浮栏页面用的ScrollView：滚动时把scrollY交给OnScrollListener，
 * 监听接口与setOnScrollListener沿用CustomTitleOfScrollView.
 */
public class SuspendScrollView extends CustomTitleOfScrollView {

	public SuspendScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
