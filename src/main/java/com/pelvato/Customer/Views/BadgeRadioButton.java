/*
 * RadioButton that draws a small square or circle beside its text after the normal drawing.
 * setBadgeStyle and setBadgeShown change state and request a redraw. onDraw works out the text
 * bounds from the paint and the compound paddings to place the badge.
 */
package com.pelvato.Customer.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 可在文字右上方显示角标（红点）的RadioButton，样式由BadgeBuilder设置.
 * 角标按文字居中显示来定位（按钮gravity为center）.
 */
public class BadgeRadioButton extends RadioButton {
	private BadgeBuilder mBadgeStyle = new BadgeBuilder();
	private boolean mBadgeShown = false;
	private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BadgeRadioButton(Context context) {
		super(context);
	}

	public BadgeRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBadgeStyle(BadgeBuilder builder) {
		// A null builder falls back to the default style, so onDraw never reads a null
		// mBadgeStyle.
		mBadgeStyle = builder != null ? builder : new BadgeBuilder();
		invalidate();
	}

	public void setBadgeShown(boolean shown) {
		if (mBadgeShown != shown) {
			mBadgeShown = shown;
			invalidate();
		}
	}

	public boolean isBadgeShown() {
		return mBadgeShown;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mBadgeShown) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		float size = mBadgeStyle.size * density;
		float distance = mBadgeStyle.distance * density;
		// 文字所在区域（居中）
		float textWidth = getPaint().measureText(getText() == null ? "" : getText().toString());
		Paint.FontMetrics fm = getPaint().getFontMetrics();
		float textHeight = fm.descent - fm.ascent;
		// Assumes the text is centred between the compound paddings. Example: width 200, paddings
		// 0 and text 60 wide give textRight = (200+60)/2 = 130. With distance 4 dp at density 2,
		// the badge then starts at x = 138.
		float textRight = (getWidth() + getCompoundPaddingLeft() - getCompoundPaddingRight() + textWidth) / 2;
		float textTop = (getHeight() + getCompoundPaddingTop() - getCompoundPaddingBottom() - textHeight) / 2;
		float left = textRight + distance;
		float top = mBadgeStyle.alignTop ? textTop : textTop + (textHeight - size) / 2;
		mBadgePaint.setColor(mBadgeStyle.color);
		if (mBadgeStyle.cornerBackground) {
			canvas.drawCircle(left + size / 2, top + size / 2, size / 2, mBadgePaint);
		} else {
			canvas.drawRect(left, top, left + size, top + size, mBadgePaint);
		}
	}
}
