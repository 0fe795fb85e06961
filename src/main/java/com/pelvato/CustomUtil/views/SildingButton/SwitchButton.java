/*
 * Draws a rounded track over the padded area, green when checked and grey otherwise, with a white
 * round knob at the right end when checked and at the left end when not. CompoundButton supplies
 * the click toggling, the checked state and the listeners, and onDraw reads isChecked on each
 * pass.
 */
package com.pelvato.CustomUtil.views.SildingButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 滑动开关：点击切换选中状态，选中时滑块在右、底色为绿色，未选中时滑块在左、底色为灰色.
 * 选中状态与监听沿用CompoundButton（isChecked/setChecked/setOnCheckedChangeListener）.
 */
public class SwitchButton extends CompoundButton {
	// 默认大小(dp)
	private static final int DEFAULT_WIDTH = 50;
	private static final int DEFAULT_HEIGHT = 30;
	private static final int COLOR_ON = Color.parseColor("#4cd964");
	private static final int COLOR_OFF = Color.parseColor("#dddddd");

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// Removes the default check mark so only the custom track and knob are drawn.
		setButtonDrawable(null);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// 状态变化后重画滑块
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// wrap_content gives 50dp × 30dp (100 × 60 px at density 2); an exact size from the parent
		// wins.
		int width = resolveSize((int) (DEFAULT_WIDTH * density), widthMeasureSpec);
		int height = resolveSize((int) (DEFAULT_HEIGHT * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float left = getPaddingLeft();
		float top = getPaddingTop();
		// Half the height makes the track ends semicircular, and the knob centre sits one radius
		// in from the chosen end.
		float radius = height / 2;
		// 底色
		mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		mRect.set(left, top, left + width, top + height);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		// 滑块
		float inset = height / 15;
		float cx = isChecked() ? left + width - radius : left + radius;
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, top + radius, radius - inset, mPaint);
	}
}
