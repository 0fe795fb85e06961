/*
 * BroadcastReceiver that passes each received broadcast on to registered PointObservers.
 * addObserver records an observer with its action and tag filters and a fallback count. onReceive
 * hands each matching entry the broadcast's action, its "tag" extra, and its "tag_count" extra or
 * the fallback.
 */
package com.pelvato.Customer.Views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 红点广播的接收器：收到广播后从extra里读出"tag"和"tag_count"，转给登记了该action的PointObserver.
 * 由页面用registerReceiver注册.
 */
public class ObserverDataHelper extends BroadcastReceiver {
	private List<Entry> mEntries = new ArrayList<Entry>();

	/**
	 * @param context 注册本接收器的页面
	 */
	public ObserverDataHelper(Context context) {
	}

	/**
	 * 登记观察者
	 *
	 * @param observer 观察者
	 * @param tag 只接收该tag的广播，为空时接收全部
	 * @param defaultCount 广播没有带数量时的数量
	 * @param action 广播的action
	 */
	public void addObserver(PointObserver observer, String tag, int defaultCount, String action) {
		mEntries.add(new Entry(observer, tag, defaultCount, action));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String tag = intent.getStringExtra("tag");
		// Iterates over a copy, so an observer may call addObserver from onChange without a
		// ConcurrentModificationException.
		for (Entry entry : new ArrayList<Entry>(mEntries)) {
			// A null action or tag in an entry matches anything. A non-null tag never matches a
			// broadcast that has no "tag" extra.
			if (entry.action != null && !entry.action.equals(action)) {
				continue;
			}
			if (entry.tag != null && !entry.tag.equals(tag)) {
				continue;
			}
			entry.observer.onChange(action, tag, intent.getIntExtra("tag_count", entry.defaultCount));
		}
	}

	private static class Entry {
		PointObserver observer;
		String tag;
		int defaultCount;
		String action;

		Entry(PointObserver observer, String tag, int defaultCount, String action) {
			this.observer = observer;
			this.tag = tag;
			this.defaultCount = defaultCount;
			this.action = action;
		}
	}
}
