/*
 * Renders a vertical wheel by drawing adapter item views itself; they are measured and drawn but
 * never added as children. The scroll position equals mCurrentItem × item height + mOffset, and
 * setPosition clamps a raw position, picks the nearest item and keeps the remainder in mOffset.
 * Drags set the position directly; on release, a fling or a snap animation runs through the
 * Scroller and mScrollRunnable, posted once per frame, and ends once mOffset is zero. Adapter
 * changes reach onDataChanged through a DataSetObserver.
 */
package com.pelvato.CustomUtil.views.wheelView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动或快速滑动选择条目，停下后对齐到最近的条目，中间两条线之间为选中项.
 * 条目视图由WheelViewAdapter提供；当前项变化时通知OnWheelChangedListener，
 * 手指拖动开始/滚动完全停下时通知OnWheelScrollListener.
 */
public class WheelView extends View {
	// 条目取不到高度时的默认高度(dp)
	private static final int DEFAULT_ITEM_HEIGHT = 36;
	// 高度为wrap_content时显示的条目数
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	// 对齐动画时长(ms)
	private static final int SETTLE_DURATION = 200;

	private WheelViewAdapter mAdapter;
	private int mCurrentItem = 0;
	// 当前项之外的滚动偏移(px)，滚动位置 = mCurrentItem * mItemHeight + mOffset
	private int mOffset = 0;
	/**
	 * 0 means unknown; getItemHeight measures lazily, and data and size changes reset it to 0.
	 */
	private int mItemHeight = 0;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMinFlingVelocity;
	private float mDownY;
	/**
	 * Scroll position at touch down; while dragging, the position is this value minus the finger's
	 * travel.
	 */
	private int mDownPos;
	/**
	 * While a finger is down, the frame runnable stops reposting itself.
	 */
	private boolean mTouching;
	private boolean mDragging;
	// 从开始拖动到完全停下之间为true
	private boolean mScrolling;

	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// 可复用的条目视图
	private final List<View> mItemViews = new ArrayList<View>();
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	// 惯性滚动和对齐动画，逐帧推进
	private final Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Returning without reposting ends the frame loop.
			if (!mScrolling || mTouching) {
				return;
			}
			if (mScroller.computeScrollOffset()) {
				// setPosition clamps each frame, so a fling cannot carry past the first or last
				// item.
				setPosition(mScroller.getCurrY());
				postOnAnimation(this);
			} else {
				// When the scroller is done, settle either starts a snap, which runs through this
				// runnable again, or ends scrolling.
				settle();
			}
		}
	};

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			onDataChanged();
		}

		@Override
		public void onInvalidated() {
			onDataChanged();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		mLinePaint.setColor(Color.parseColor("#dddddd"));
		mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	/**
	 * 设置适配器，数据变化时自动刷新
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		// The old adapter is unregistered first so it no longer triggers onDataChanged.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// Cached views came from the old adapter, so they are dropped.
		mItemViews.clear();
		onDataChanged();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 直接定位到某一项（超出范围时取最近的一项），当前项变化时通知OnWheelChangedListener
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// Clamp example with 10 items: 12 becomes 9, −3 becomes 0; with no items, any index
		// becomes 0.
		index = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
		// Stops any running animation and drops the offset, so the wheel jumps straight onto the
		// item.
		mScroller.forceFinished(true);
		mOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	/**
	 * 数据变化：重新取条目高度，当前项超出新数据范围时改为最后一项
	 */
	private void onDataChanged() {
		mScroller.forceFinished(true);
		mOffset = 0;
		mItemHeight = 0;
		int count = getItemsCount();
		// Example: data shrinking to 3 items with item 7 selected moves the selection to 2; with
		// no items it becomes 0. Change listeners are not called here.
		if (mCurrentItem >= count) {
			mCurrentItem = Math.max(0, count - 1);
		}
		invalidate();
	}

	private void changeCurrentItem(int index) {
		// A jump across several items is reported as one change from the old index to the new one.
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	/**
	 * 取第index项的视图，slot为复用位置
	 */
	private View getItemView(int slot, int index) {
		// slot is the view's place in the draw order; a view the adapter returns in place of the
		// cached one replaces it in that slot.
		View convertView = slot < mItemViews.size() ? mItemViews.get(slot) : null;
		// Callers pass only indices from 0 to count − 1.
		View view = mAdapter.getItem(index, convertView, null);
		// 无父布局时填充出的条目没有LayoutParams，TextView改文字时要用到
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (view != convertView) {
			if (slot < mItemViews.size()) {
				mItemViews.set(slot, view);
			} else {
				mItemViews.add(view);
			}
		}
		return view;
	}

	private int getItemHeight() {
		if (mItemHeight > 0) {
			return mItemHeight;
		}
		int height = 0;
		if (getItemsCount() > 0) {
			// Item 0 is measured at the current padded width, or unbounded if the view has no
			// width yet, with unbounded height to get its natural height.
			View view = getItemView(0, 0);
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = view.getMeasuredHeight();
		}
		if (height <= 0) {
			// Fallback of 36dp, e.g. 72 px at density 2.
			height = (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
		}
		mItemHeight = height;
		return height;
	}

	private int getPosition() {
		return mCurrentItem * getItemHeight() + mOffset;
	}

	/**
	 * 滚到某位置：限制在首项与末项之间，当前项取离中间最近的一项
	 */
	private void setPosition(int position) {
		int itemHeight = getItemHeight();
		int max = Math.max(0, getItemsCount() - 1) * itemHeight;
		position = Math.max(0, Math.min(position, max));
		// Example: item height 100, 5 items, position 260 (within the max of 400) gives index (260
		// + 50) / 100 = 3 and offset −40, so mOffset stays in [−50, 49].
		int index = (position + itemHeight / 2) / itemHeight;
		mOffset = position - index * itemHeight;
		changeCurrentItem(index);
		invalidate();
	}

	private void startScrolling() {
		if (!mScrolling) {
			mScrolling = true;
			for (OnWheelScrollListener listener : mScrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (mScrolling) {
			mScrolling = false;
			for (OnWheelScrollListener listener : mScrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	/**
	 * 对齐到当前项，已对齐则结束滚动
	 */
	private void settle() {
		if (mOffset != 0) {
			// Scrolls by −mOffset over 200 ms, e.g. an offset of −40 scrolls 40 px forward to land
			// exactly on the item.
			mScroller.startScroll(0, getPosition(), 0, -mOffset, SETTLE_DURATION);
			startScrollRunnable();
		} else {
			finishScrolling();
		}
	}

	private void startScrollRunnable() {
		// Removing first keeps only one runnable queued.
		removeCallbacks(mScrollRunnable);
		postOnAnimation(mScrollRunnable);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A width change can change the item's measured height.
		mItemHeight = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// wrap_content height is 5 × 36dp plus padding, e.g. 360 px plus padding at density 2.
		int defaultHeight = (int) (DEFAULT_ITEM_HEIGHT * DEFAULT_VISIBLE_ITEMS * getResources().getDisplayMetrics().density)
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(defaultHeight, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An empty wheel consumes touches and does nothing with them.
		if (getItemsCount() == 0) {
			return true;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouching = true;
			mDragging = false;
			mScroller.forceFinished(true);
			mDownY = event.getY();
			mDownPos = getPosition();
			if (getParent() != null) {
				// Keeps scrolling parents from taking the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mDownY;
			// Dragging starts only past the touch slop, and the whole movement since down, slop
			// included, is then applied.
			if (!mDragging && Math.abs(dy) > mTouchSlop) {
				mDragging = true;
				startScrolling();
			}
			if (mDragging) {
				// Moving the finger down lowers the position, bringing earlier items to the
				// centre.
				setPosition((int) (mDownPos - dy));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouching = false;
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				int velocity = (int) mVelocityTracker.getYVelocity();
				if (Math.abs(velocity) > mMinFlingVelocity) {
					// 快速滑动，停下后再对齐
					int max = (getItemsCount() - 1) * getItemHeight();
					mScroller.fling(0, getPosition(), 0, -velocity, 0, 0, 0, max);
					startScrollRunnable();
				} else {
					settle();
				}
			} else if (mScrolling) {
				// 按住打断了惯性滚动
				settle();
			}
			mDragging = false;
			// A new tracker is obtained on the next gesture.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		// Top of the selected band, centred vertically, e.g. (360 − 72) / 2 = 144.
		float centerTop = (getHeight() - itemHeight) / 2f;
		int count = getItemsCount();
		if (count > 0) {
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			// Items drawn on each side of the current one, e.g. 360 / 72 / 2 + 1 = 3; out-of-range
			// indices are skipped.
			int half = getHeight() / itemHeight / 2 + 1;
			int slot = 0;
			for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
				if (i < 0 || i >= count) {
					continue;
				}
				View view = getItemView(slot++, i);
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				view.layout(0, 0, width, itemHeight);
				// A positive offset shifts every item up by that many pixels.
				float top = centerTop + (i - mCurrentItem) * itemHeight - mOffset;
				// 离中间越远越淡
				int alpha = Math.max(70, 255 - Math.abs(i - mCurrentItem) * 80);
				// A layer over the item's rect applies the alpha to the whole item view at once.
				int save = canvas.saveLayerAlpha(getPaddingLeft(), top, getPaddingLeft() + width, top + itemHeight, alpha);
				canvas.translate(getPaddingLeft(), top);
				view.draw(canvas);
				canvas.restoreToCount(save);
			}
		}
		// 选中区上下两条线
		canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, mLinePaint);
	}
}
