package com.pelvato.Customer;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.x.mymall.andrclient.ServiceAsyncTask;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The lists of the screens the account tab opens (messages, posts, stores, gift history). */
public abstract class AccountListsTestBase extends AccountTabTestBase {

	private static ExecutorService pool;
	private static final List<Runnable> held = new ArrayList<>();

	/**
	 * Lets the calls and cache writes the screens started finish in this test: one still running
	 * would answer into the next test's app (a 10003 there wipes its cached customer).
	 */
	@After
	public void settle() {
		ThreadPoolExecutor calls = (ThreadPoolExecutor) ServiceAsyncTask.THREAD_POOL_EXECUTOR;
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		await(() -> calls.getActiveCount() == 0 && calls.getQueue().isEmpty() && tasks.getActiveCount() == 0
				&& tasks.getQueue().isEmpty());
		idle();
	}

	/** The list inside the pull-to-refresh view with the id. */
	protected static ListView list(View root, int id) {
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	protected static ListView list(Activity screen, int id) {
		return list(screen.getWindow().getDecorView(), id);
	}

	/** The rows the list shows, other than its header and footer, drawn by its adapter. */
	protected static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		int end = list.getCount() - list.getFooterViewsCount();
		for (int i = list.getHeaderViewsCount(); adapter != null && i < end; i++) {
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (View row : rows(list)) {
			texts.add(text(row, id));
		}
		return texts;
	}

	/** The user taps the list's item (counted without the header). */
	protected static void tap(ListView list, View row, int item) {
		int position = list.getHeaderViewsCount() + item;
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	/** The app's service calls wait until release(), as on a slow network. */
	protected static void hold() {
		pool = ServiceAsyncTask.THREAD_POOL_EXECUTOR;
		ServiceAsyncTask.THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>()) {
			@Override
			public void execute(Runnable task) {
				held.add(task);
			}
		};
	}

	protected static void release() {
		ServiceAsyncTask.THREAD_POOL_EXECUTOR = pool;
		held.forEach(pool::execute);
		held.clear();
	}
}
