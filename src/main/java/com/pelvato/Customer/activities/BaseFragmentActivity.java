/*
 * Abstract base for FragmentActivity screens, like BaseActivity but without the loading overlay or
 * task cancellation. onCreate sets the subclass layout, installs the custom title bar and wires
 * its buttons to onClick, and mHandler passes messages to handleData. Requests go through a
 * BaseNetFrameWork, created in onCreate when batchServiceRequest returns a non-empty list, or by
 * startServiceRequest on first use. onStop and onRestart together show the gesture-unlock screen
 * when the app returns from the background with a pattern saved.
 */
package com.pelvato.Customer.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.x.mymall.andrclient.ServiceAsyncInvoker;
import com.pelvato.CustomUtil.AppFrame.BaseAllFragmentActivity;
import com.pelvato.CustomUtil.Net.BaseNetFrameWork;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.AppUtil;
import com.pelvato.Customer.CustomerApp;
import com.pelvato.Customer.LockUtil.UnlockGesturePasswordActivity;
import com.pelvato.Customer.R;
import com.pelvato.Customer.net.CustomerExceptionHandler;
import com.pelvato.Customer.util.GetUriMap;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public abstract class BaseFragmentActivity extends BaseAllFragmentActivity
		implements View.OnClickListener {
	public static final String BASE_TITLE = "intent_title";
	public static final String BASE_ACTION = "base_action";

	/**
	 * Written in onStop and read in onRestart; true means onRestart skips the lock screen.
	 */
	private boolean isForeground;
	protected TextView mBack;
	protected Button mBtnFresh;
	protected TextView mMenu;
	protected TextView mRightText;
	protected TextView mTitle;
	protected ActivityHandler mHandler;
	protected ProgressBar mWaitProgress;

	private CustomerExceptionHandler mExceptionHandler;
	private BaseNetFrameWork mBaseNetFrameWork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new ActivityHandler(this);
		// Requested before setContentView, as Android requires. The title views looked up below
		// exist only after setFeatureInt.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(setLayout());

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.include_title_bar);

		mTitle = (TextView) findViewById(R.id.title);
		mMenu = (TextView) findViewById(R.id.menu);
		mBack = (TextView) findViewById(R.id.tv_back);
		mBtnFresh = (Button) findViewById(R.id.btn_top_fresh);
		mRightText = (TextView) this.findViewById(R.id.scan);
		mWaitProgress = (ProgressBar) findViewById(R.id.wait_progress);

		mRightText.setOnClickListener(this);
		mBtnFresh.setOnClickListener(this);
		mBack.setOnClickListener(this);

		// Called here only to decide whether to create the helpers. A null or empty list leaves
		// them unset until startServiceRequest runs.
		List<ServiceRequest> arrangeBills = batchServiceRequest();
		if (arrangeBills != null && arrangeBills.size() > 0) {
			mBaseNetFrameWork = new BaseNetFrameWork(this);
			mExceptionHandler = new CustomerExceptionHandler(this);
		}
	}

	public abstract int setLayout();

	protected List<ServiceRequest> batchServiceRequest() {
		return null;
	}

	public abstract void handleData(Message msg);

	protected void allRequestOver() {
	}

	/**
	 * Skipped unless both helpers exist; success calls allRequestOver.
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

	/**
	 * Creates any missing helper on first use, then hands the request and the exception handler to
	 * the framework.
	 */
	protected void startServiceRequest(ServiceRequest request) {
		if (mBaseNetFrameWork == null) {
			mBaseNetFrameWork = new BaseNetFrameWork(this);
		}
		if (mExceptionHandler == null) {
			mExceptionHandler = new CustomerExceptionHandler(this);
		}
		mBaseNetFrameWork.requestService(request, mExceptionHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The weak reference lets the activity be collected while messages are queued, and late
	 * messages are ignored. The referenced activity must be a BaseFragmentActivity.
	 */
	static class ActivityHandler extends Handler {
		WeakReference<Activity> mActivityReference;

		ActivityHandler(Activity activity) {
			mActivityReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final Activity activity = mActivityReference.get();
			if (activity != null)
				((BaseFragmentActivity) mActivityReference.get())
						.handleData(msg);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Shows the lock only if the app went to the background, no lock screen is open, and a
		// pattern is saved.
		if (!isForeground && !CustomerApp.isInLock
				&& CustomerApp.getInstance().getLockPatternUtils()
						.savedPatternExists()) {
			toLockActivity();
		}
	}

	protected Map<String, String> getUriId(Uri uri) {
		return new GetUriMap().getUriParams(uri);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Without a saved pattern the flag is forced to true, so a later restart never locks.
		if (!CustomerApp.getInstance().getLockPatternUtils()
				.savedPatternExists()) {
			isForeground = true;
		} else {
			isForeground = AppUtil.isRunningForeground(this);
		}
	}

	private void toLockActivity() {
		// The shared flag is raised first so that other restarting screens do not open a second
		// lock screen.
		CustomerApp.isInLock = true;
		Intent intent = new Intent(BaseFragmentActivity.this,
				UnlockGesturePasswordActivity.class);
		startActivity(intent);
	}

	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back clicks the title-bar back button, which finishes with the slide animation. The key
		// is then still passed to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			mBack.performClick();
		}
		return super.onKeyDown(keyCode, event);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_top_fresh:
			onFreshCalled();
			break;

		default:
			break;
		}
	}

	protected void onFreshCalled() {

	}

}
