/*
 * Shows a text tip in its own window beside an anchor view, using WindowManager directly.
 * showHelper builds window params with the anchor's window token. findViewLocation then picks the
 * screen quadrant of a corner point of the anchor and sets gravity, offsets and the matching arrow
 * background. It wraps a TextView in a HelperViewContainer and adds that as a window. The
 * container closes the tip on a touch outside it or on Back, and mIsShowing together with
 * mHelperView track the single tip an instance shows at a time.
 */
package com.pelvato.CustomUtil.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvato.CustomUtil.R;

public class PopHelperView {
    private Context mContext;
    private int[] mDrawingLocation = new int[2];
    private int[] mScreenLocation = new int[2];
    private View mHelperView;
    private WindowManager mWindowManager;
    /**
     * Pixel gap between the anchor point and the bubble, also taken off the half-window width and
     * height that size the bubble.
     */
    private static int MARGIN = 5;
    // 设置显示的窗口类型
    private int mWindowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
    /**
     * Set only by the three-argument showHelper and kept afterwards, so later two-argument calls
     * reuse it.
     */
    private OptionSetting mSetting;
    /**
     * True after a tip window is added and false after dismiss; dismiss does nothing while it is
     * false.
     */
    private boolean mIsShowing;

    public PopHelperView(Context context) {
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public void showHelper(String content, View anchor) {
        // With no window manager or no anchor, nothing is shown and the state is left as it was.
        if (mWindowManager == null || anchor == null) {
            return;
        }

        // A panel window needs a parent token, so the anchor should already be attached to a
        // window.
        WindowManager.LayoutParams mWindowLayoutParams = createPopupLayout(anchor.getWindowToken());
        // 计算位置
        findViewLocation(anchor, mWindowLayoutParams, content);
        // Set only after findViewLocation, whose own dismiss call still sees the old flag and
        // removes a previous tip.
        mIsShowing = true;
    }

    public void showHelper(String content, View anchor, OptionSetting setting) {
        if (mWindowManager == null || anchor == null) {
            return;
        }
        mSetting = setting;
        WindowManager.LayoutParams mWindowLayoutParams = createPopupLayout(anchor.getWindowToken());
        // 计算位置
        findViewLocation(anchor, mWindowLayoutParams, content);
        mIsShowing = true;
    }

    // 实现方法：根据提示的位置，定四个区域：左上角、右上角、左下角、右下角。
    // 这四个区域确定了文字周围的图片。
    // 根据所在区域，动态调整View的摆放位置。
    private void findViewLocation(View anchor, WindowManager.LayoutParams p, String content) {
        int anchorHeight = anchor.getHeight();
        int anchorWidth = anchor.getWidth();
        // 窗口中的位置
        anchor.getLocationInWindow(mDrawingLocation);
        // In every quadrant branch below these offsets are overwritten; only the START|TOP gravity
        // survives, in the top-left case.
        p.x = mDrawingLocation[0];
        p.y = mDrawingLocation[1] + anchorHeight;
        // 默认是左上角对齐的
        p.gravity = Gravity.START | Gravity.TOP;
        // 屏幕上的绝对位置
        anchor.getLocationOnScreen(mScreenLocation);
        Rect screenRect = new Rect();
        anchor.getWindowVisibleDisplayFrame(screenRect);

        View rootView = anchor.getRootView();
        // The root view's size is the frame against which every half-window test and offset below
        // is measured.
        int WINDOW_HEIGHT_DP = rootView.getHeight();
        int WINDOW_WIDTH_DP = rootView.getWidth();

        int x = mDrawingLocation[0];
        int y = mDrawingLocation[1];
        // Picks a corner of the anchor: near the right it keeps the left edge, otherwise it moves
        // to the right edge, and y moves to the bottom edge unless the anchor is low. Example: a
        // 1080x1920 window and a 200x80 anchor at (100, 200) give x 300 and y 280.
        if (x > WINDOW_WIDTH_DP - x + anchorWidth) {
            if (y <= WINDOW_HEIGHT_DP - y + anchorHeight) {
                y += anchorHeight;
            }
        } else {
            if (y > WINDOW_HEIGHT_DP - y + anchorHeight) {
                x += anchorWidth;
            } else {
                x += anchorWidth;
                y += anchorHeight;
            }
        }

        Drawable bg = null;
        // The bubble is at most half the window high and exactly half the window wide, each less
        // MARGIN.
        int MAX_HEIGHT_DP = WINDOW_HEIGHT_DP / 2 - MARGIN;
        int width = WINDOW_WIDTH_DP / 2 - MARGIN;
        // Continuing the example, (300, 280) lies in the top-left quadrant, so the bubble's
        // top-left corner sits at (305, 285).
        if (x < WINDOW_WIDTH_DP / 2) {
            if (y < WINDOW_HEIGHT_DP / 2) {
                p.x = x + MARGIN;
                p.y = y + MARGIN;
                bg = mContext.getResources().getDrawable(R.drawable.bg_helper_left_top);
            } else {
                p.gravity = Gravity.LEFT | Gravity.BOTTOM;
                p.x = x + MARGIN;
                // With BOTTOM gravity, y counts up from the bottom edge. Example: H 1920 and y
                // 1500 give 425, so the bubble ends 5 px above the point.
                p.y = WINDOW_HEIGHT_DP + MARGIN - y;
                bg = mContext.getResources().getDrawable(R.drawable.bg_helper_left_bottom);
            }

        } else {
            if (y < WINDOW_HEIGHT_DP / 2) {
                p.gravity = Gravity.RIGHT | Gravity.TOP;
                // With RIGHT gravity, x counts in from the right edge. Example: W 1080 and x 900
                // give 185, so the bubble ends 5 px left of the point.
                p.x = WINDOW_WIDTH_DP + MARGIN - x;
                p.y = y + MARGIN;
                bg = mContext.getResources().getDrawable(R.drawable.bg_helper_right_top);

            } else {
                p.gravity = Gravity.RIGHT | Gravity.BOTTOM;

                p.x = WINDOW_WIDTH_DP + MARGIN - x;
                p.y = WINDOW_HEIGHT_DP + MARGIN - y;
                bg = mContext.getResources().getDrawable(R.drawable.bg_helper_right_bottom);
            }
        }
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = width;
        HelperViewContainer root = new HelperViewContainer(mContext);
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        root.setMaxHeight(MAX_HEIGHT_DP);
        TextView textView = createATextView(content);
        root.setBackground(bg);
        root.addView(textView, fp);
        dismiss();
        mHelperView = root;
        // Each call removes a bubble still shown and adds a new window in its place.
        mWindowManager.addView(mHelperView, p);
    }

    /**
     * FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE to the container for touches elsewhere,
     * which closes the tip.
     */
    private WindowManager.LayoutParams createPopupLayout(IBinder token) {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.gravity = Gravity.START | Gravity.TOP;
        p.format = PixelFormat.TRANSLUCENT;
        p.type = mWindowLayoutType;
        p.token = token;
        p.windowAnimations = android.R.style.Animation_Dialog;
        p.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        return p;
    }

    /**
     * Text is black unless the setting gives a nonzero colour; the size changes only when the
     * setting's size is nonzero. The scrolling movement method lets long text scroll within the
     * capped height.
     */
    private TextView createATextView(String text) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        if (mSetting != null) {
            if (mSetting.textColor != 0) {
                textView.setTextColor(mSetting.textColor);
            } else {
                textView.setTextColor(Color.BLACK);
            }
            if (mSetting.textSize != 0) {
                textView.setTextSize(mSetting.textSize);
            }
        } else {
            textView.setTextColor(Color.BLACK);
        }
        textView.setPadding(10, 10, 10, 10);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        return textView;
    }

    private class HelperViewContainer extends FrameLayout {
        /**
         * Used until setMaxHeight replaces it with half the window height less MARGIN.
         */
        private int maxHeight = 300;

        public HelperViewContainer(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();

            // A down outside the container's bounds, or an ACTION_OUTSIDE event, closes the tip
            // and consumes the event.
            if (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())) {

                dismiss();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                dismiss();
                return true;
            } else {
                return super.onTouchEvent(event);
            }
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] drawableState = super.onCreateDrawableState(extraSpace);
            return drawableState;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                final KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state == null) {
                    return super.dispatchKeyEvent(event);
                }

                // Back is tracked from its first down, and the tip closes only on a matching up
                // that is neither canceled nor started elsewhere.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    final KeyEvent.DispatcherState state2 = getKeyDispatcherState();
                    if (state2 != null) {
                        state2.startTracking(event, this);
                    }
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    final KeyEvent.DispatcherState state2 = getKeyDispatcherState();
                    if (state2 != null && state2.isTracking(event) && !event.isCanceled()) {
                        dismiss();
                        return true;
                    }
                }
            }
            return super.dispatchKeyEvent(event);
        }

        public void setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Whatever the parent offers, the height is capped at maxHeight, so taller text is
            // held to it and scrolls.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            return super.dispatchTouchEvent(event);
        }

        @Override
        public void sendAccessibilityEvent(int eventType) {
            super.sendAccessibilityEvent(eventType);
        }
    }

    /**
     * A textColor or textSize of 0 keeps the default.
     */
    public static class OptionSetting {
        public int textColor, backgroundColor;
        public float textSize;

        public OptionSetting() {
        }
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public void dismiss() {
        if (!isShowing() || mHelperView == null) {
            return;
        }
        mIsShowing = false;

        try {
            // mIsShowing is cleared before removal, and finally drops the view reference even if
            // removal throws.
            mWindowManager.removeViewImmediate(mHelperView);
        } finally {
            mHelperView = null;
        }
    }
}
