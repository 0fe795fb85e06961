/*
 * Abstract base fragment that routes messages posted to mHandler to the subclass's handleData. It
 * runs service requests through a BaseNetFrameWork and a CustomerExceptionHandler, both built in
 * onCreate from the host activity. It also has helpers that read a tag's point count from the
 * local database and broadcast a tag count, plus empty hooks for subclasses to override.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.x.mymall.andrclient.ServiceAsyncInvoker;
import com.pelvato.CustomUtil.AppFrame.BaseAllFragment;
import com.pelvato.CustomUtil.Net.BaseNetFrameWork;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.Customer.net.CustomerExceptionHandler;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseFragement extends BaseAllFragment implements
		View.OnClickListener {
	private CustomerExceptionHandler mExceptionHandler;
	private BaseNetFrameWork mBaseNetFrameWork;

	public ActivityHandler mHandler;

	/**
	 * Holds the fragment weakly so pending messages do not keep it alive. The cast requires the
	 * referenced fragment to be a BaseFragement.
	 */
	static class ActivityHandler extends Handler {
		WeakReference<Fragment> mActivityReference;

		ActivityHandler(Fragment activity) {
			mActivityReference = new WeakReference<Fragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final Fragment activity = mActivityReference.get();
			if (activity != null)
				((BaseFragement) mActivityReference.get()).handleData(msg);
		}
	}

	public abstract void handleData(Message msg);

	protected List<ServiceRequest> batchServiceRequest() {
		return null;
	}

	public abstract void onMyResume();

	protected void allRequestOver() {
	}

	/**
	 * Runs only once both helpers exist; a successful batch calls allRequestOver.
	 */
	protected void startbatchServiceRequest() {
		if (mBaseNetFrameWork == null || mExceptionHandler == null)
			return;
		mBaseNetFrameWork.startbatchServiceRequest(
				new ServiceAsyncInvoker<Void>() {

					@Override
					public void onPostInvoke(Void responseObj) {
						allRequestOver();
					}
				}, mExceptionHandler);
	}

	protected void startServiceRequest(ServiceRequest request) {
		if (mBaseNetFrameWork == null) {
			mBaseNetFrameWork = new BaseNetFrameWork(getActivity());
		}
		if (mExceptionHandler == null) {
			mExceptionHandler = new CustomerExceptionHandler(getActivity());
		}
		mBaseNetFrameWork.requestService(request, mExceptionHandler);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity is available here because a fragment is attached before onCreate. Both
		// helpers are created whatever the batch list holds, so the null check in
		// startbatchServiceRequest passes from here on.
		mHandler = new ActivityHandler(this);

		List<ServiceRequest> arrangeBills = batchServiceRequest();
		mBaseNetFrameWork = new BaseNetFrameWork(getActivity());
		mExceptionHandler = new CustomerExceptionHandler(getActivity());
		if (arrangeBills != null) {
			if (arrangeBills.size() > 0) {

			}
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Returns true when the database reports a nonzero point count for the tag; a count of zero
	 * gives false.
	 */
	public boolean checkTag(String tag) {
		OperateDB operateDB = new OperateDB(getActivity());
		int pointCount = operateDB.getPointCountByTag(tag);
		if (pointCount != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Broadcasts action_point carrying the tag and its count. It needs the fragment to be
	 * attached, because it calls getActivity.
	 */
	public void sendNotificationToTab(String tag, int tag_count) {
		Intent intent = new Intent("action_point");
		intent.putExtra("tag", tag);
		intent.putExtra("tag_count", tag_count);
		getActivity().sendBroadcast(intent);
	}

	public void setBadge(String tag, int tag_count) {

	}

	public FragmentActivity getMyActivity() {
		return this.getActivity();
	}

	public String getCurrentTagById() {
		return null;
	}

	public void changeIndex(int index) {
	}

	public void freshDataCall() {
	}

}
