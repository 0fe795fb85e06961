/*
 * Abstract base for the app's screens. onCreate inflates the subclass layout from setLayout, can
 * lay a loading/failure view over it, installs a custom title bar, and wires the title bar's back,
 * refresh and right-side buttons to onClick. Network work goes through a BaseNetFrameWork and a
 * CustomerExceptionHandler; onCreate creates them when batchServiceRequest returns a non-empty
 * list, and startServiceRequest creates them on first use otherwise. Messages posted to mHandler
 * reach the subclass's handleData. onStop records whether the app is still in the foreground,
 * onRestart uses that to show the gesture-unlock screen when a pattern is saved, and onDestroy
 * cancels the request tasks this class started.
 */
package com.pelvato.Customer.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.x.mymall.andrclient.ContextAsyncTask;
import com.x.mymall.andrclient.ServiceAsyncInvoker;
import com.x.mymall.core.contract.ServiceException;
import com.pelvato.CustomUtil.AppFrame.BaseAllActivity;
import com.pelvato.CustomUtil.Net.BaseNetFrameWork;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.AppUtil;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.Customer.CustomerApp;
import com.pelvato.Customer.LockUtil.UnlockGesturePasswordActivity;
import com.pelvato.Customer.R;
import com.pelvato.Customer.net.CustomerExceptionHandler;
import com.pelvato.Customer.util.AppUpdate;
import com.pelvato.Customer.util.GetUriMap;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends BaseAllActivity implements
		View.OnClickListener {
	public static final String BASE_TITLE = "intent_title";
	public static final String BASE_ACTION = "base_action";

	/**
	 * Set in onStop and read in onRestart. It is true when no unlock pattern is saved or the app
	 * was still foreground, and true makes onRestart skip the lock screen.
	 */
	private boolean isForeground;
	protected TextView mBack;
	protected Button mBtnFresh;
	protected RelativeLayout mTitleBar;
	protected View mTitleViewLine;
	protected TextView mMenu;
	protected TextView mRightText;
	protected TextView mTitle;
	protected ActivityHandler mHandler;
	protected ProgressBar mWaitProgress;
	private View mContentView;
	/**
	 * Read by loadingView inside onCreate. A subclass must set it to true in a field initializer
	 * or constructor for the overlay to be added.
	 */
	protected boolean isNeedLoadView;// 是否添加加载数据view
	private LayoutInflater mInflater;// 获取布局填充器
	private View mLoadView;// 加载页面view
	/**
	 * Parent of the content view. It is non-null only when the loading overlay was added, and the
	 * show/hide methods use that as their flag.
	 */
	private ViewGroup parent;
	private FrameLayout layoutParent;
	private RelativeLayout layoutFail;
	private ProgressBar mProgressBar;
	private RelativeLayout layoutLoadData;

	protected CustomerExceptionHandler mExceptionHandler;
	protected BaseNetFrameWork mBaseNetFrameWork;
	/**
	 * Tasks returned by the framework, kept so onDestroy can cancel them. mSingleTask holds only
	 * the latest single request, because each startServiceRequest overwrites it.
	 */
	private AsyncTask mBatchTask;
	private AsyncTask mSingleTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because window features cannot be requested once
		// content is added. setFeatureInt below then fills the custom title area.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		mInflater = LayoutInflater.from(this);
		setContentView();// 设置内容区域
		// Runs after setContentView so that mContentView already has the container the overlay is
		// added to.
		loadingView();

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.include_title_bar);
		mHandler = new ActivityHandler(this);

		// These views come from include_title_bar, so the lookups only work after setFeatureInt
		// has installed it.
		mTitleBar = (RelativeLayout) findViewById(R.id.container_title);
		mTitleViewLine = findViewById(R.id.title_view_line);
		mTitle = (TextView) findViewById(R.id.title);
		mMenu = (TextView) findViewById(R.id.menu);
		mBack = (TextView) findViewById(R.id.tv_back);
		mBtnFresh = (Button) findViewById(R.id.btn_top_fresh);
		mRightText = (TextView) this.findViewById(R.id.scan);
		mWaitProgress = (ProgressBar) findViewById(R.id.wait_progress);

		mRightText.setOnClickListener(this);
		mBtnFresh.setOnClickListener(this);
		mBack.setOnClickListener(this);

		// batchServiceRequest is called here only to decide whether the network helpers are
		// needed. startbatchServiceRequest calls it again for the real list, so it should return
		// the same requests each time.
		List<ServiceRequest> arrangeBills = batchServiceRequest();
		if (arrangeBills != null && arrangeBills.size() > 0) {
			mBaseNetFrameWork = new BaseNetFrameWork(this);
			mExceptionHandler = new CustomerExceptionHandler(this);
		}
	}

	public abstract int setLayout();

	protected Map<String, String> getUriId(Uri uri) {
		return new GetUriMap().getUriParams(uri);
	}

	protected List<ServiceRequest> batchServiceRequest() {
		return null;
	}

	public abstract void handleData(Message msg);

	protected void allRequestOver() {
	}

	protected void allRequestException() {
	}

	/**
	 * Does nothing unless both helpers exist, meaning onCreate saw a non-empty batch list or
	 * startServiceRequest already ran. Success calls allRequestOver and failure calls
	 * allRequestException.
	 */
	protected void startbatchServiceRequest() {
		if (mBaseNetFrameWork == null || mExceptionHandler == null)
			return;
		mBaseNetFrameWork.setRequestList(batchServiceRequest());
		mBatchTask = mBaseNetFrameWork.startbatchServiceRequest(
				new ServiceAsyncInvoker() {

					@Override
					public void onPostInvoke(Object responseObj) {
						allRequestOver();
					}

					@Override
					public void onExceptionInvoke(ServiceException se) {
						allRequestException();
					}

				}, mExceptionHandler);

	}

	/**
	 * Creates the helpers on first use, so single requests work even when no batch list was
	 * declared.
	 */
	protected void startServiceRequest(ServiceRequest request) {
		if (mBaseNetFrameWork == null) {
			mBaseNetFrameWork = new BaseNetFrameWork(this);
		}
		if (mExceptionHandler == null) {
			mExceptionHandler = new CustomerExceptionHandler(this);
		}
		mSingleTask = mBaseNetFrameWork.requestService(request,
				mExceptionHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Holds the activity weakly so queued messages do not keep a finished activity alive; messages
	 * that arrive after it is collected are dropped. The cast requires the referenced activity to
	 * be a BaseActivity.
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
				((BaseActivity) mActivityReference.get()).handleData(msg);
		}
	}

	/**
	 * 需要时在内容区上方叠加一个加载数据的view
	 */
	private void loadingView() {
		if (isNeedLoadView == true) {
			// 填充布局文件
			mLoadView = mInflater.inflate(R.layout.activity_load_data, null);
			parent = (ViewGroup) mContentView.getParent();
			// The overlay is added only when the content's parent is a FrameLayout, so it stacks
			// full-size above the content.
			if (parent instanceof FrameLayout) {
				layoutParent = (FrameLayout) mLoadView
						.findViewById(R.id.fl_load_data);
				layoutFail = (RelativeLayout) mLoadView
						.findViewById(R.id.rl_no_data);
				mProgressBar = (ProgressBar) mLoadView
						.findViewById(R.id.pb_load_data);
				layoutLoadData = (RelativeLayout) mLoadView
						.findViewById(R.id.rl_load_data);
				// Clickable so that touches on the overlay do not fall through to the content
				// beneath.
				mLoadView.setClickable(true);
				parent.addView(mLoadView, FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
			}
		}
	}

	private void setContentView() {
		mContentView = mInflater.inflate(setLayout(), null);
		this.setContentView(this.mContentView);
	}

	/**
	 * 把view移除，显示页面
	 * */
	public void removeLoadView() {
		if (parent != null) {
			parent.removeView(mLoadView);
		}
	}

	/**
	 * 把loadview隐藏
	 */
	public void hideView() {
		// Hides the whole overlay but keeps it attached, so getLoadingView or getDataFailView can
		// show it again.
		if (parent != null) {
			layoutParent.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取数据时显示加载view
	 */
	public void getLoadingView() {
		// Precondition: isNeedLoadView was true during onCreate, because layoutParent and
		// layoutLoadData are set only then.
		layoutParent.setVisibility(View.VISIBLE);
		layoutLoadData.setVisibility(View.VISIBLE);
	}

	/**
	 * 数据获取失败时显示
	 */
	public void getDataFailView() {
		if (parent != null) {
			layoutParent.setVisibility(View.VISIBLE);
			// Switches the overlay from the progress panel to the no-data panel.
			layoutLoadData.setVisibility(View.GONE);
			layoutFail.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Locks only when three things hold: the app had left the foreground, no lock screen is
		// already open (the shared CustomerApp.isInLock flag), and a gesture pattern is saved.
		if (!isForeground && !CustomerApp.isInLock
				&& CustomerApp.getInstance().getLockPatternUtils()
						.savedPatternExists()) {
			toLockActivity();
		}
	}

	private void checkUpdate() {
		AppUpdate appUpdate = new AppUpdate();
		appUpdate.appUpdate(this, null);
	}

	private void checkUpdateInTime() {
		long current = System.currentTimeMillis();
		long lastUpdate = PreferenceUtil.getInstance(this).getLong(
				"update_time", -1);

		// 八个小时检测一次
		if (NetWorkUtil.isNetworkConnected(this)) {
			// A stored value of -1 means no update time is saved, so the check runs at once.
			// Example: a last check 9 hours ago gives 32,400,000 ms, which reaches 28,800,000, so
			// checkUpdate runs. A check 7 hours ago gives 25,200,000, so it is skipped. Nothing
			// happens without a network connection.
			if (lastUpdate != -1) {
				long interval = current - lastUpdate;
				if (interval >= 28800000L) {
					this.checkUpdate();
				}
			} else {
				this.checkUpdate();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		// Cancels both recorded tasks; each is cast to ContextAsyncTask to reach cancelTask.
		if (mBatchTask != null) {
			ContextAsyncTask asyncTask = (ContextAsyncTask) mBatchTask;
			asyncTask.cancelTask(true);
		}

		if (mSingleTask != null) {
			ContextAsyncTask asyncTask = (ContextAsyncTask) mSingleTask;
			asyncTask.cancelTask(true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Without a saved pattern the flag is forced to true, so a restart never locks. Otherwise
		// it records whether AppUtil reports the app as running in the foreground.
		if (!CustomerApp.getInstance().getLockPatternUtils()
				.savedPatternExists()) {
			isForeground = true;
		} else {
			isForeground = AppUtil.isRunningForeground(this);
		}
	}

	private void toLockActivity() {
		// The shared flag is raised before starting the unlock screen, so other restarting
		// activities do not open a second one.
		CustomerApp.isInLock = true;
		Intent intent = new Intent(BaseActivity.this,
				UnlockGesturePasswordActivity.class);
		startActivity(intent);
	}

	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back is routed through the title-bar back button so that it finishes with the same slide
		// animation. Returning true stops the default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			mBack.performClick();
			return true;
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

	/**
	 * Hook for the title-bar refresh button; empty by default.
	 */
	protected void onFreshCalled() {

	}

}
