/*
 * Builds a pull-to-refresh header or footer: a 40dp image beside a column holding a 14sp status
 * label and a hidden 12sp sub-label. The public state methods set the label for the mode and then
 * call the matching abstract hook, so subclasses only drive the image. The constructor calls
 * getDefaultDrawableResId, onLoadingDrawableSet and resetImpl before any subclass field
 * initialisers have run, so those hooks must not depend on subclass fields.
 */
package com.pelvato.CustomUtil.views.PullToFresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;

/**
 * 下拉刷新的头部:左边图片,右边提示文字和上次更新时间
 * 图片的缩放和动画由子类实现
 */
public abstract class LoadingLayout extends FrameLayout {

	protected final ImageView mHeaderImage;
	/** 刷新时的帧动画,子类设置 */
	protected AnimationDrawable animFirst;
	/**
	 * Fixed at construction; it picks both the label set and which edge the content is anchored
	 * to.
	 */
	protected final PullToRefreshBase.Mode mMode;
	protected final PullToRefreshBase.Orientation mScrollDirection;

	private final TextView mHeaderText;
	private final TextView mSubHeaderText;
	private final String mPullLabel;
	private final String mReleaseLabel;
	private final String mRefreshingLabel;

	/**
	 * @param attrs 可为null,没有自定义属性
	 */
	public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
			TypedArray attrs) {
		super(context);
		mMode = mode;
		mScrollDirection = scrollDirection;
		// PULL_FROM_END gets the load-more labels; every other mode gets the pull-down refresh
		// labels.
		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			mPullLabel = "上拉加载更多";
			mReleaseLabel = "松开加载更多";
			mRefreshingLabel = "正在加载...";
		} else {
			mPullLabel = "下拉刷新";
			mReleaseLabel = "松开立即刷新";
			mRefreshingLabel = "正在刷新...";
		}

		LinearLayout inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.HORIZONTAL);
		inner.setGravity(Gravity.CENTER);
		// 40dp square image; at density 2 this is 80 px.
		int size = dp(40);
		mHeaderImage = new ImageView(context);
		mHeaderImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		inner.addView(mHeaderImage, new LinearLayout.LayoutParams(size, size));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(dp(10), 0, 0, 0);
		mHeaderText = new TextView(context);
		mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mSubHeaderText = new TextView(context);
		mSubHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// Hidden until setLastUpdatedLabel receives non-empty text.
		mSubHeaderText.setVisibility(View.GONE);
		texts.addView(mHeaderText);
		texts.addView(mSubHeaderText);
		inner.addView(texts);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// PULL_FROM_END anchors the content to the top edge and every other mode to the bottom
		// edge, so any extra frame height is left empty on the opposite side.
		lp.gravity = mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.TOP | Gravity.CENTER_HORIZONTAL
				: Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		addView(inner, lp);

		// The drawable is shown on the image before the subclass hook receives it, so the hook can
		// start or scale it in place.
		Drawable image = context.getResources().getDrawable(getDefaultDrawableResId());
		mHeaderImage.setImageDrawable(image);
		onLoadingDrawableSet(image);
		// Puts the pull label in place and runs resetImpl, so a new layout starts in the same
		// state as after a refresh.
		reset();
	}

	/**
	 * 头部完全显示时的高度(像素)
	 */
	public final int getContentSize() {
		// Fixed 60dp whatever the content; at density 2 this is 120 px.
		return dp(60);
	}

	/**
	 * 拉动中,scale为拉出高度与头部高度之比
	 */
	public final void onPull(float scale) {
		// Only the subclass reacts to the pull distance; the label is left as it is.
		onPullImpl(scale);
	}

	public final void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
		pullToRefreshImpl();
	}

	public final void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
		releaseToRefreshImpl();
	}

	public final void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		refreshingImpl();
	}

	public final void reset() {
		// Shows the same label as pullToRefresh.
		mHeaderText.setText(mPullLabel);
		resetImpl();
	}

	/**
	 * 上次更新时间,为空时隐藏
	 */
	public void setLastUpdatedLabel(CharSequence label) {
		// Both null and zero-length text hide the sub-label instead of showing an empty line.
		if (label == null || label.length() == 0) {
			mSubHeaderText.setVisibility(View.GONE);
		} else {
			mSubHeaderText.setText(label);
			mSubHeaderText.setVisibility(View.VISIBLE);
		}
	}

	private int dp(int value) {
		// The cast truncates, e.g. 40dp at density 1.33 is 53.2 and becomes 53 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	protected abstract int getDefaultDrawableResId();

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void onPullImpl(float scaleOfLayout);

	protected abstract void pullToRefreshImpl();

	protected abstract void refreshingImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void resetImpl();
}
