package com.pelvato.CustomUtil.views.PullToFresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的ListView
 * 滑到最后一项停下时回调OnLastItemVisibleListener;设置了OnRefreshAndPullListener时同时加载更多
 * (onRefreshAndPull的isRefresh为false),加载中isRefreshing()为true,直到onRefreshComplete()或setRunning(false)
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private boolean mLastItemVisible = false;
	/** 没有更多数据 */
	private boolean mIsEnd = false;
	/** 正在加载更多 */
	private boolean mRunning = false;

	/** 加载更多的底部,内容隐藏时高度为0 */
	private View mLoadMoreContent;
	private ProgressBar mLoadMoreProgress;
	private TextView mLoadMoreText;
	private String mLoadingText;
	private String mEndText;

	public PullToRefreshListView(Context context) {
		super(context);
		getRefreshableView().setOnScrollListener(this);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (listView.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = listView.getChildAt(0);
		return first == null || first.getTop() >= listView.getPaddingTop();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	/**
	 * 添加加载更多的底部
	 * @param layoutId 底部布局,-1用默认的(转圈加文字)
	 * @param loadingText 加载中文字,为空用"正在加载..."
	 * @param endText 没有更多时的文字,为空用"没有更多了"
	 */
	public void setLoadMoreView(Context context, int layoutId, String loadingText, String endText) {
		if (mLoadMoreContent != null) {
			return;
		}
		mLoadingText = loadingText != null ? loadingText : "正在加载...";
		mEndText = endText != null ? endText : "没有更多了";
		if (layoutId > 0) {
			mLoadMoreContent = LayoutInflater.from(context).inflate(layoutId, null);
		} else {
			LinearLayout content = new LinearLayout(context);
			content.setGravity(Gravity.CENTER);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					context.getResources().getDisplayMetrics());
			content.setPadding(padding, padding, padding, padding);
			mLoadMoreProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			mLoadMoreText = new TextView(context);
			mLoadMoreText.setPadding(padding, 0, 0, 0);
			content.addView(mLoadMoreProgress);
			content.addView(mLoadMoreText);
			mLoadMoreContent = content;
		}
		FrameLayout footer = new FrameLayout(context);
		footer.addView(mLoadMoreContent);
		getRefreshableView().addFooterView(footer, null, false);
		updateLoadMoreView();
	}

	public void setIsEnd(boolean isEnd) {
		mIsEnd = isEnd;
		updateLoadMoreView();
	}

	public void setRunning(boolean running) {
		mRunning = running;
		updateLoadMoreView();
	}

	@Override
	public boolean isRefreshing() {
		return super.isRefreshing() || mRunning;
	}

	@Override
	public void onRefreshComplete() {
		super.onRefreshComplete();
		mRunning = false;
		updateLoadMoreView();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible) {
			onLastItemVisible();
		}
	}

	// 滑到底部:通知监听,需要时加载更多
	private void onLastItemVisible() {
		if (mOnLastItemVisibleListener != null) {
			mOnLastItemVisibleListener.onLastItemVisible();
		}
		ListAdapter adapter = getRefreshableView().getAdapter();
		if (mOnRefreshAndPullListener != null && !mIsEnd && !isRefreshing() && adapter != null
				&& !adapter.isEmpty()) {
			mRunning = true;
			updateLoadMoreView();
			mOnRefreshAndPullListener.onRefreshAndPull(this, false);
		}
	}

	private void updateLoadMoreView() {
		if (mLoadMoreContent == null) {
			return;
		}
		if (mRunning) {
			showLoadMore(true, mLoadingText);
		} else if (mIsEnd) {
			showLoadMore(false, mEndText);
		} else {
			mLoadMoreContent.setVisibility(View.GONE);
		}
	}

	private void showLoadMore(boolean loading, String text) {
		mLoadMoreContent.setVisibility(View.VISIBLE);
		if (mLoadMoreProgress != null) {
			mLoadMoreProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
		if (mLoadMoreText != null) {
			mLoadMoreText.setText(text);
		}
	}
}
