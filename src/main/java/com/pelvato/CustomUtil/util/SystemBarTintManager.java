/*
 * Paints behind a translucent status bar by inserting a plain View at the top of the window's
 * decor view, sized to the platform status bar height. The window flags are read once, in the
 * constructor. The tint view is created only when FLAG_TRANSLUCENT_STATUS is already set, so that
 * flag must be set before construction; otherwise the setters do nothing. SystemBarConfig reads
 * the status and navigation bar heights from platform dimension resources, so callers can pad
 * their content.
 */
package com.pelvato.CustomUtil.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏：窗口设了半透明状态栏后，在状态栏位置垫一块可着色的 View
 */
public class SystemBarTintManager {

	private final SystemBarConfig mConfig;
	/**
	 * Captured at construction; changing the flags later does not create the view.
	 */
	private final boolean mStatusBarAvailable;
	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		Window win = activity.getWindow();
		int flags = win.getAttributes().flags;
		mStatusBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
		boolean navTranslucent = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
		mConfig = new SystemBarConfig(activity, navTranslucent);
		if (mStatusBarAvailable) {
			mStatusBarTintView = new View(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, mConfig.getStatusBarHeight());
			params.gravity = Gravity.TOP;
			mStatusBarTintView.setLayoutParams(params);
			// Starts hidden; setStatusBarTintEnabled(true) shows it.
			mStatusBarTintView.setVisibility(View.GONE);
			((ViewGroup) win.getDecorView()).addView(mStatusBarTintView);
		}
	}

	/** 显示或隐藏状态栏着色（窗口没设半透明状态栏时无效） */
	public void setStatusBarTintEnabled(boolean enabled) {
		if (mStatusBarTintView != null) {
			mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	/** 状态栏着色用的资源（颜色或图片） */
	public void setStatusBarTintResource(int res) {
		if (mStatusBarTintView != null) {
			mStatusBarTintView.setBackgroundResource(res);
		}
	}

	public SystemBarConfig getConfig() {
		return mConfig;
	}

	/** 系统栏尺寸 */
	public static class SystemBarConfig {
		private final Activity mActivity;
		private final int mStatusBarHeight;
		private final int mNavigationBarHeight;

		SystemBarConfig(Activity activity, boolean navTranslucent) {
			mActivity = activity;
			Resources res = activity.getResources();
			mStatusBarHeight = getInternalDimension(res, "status_bar_height");
			// The navigation bar height is counted only when that bar is translucent; otherwise
			// the inset is 0.
			mNavigationBarHeight = navTranslucent ? getInternalDimension(res, "navigation_bar_height") : 0;
		}

		int getStatusBarHeight() {
			return mStatusBarHeight;
		}

		/** 内容顶部要让出的高度：状态栏，withActionBar 时再加标题栏 */
		public int getPixelInsetTop(boolean withActionBar) {
			// For example, a 72 px status bar plus a 168 px action bar gives 240 when
			// withActionBar is true.
			return mStatusBarHeight + (withActionBar ? getActionBarHeight() : 0);
		}

		/** 内容底部要让出的高度：导航栏半透明时为导航栏高度，否则 0 */
		public int getPixelInsetBottom() {
			return mNavigationBarHeight;
		}

		private int getActionBarHeight() {
			TypedValue tv = new TypedValue();
			// Resolves the theme's action bar size, and returns 0 when the theme does not define
			// it.
			if (mActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
				return TypedValue.complexToDimensionPixelSize(tv.data, mActivity.getResources().getDisplayMetrics());
			}
			return 0;
		}

		private static int getInternalDimension(Resources res, String name) {
			// Looks up the named dimen in the android package; a missing id gives 0 instead of an
			// exception.
			int id = res.getIdentifier(name, "dimen", "android");
			return id > 0 ? res.getDimensionPixelSize(id) : 0;
		}
	}
}
