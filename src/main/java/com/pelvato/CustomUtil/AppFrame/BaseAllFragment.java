/*
 * Gives every fragment a main-thread Handler that forwards messages to an overridable
 * handleMessage, plus empty hooks for reloading, refreshing, paging and badge counts. It also
 * offers red-dot checks backed by OperateDB and keyed by an update tag. Subclasses override only
 * the hooks they need; the defaults do nothing, and getCheckedTag returns null.
 */
package com.pelvato.CustomUtil.AppFrame;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pelvato.CustomUtil.util.DataBase.OperateDB;

import java.lang.ref.WeakReference;

/**
 * 所有 Fragment 的基类：消息 handler、页码、更新红点
 */
public abstract class BaseAllFragment extends Fragment {

	/** 发给它的消息交给 handleMessage(Message) 处理 */
	public final Handler handler = new FragmentHandler(this);

	/** 弱引用，消息不拖住已销毁的 Fragment */
	private static class FragmentHandler extends Handler {
		/**
		 * Held weakly so a queued message does not keep a destroyed fragment reachable; once the
		 * fragment is collected, its messages are dropped.
		 */
		private final WeakReference<BaseAllFragment> mFragment;

		FragmentHandler(BaseAllFragment fragment) {
			// Bound to the main looper, so handleMessage runs on the UI thread whichever thread
			// sent the message.
			super(Looper.getMainLooper());
			mFragment = new WeakReference<BaseAllFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseAllFragment fragment = mFragment.get();
			if (fragment != null) {
				fragment.handleMessage(msg);
			}
		}
	}

	/** 处理 handler 收到的消息 */
	public void handleMessage(Message msg) {
	}

	/** 重新加载页面数据 */
	public void reload() {
	}

	/** 下拉刷新 */
	public void onRefresh() {
	}

	/** 刷新状态变化（0 为开始刷新） */
	public void onRefreshStatus(int status) {
	}

	/** 资产有更新时刷新角标，flag 为更新标记，num 为数量 */
	public void refreshAssets(String flag, int num) {
	}

	/** 当前选中页的更新标记，没有时为 null */
	public String getCheckedTag() {
		return null;
	}

	/** 切到第 index 页（有分页的子类实现） */
	public void setPageIndex(int index) {
	}

	public FragmentActivity getHostActivity() {
		return getActivity();
	}

	/** 该标记是否有未看的更新（红点数不为 0） */
	public boolean hasUpdate(String tag) {
		// A detached fragment has no activity to open the database with, so it reports no update
		// instead of failing.
		if (getActivity() == null) {
			return false;
		}
		// A fresh OperateDB is made on each call; any non-zero count, for example 3 unread, counts
		// as an update.
		return new OperateDB(getActivity()).getPointCountByTag(tag) != 0;
	}

	/** 清除该标记的更新（红点） */
	public void clearUpdate(String tag) {
		// When detached, nothing is cleared.
		if (getActivity() == null) {
			return;
		}
		new OperateDB(getActivity()).clearAPointByTag(tag);
	}
}
