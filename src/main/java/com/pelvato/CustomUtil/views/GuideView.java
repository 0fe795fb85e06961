package com.pelvato.CustomUtil.views;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 首次进入页面时的引导层：盖满整个窗口的半透明底色，在目标控件处挖出一块（圆角矩形）露出目标，
 * 在目标的上方或下方放一张引导图；点击引导层回调OnClickCallback（未设回调时直接隐藏）.
 */
public class GuideView extends RelativeLayout implements View.OnClickListener {
	private Activity mActivity;
	// 要露出的目标控件
	private View mTargetView;
	// 引导图
	private View mCustomGuideView;
	private Direction mDirection = Direction.BOTTOM;
	private MyShape mShape = MyShape.RECTANGULAR;
	private int mOffsetX;
	private int mOffsetY;
	private int mRadius;
	private int mBgColor = 0xcc000000;
	private OnClickCallback mOnClickCallback;

	private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// 目标在引导层上的位置
	private final RectF mTargetRect = new RectF();

	/**
	 * 引导图相对目标的位置
	 */
	public enum Direction {
		TOP, BOTTOM
	}

	/**
	 * 挖空的形状
	 */
	public enum MyShape {
		RECTANGULAR
	}

	public interface OnClickCallback {
		void onClickedGuideView();
	}

	private GuideView(Activity activity) {
		super(activity);
		mActivity = activity;
		setWillNotDraw(false);
		setOnClickListener(this);
		mClearPaint.setColor(Color.TRANSPARENT);
		mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	/**
	 * 显示：加到窗口最上层
	 */
	public void show() {
		if (getParent() == null) {
			ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
			decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 隐藏：从窗口移除
	 */
	public void hide() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (mOnClickCallback != null) {
			mOnClickCallback.onClickedGuideView();
		} else {
			hide();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mTargetView == null) {
			return;
		}
		// 目标的位置换算到引导层坐标
		int[] target = new int[2];
		int[] self = new int[2];
		mTargetView.getLocationInWindow(target);
		getLocationInWindow(self);
		float left = target[0] - self[0];
		float top = target[1] - self[1];
		mTargetRect.set(left, top, left + mTargetView.getWidth(), top + mTargetView.getHeight());
		// 引导图放在目标下方或上方，偏移量向右、向远离目标的方向
		if (mCustomGuideView != null) {
			int w = mCustomGuideView.getMeasuredWidth();
			int h = mCustomGuideView.getMeasuredHeight();
			int x = (int) mTargetRect.left + mOffsetX;
			int y;
			if (mDirection == Direction.TOP) {
				y = (int) mTargetRect.top - mOffsetY - h;
			} else {
				y = (int) mTargetRect.bottom + mOffsetY;
			}
			mCustomGuideView.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		canvas.drawColor(mBgColor);
		if (mShape == MyShape.RECTANGULAR) {
			canvas.drawRoundRect(mTargetRect, mRadius, mRadius, mClearPaint);
		}
		canvas.restoreToCount(layer);
	}

	/**
	 * 链式创建引导层
	 */
	public static class Builder {
		private GuideView mGuideView;

		private Builder(Activity activity) {
			mGuideView = new GuideView(activity);
		}

		public static Builder newInstance(Activity activity) {
			return new Builder(activity);
		}

		public Builder setTargetView(View target) {
			mGuideView.mTargetView = target;
			return this;
		}

		public Builder setCustomGuideView(View view) {
			mGuideView.mCustomGuideView = view;
			return this;
		}

		public Builder setDirction(Direction direction) {
			mGuideView.mDirection = direction;
			return this;
		}

		public Builder setShape(MyShape shape) {
			mGuideView.mShape = shape;
			return this;
		}

		public Builder setOffset(int x, int y) {
			mGuideView.mOffsetX = x;
			mGuideView.mOffsetY = y;
			return this;
		}

		public Builder setRadius(int radius) {
			mGuideView.mRadius = radius;
			return this;
		}

		public Builder setBgColor(int color) {
			mGuideView.mBgColor = color;
			return this;
		}

		public Builder setOnclickListener(OnClickCallback callback) {
			mGuideView.mOnClickCallback = callback;
			return this;
		}

		public GuideView build() {
			if (mGuideView.mCustomGuideView != null) {
				mGuideView.addView(mGuideView.mCustomGuideView);
			}
			return mGuideView;
		}
	}
}
