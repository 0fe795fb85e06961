/*
 * Custom view for drawing a pattern on a 3x3 grid. Touch points go through hitCell, which maps
 * each one to a cell with cellAt and appends it to mPattern, with mSelected blocking repeats. On
 * finger-up, or from enterPattern, finishPattern hands a copy of the sequence to the listener.
 * showWrong recolours the drawing and schedules clearPattern after CLEAR_DELAY milliseconds.
 */
package com.pelvato.Customer.LockUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码输入：3x3 个点（序号 0-8，从左到右、从上到下），手指划过的点按顺序连起来，
 * 抬起时把点的序号交给 OnPatternListener
 */
public class LockPatternView extends View {

	public interface OnPatternListener {
		/** 画完一次手势，pattern 为依次连接的点的序号 */
		void onPatternDetected(List<Integer> pattern);
	}

	private static final int COLOR_NORMAL = 0xFFCCCCCC;
	private static final int COLOR_SELECTED = 0xFFFF8931;
	private static final int COLOR_WRONG = 0xFFF44336;
	private static final long CLEAR_DELAY = 1000;

	/**
	 * mPattern keeps the order of the cells and mSelected mirrors it by index, so hitCell can test
	 * membership in constant time. clearPattern resets both together.
	 */
	private final List<Integer> mPattern = new ArrayList<Integer>();
	private final boolean[] mSelected = new boolean[9];
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener mListener;
	private boolean mInProgress;
	private boolean mWrong;
	private float mTouchX, mTouchY;

	private final Runnable mClearRunnable = new Runnable() {
		@Override
		public void run() {
			clearPattern();
		}
	};

	public LockPatternView(Context context) {
		super(context);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	/** 清除已画的手势 */
	public void clearPattern() {
		// Cancels any pending delayed clear so it cannot wipe a pattern started after this call.
		removeCallbacks(mClearRunnable);
		mPattern.clear();
		for (int i = 0; i < mSelected.length; i++) {
			mSelected[i] = false;
		}
		mWrong = false;
		mInProgress = false;
		invalidate();
	}

	/** 把已画的手势显示为错误（红色），稍后自动清除 */
	public void showWrong() {
		mWrong = true;
		invalidate();
		removeCallbacks(mClearRunnable);
		postDelayed(mClearRunnable, CLEAR_DELAY);
	}

	/** 不经触摸直接输入一个手势（点的序号 0-8），与手指画完一样交给监听 */
	public void enterPattern(List<Integer> cells) {
		clearPattern();
		for (Integer cell : cells) {
			// Null, out-of-range and repeated cells are skipped rather than rejected, so
			// [0,0,4,12] is entered as [0,4]. Middle cells are not filled in, because addCell is
			// used here instead of hitCell.
			if (cell != null && cell >= 0 && cell < 9 && !mSelected[cell]) {
				addCell(cell);
			}
		}
		invalidate();
		finishPattern();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// Forces a square view using the smaller of the two offered sizes.
		int side = Math.min(width, height);
		setMeasuredDimension(side, side);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			mInProgress = true;
			hitCell(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// Historical points are checked too, because a fast swipe can pass over a cell between
			// two delivered move events.
			for (int i = 0; i < event.getHistorySize(); i++) {
				hitCell(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			hitCell(x, y);
			break;
		case MotionEvent.ACTION_UP:
			hitCell(x, y);
			mInProgress = false;
			finishPattern();
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			break;
		default:
			break;
		}
		mTouchX = x;
		mTouchY = y;
		invalidate();
		return true;
	}

	private void finishPattern() {
		if (!mPattern.isEmpty() && mListener != null) {
			// The listener receives a copy, so later clears of mPattern do not change a list it
			// keeps, such as mFirstPattern in the create screen.
			mListener.onPatternDetected(new ArrayList<Integer>(mPattern));
		}
	}

	/** 手指所在的点加入手势；与上一个点在一条线上且隔着一个点时，中间的点一并加入 */
	private void hitCell(float x, float y) {
		int cell = cellAt(x, y);
		if (cell < 0 || mSelected[cell]) {
			return;
		}
		if (!mPattern.isEmpty()) {
			int last = mPattern.get(mPattern.size() - 1);
			// Two cells in one row, column or diagonal with exactly one cell between them have
			// even row and column sums, and halving the sums gives the middle cell. Example: last
			// 0 and cell 8 give sums 2 and 2, so the middle is 1*3+1 = 4. For 0 and 1 the column
			// sum is 1, which is odd, so nothing is inserted.
			int rowSum = last / 3 + cell / 3;
			int colSum = last % 3 + cell % 3;
			if (rowSum % 2 == 0 && colSum % 2 == 0) {
				int middle = rowSum / 2 * 3 + colSum / 2;
				if (!mSelected[middle]) {
					addCell(middle);
				}
			}
		}
		addCell(cell);
	}

	private void addCell(int cell) {
		mSelected[cell] = true;
		mPattern.add(cell);
	}

	private float contentWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private float contentHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	private float cellSize() {
		// Each cell is a third of the smaller content side, and centerX and centerY centre the
		// square grid inside a content area that is not square.
		return Math.min(contentWidth(), contentHeight()) / 3f;
	}

	private float centerX(int cell) {
		float side = cellSize() * 3;
		return getPaddingLeft() + (contentWidth() - side) / 2 + (cell % 3 + 0.5f) * cellSize();
	}

	private float centerY(int cell) {
		float side = cellSize() * 3;
		return getPaddingTop() + (contentHeight() - side) / 2 + (cell / 3 + 0.5f) * cellSize();
	}

	/** 点击半径内的点的序号，不在任何点上时为 -1 */
	private int cellAt(float x, float y) {
		// The hit radius is 0.35 of a cell, so a touch between two cells can miss both and return
		// -1.
		float radius = cellSize() * 0.35f;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i);
			float dy = y - centerY(i);
			if (dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = cellSize();
		int color = mWrong ? COLOR_WRONG : COLOR_SELECTED;
		// 连线
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(size * 0.04f);
		mPaint.setColor(color);
		for (int i = 1; i < mPattern.size(); i++) {
			int from = mPattern.get(i - 1);
			int to = mPattern.get(i);
			canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), mPaint);
		}
		// While the finger is down, an extra segment runs from the last cell to the touch position
		// stored by onTouchEvent.
		if (mInProgress && !mPattern.isEmpty()) {
			int last = mPattern.get(mPattern.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mPaint);
		}
		// 点
		for (int i = 0; i < 9; i++) {
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(mSelected[i] ? color : COLOR_NORMAL);
			canvas.drawCircle(centerX(i), centerY(i), size * 0.3f, mPaint);
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(centerX(i), centerY(i), size * 0.1f, mPaint);
		}
	}
}
