/*
 * Runs an AsyncTask's background work inside a ServiceContext bound to the task's own object list.
 * cancelTask disconnects any HttpURLConnection found in that list before cancelling the task.
 */
package com.x.mymall.andrclient;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class ContextAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	
	/**
	 * Synchronized because the worker thread and a cancelTask caller on another thread may touch
	 * it at the same time.
	 */
	private List<Object> connList;

	public ContextAsyncTask() {
		connList = Collections.synchronizedList(new LinkedList<Object>());
	}

	@Override
	protected Result doInBackground(Params... params) {
		try {
			ServiceContext.begin(connList);
			return doInConetxtBackground(params);
		} finally {
			// Placed in finally so that ServiceContext.end is reached even when the subclass
			// throws.
			ServiceContext.end();
		}
	}

	protected abstract Result doInConetxtBackground(Params... params);
	
	public final boolean cancelTask(boolean mayInterruptIfRunning) {
		disconnectAll();
		return super.cancel(mayInterruptIfRunning);
	}
	
	private void disconnectAll() {
		for (Object conn : connList.toArray()) {
			if (conn instanceof HttpURLConnection) {
				HttpURLConnection httpConn = (HttpURLConnection) conn;
				try {
					httpConn.disconnect();
				} catch (Exception e) {
				}
			}
		}
	}

}
