/*
 * Shows a drawable through an image matrix built from two parts: a base matrix that fits the whole
 * image centred in the padded view, and a gesture matrix for pinch, double-tap and drag. Each
 * gesture edits the gesture matrix and then calls applyMatrix, which shifts it so the image is
 * centred when smaller than the view and leaves no gap when larger, then sets base followed by
 * gesture as the image matrix. Touch handling also decides when the parent may intercept, so that
 * swipes reach an outer pager when the image is not zoomed or is at a side edge.
 */
package com.pelvato.CustomUtil.views.dragImage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片控件：图片先按控件大小居中适配，双指缩放(1~3倍)，双击放大/还原，
 * 放大后可拖动；拖到图片左右边缘时把滑动交还给外层ViewPager.
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	// 适配控件的基础矩阵
	private final Matrix mBaseMatrix = new Matrix();
	// 手势产生的缩放、平移
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mRect = new RectF();
	private final float[] mValues = new float[9];
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without the MATRIX scale type, ImageView ignores setImageMatrix.
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamp example: at scale 2.5 a factor of 1.5 would give 3.75, so the factor
				// becomes 1.2 and the result is exactly 3.
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// 限制在1~MAX_SCALE之间
				if (scale * factor > MAX_SCALE) {
					factor = MAX_SCALE / scale;
				} else if (scale * factor < 1f) {
					factor = 1f / scale;
				}
				mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Drags are ignored during a pinch so the two detectors do not both move the
				// image.
				if (mScaleDetector.isInProgress()) {
					return false;
				}
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				// 已到左右边缘（或未放大）时让ViewPager接手翻页
				RectF rect = getDisplayRect();
				// Negative distanceX means the finger moves right; with the left image edge
				// already at or inside the view, that move can only be a page swipe. The rect is
				// read after applyMatrix has clamped it.
				boolean atLeft = rect.left >= 0 && distanceX < 0;
				boolean atRight = rect.right <= getWidth() && distanceX > 0;
				if (getScale() <= 1f || atLeft || atRight) {
					// The parent may then take over from a later event of the same gesture.
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// 放大时双击还原，否则以点击处为中心放大
				if (getScale() > 1f) {
					// Clearing the gesture matrix returns to the plain fit; applyMatrix then
					// recentres.
					mSuppMatrix.reset();
				} else {
					mSuppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Fires only once the tap is known not to be the first half of a double tap.
				return performClick();
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造时也会调用，此时字段还未初始化
		if (mSuppMatrix != null) {
			updateBaseMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A size change recomputes the fit and discards any zoom or pan.
		updateBaseMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// 放大状态下先不让ViewPager拦截，拖到边缘时再交还
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
		} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			// A second finger always blocks the parent so the pinch is not taken as a page swipe.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Always consumes the event so the view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * 按控件大小把图片居中缩放到完整显示，并清掉手势缩放
	 */
	private void updateBaseMatrix() {
		Drawable d = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Both matrices are cleared first; if the view or drawable has no size yet, the base stays
		// identity.
		mSuppMatrix.reset();
		mBaseMatrix.reset();
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// Fit example: a 400×200 image in a 200×300 view scales by 0.5 to 200×100 and is
			// offset 100 px down.
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private float getScale() {
		mSuppMatrix.getValues(mValues);
		// Only the X scale is read; every postScale here uses equal X and Y factors.
		return mValues[Matrix.MSCALE_X];
	}

	/**
	 * 当前图片在控件上的显示区域
	 */
	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			mRect.setEmpty();
			return mRect;
		}
		// Same composition as in applyMatrix; mRect is reused, so the returned rect is overwritten
		// by the next call.
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDrawMatrix.mapRect(mRect);
		return mRect;
	}

	/**
	 * 修正边界：图片小于控件时居中，大于控件时不留空白；然后应用到控件
	 */
	private void applyMatrix() {
		RectF rect = getDisplayRect();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		float dx = 0, dy = 0;
		// Example: in a 300 px wide view, a 200 px image at left 20 gets dx = 50 − 20 = 30 to
		// centre it; a 600 px image at left 10 gets dx = −10 to close the gap.
		if (rect.width() <= viewWidth) {
			dx = (viewWidth - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < viewWidth) {
			dx = viewWidth - rect.right;
		}
		if (rect.height() <= viewHeight) {
			dy = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			dy = viewHeight - rect.bottom;
		}
		mSuppMatrix.postTranslate(dx, dy);
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		setImageMatrix(mDrawMatrix);
	}
}
