/*
 * Shows a customer code as a QR image, plus a CODE_128 barcode in one mode, and picks the mode
 * from the launching intent's action. The two dynamic modes fetch a code from the server, either
 * through NetService with a Handler reply (message 100 or 119) or through a ServiceRequest. They
 * then draw the code and start a 1 ms Timer whose MyTimeTask posts message 106, so handleData
 * counts a progress bar down and asks for a new code when it runs out. mTimerCount caps how many
 * codes are fetched before the tap-to-reload overlay mContainerCodeAll appears. After each code, a
 * follow-up query checks whether it was scanned or redeemed and moves on to a result screen.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.service.AccountService;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.receipts.contract.dto.ReceiptsOrderDTO;
import com.x.mymall.receipts.contract.service.AppReceiptsOrderService;
import com.pelvato.CustomUtil.Net.BaseNetFrameWork;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.NetWorkUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.QRcode.EnCodeQrUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.util.Util;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.net.CustomerExceptionHandler;
import com.pelvato.Customer.net.NetService;
import com.pelvato.Customer.util.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CodeActivity extends BaseActivity {

	public static final String ACTION_DYNAMIC = "com.pelvato.Customer.dynamic";
	public static final String ACTION_GOODS_DYNAMIC = "com.pelvato.Customer.goods_dynamic";
	public static final String ACTION_STORE = "com.pelvato.Customer.store";
	/**
	 * Used both as the progress bar maximum and as the number of 106 ticks per code. One code
	 * lasts 60001 ticks (60000 down to 0), which is nominally a minute at one tick per
	 * millisecond.
	 */
	public static final int COUNT_DOWN_TIME = 1000 * 60;// 设置倒计时时间
	private MyTimeTask mTimerTask;// 计时器
	private Timer mTimer;// 定时器
	private MyReceiver mReceiver;
	private Bitmap mQrCode, mBarCode;

	private Dialog mProgressLoading;// 等待加载对话框

	/**
	 * When isClean is true, MyTimeTask cancels itself instead of posting a tick. isAsking makes
	 * onFreshCalled ignore taps while a code request is pending.
	 */
	private boolean isClean = false, isAsking = false;// 是否停止计时器／是否正在获取二维码

	/**
	 * Drops by one per 106 message and is reset to COUNT_DOWN_TIME only after it falls below zero,
	 * so a restarted timer resumes from wherever it stopped.
	 */
	private int mProgressCount = COUNT_DOWN_TIME;// 倒计时的初始进度值
	private ProgressBar mWaitForChange;
	private ImageView mCodeView, mBarcodeView;// 二维码／条形码

	private RelativeLayout mContainerBarCode, mContainerQr;// 显示条形码的容器
	private TextView mTvBarCode;
	private NetService mNetService;

	private String mStrTitle, barCode;// 标题
	/**
	 * While set, every new code drawn by setDynamicCode also relaunches LargeCodeActivity with
	 * that code. It is cleared when the request-127 result comes back or the reload overlay is
	 * tapped.
	 */
	private boolean mZoomActive; // 点击图片放大后页面状态
	private DialogUtil mDialogUtil;
	private EnCodeQrUtil mUtil;// 二维码条形码转换工具类
	private String mAction;// 判断是否显示条形码
	/**
	 * Only index 0 is read; it sizes both code images in setDynamicCode.
	 */
	int[] mWidth;
	private Date mDate;
	private FrameLayout mContainerCodeAll;
	private BaseNetFrameWork mBaseNetFrameWork;
	private CustomerExceptionHandler mCustomerExceptionHandler;
	/**
	 * Keeps the status-check tasks so onDestroy and the reload tap can cancel them through
	 * asyncTaskDestory.
	 */
	private List<AsyncTask> mAsyncTaskList;
	private int mGiftCount;
	private RelativeLayout mFrameBarCode;
	private long mGiftId, mSellerId;
	/**
	 * Set in onDestroy; afterwards handleData drops every message and the scan-status callback
	 * ignores its result.
	 */
	private boolean isEnd;
	private int screenBrightness = 0; // 记录进入页面前屏幕亮度
	/**
	 * The caps differ by path: message 100 shows the overlay once the count exceeds 3, while
	 * message 119 and the no-seller callback do so once it exceeds 2.
	 */
	private int mTimerCount = 0;// 二维码刷新次数

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 127 is the request code used by both zoom clicks in onClick. A returned time_count, when
		// present, replaces mTimerCount so the cap keeps counting.
		if (requestCode == 127) {
			mZoomActive = false;
			if (data != null) {
				int count = data.getIntExtra("time_count", -1);
				if (count != -1)
					mTimerCount = count;
				// At exactly 2 the overlay is shown and isClean stops any running task. Any other
				// count restarts ticking from the current mProgressCount.
				if (mTimerCount == 2) {
					mContainerCodeAll.setVisibility(View.VISIBLE);
					isClean = true;
				} else {
					mContainerCodeAll.setVisibility(View.GONE);
					isClean = false;
					// The old timer is cancelled first so two timers never post 106 at once and
					// double the countdown speed.
					if (null != mTimer)
						mTimer.cancel();
					mTimer = new Timer();
					mTimerTask = new MyTimeTask();
					mTimer.schedule(mTimerTask, 1, 1);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The current brightness is saved so onDestroy can put it back after this screen forces
		// 185.
		screenBrightness = Util.getScreenBrightness(this);
		Util.setScreenBrightness(this, 185);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mWidth = Util.getScreenHeight(this);

		Intent intent = getIntent();
		mAction = intent.getAction();
		mStrTitle = intent.getStringExtra("title");
		mGiftId = intent.getLongExtra("gift_id", -1);
		mSellerId = intent.getLongExtra("seller_id", -1);
		mGiftCount = intent.getIntExtra("gift_count", -1);
		mDate = (Date) intent.getSerializableExtra("date");
		String desc = intent.getStringExtra("desc");

		mTitle.setText(mStrTitle);
		mTitle.setTextColor(getResources().getColor(R.color.white));
		mBack.setVisibility(View.VISIBLE);
		mBack.setTextColor(getResources().getColor(R.color.white));
		Drawable drawableLeft = getResources().getDrawable(R.drawable.arrow_back);
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
		mBack.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
		mTitleBar.setBackgroundColor(getResources().getColor(R.color.orange));
		mTitleViewLine.setVisibility(View.GONE);
		mNetService = new NetService(this);
		mDialogUtil = new DialogUtil(this);
		mProgressLoading = mDialogUtil.progressDialog("");
		mUtil = new EnCodeQrUtil();
		
	   mBaseNetFrameWork = new BaseNetFrameWork(this);
		mCustomerExceptionHandler = new CustomerExceptionHandler(this);
		mAsyncTaskList = new ArrayList<AsyncTask>(3);

		// Registered here; onStop unregisters and nulls it, and onResume registers a new one only
		// when the field is null.
		mReceiver = new MyReceiver();
		registReciever();

		initViews();

		if (!StringUtil.isEmpty(desc)) {
			((TextView) findViewById(R.id.tv_notice)).setText(desc);
		}
		// Dispatch on the action. Both dynamic modes finish when offline, and the return stops any
		// request from starting on a closing screen.
		if (!StringUtil.isEmpty(mAction) && mAction.equals(ACTION_DYNAMIC)) {
			boolean isConnected = NetWorkUtil.isNetworkConnected(this);
			if (!isConnected) {
				finish();
				Toast.makeText(this, "无网络，请检查网络连接", Toast.LENGTH_SHORT).show();
				return;
			}
			// With a seller id the code comes through NetService and the manual refresh button is
			// hidden. With -1, getDynamicCode routes to getDynamicCodeNoSellerId.
			if (mSellerId != -1) {
				getDynamicCode(mSellerId);
				mBtnFresh.setVisibility(View.GONE);
			} else {
				getDynamicCode(-1);
			}
		} else if (!StringUtil.isEmpty(mAction) && mAction.equals(ACTION_GOODS_DYNAMIC)) {
			boolean isConnected = NetWorkUtil.isNetworkConnected(this);
			if (!isConnected) {
				finish();
				Toast.makeText(this, "无网络，请检查网络连接", Toast.LENGTH_SHORT).show();
				return;
			}
			// The goods code is requested only when all three extras were supplied; otherwise no
			// fetch and no timer start.
			if (mGiftId != -1 && mSellerId != -1 && mGiftCount != -1) {
				getGoodsDynamicCode(mGiftId, mSellerId, mGiftCount, mDate);
			}
		} else if (!StringUtil.isEmpty(mAction) && mAction.equals(ACTION_STORE)) {
			// Store mode draws the id extra unchanged, while the default mode prefixes it with
			// "gift:". Neither mode starts a timer or a status check.
			String code = intent.getStringExtra("id");
			setDynamicCode(code);
			mCodeView.setVisibility(View.VISIBLE);
			mProgressLoading.dismiss();
		} else {
			String id = intent.getStringExtra("id");
			setDynamicCode("gift:" + id);
			mCodeView.setVisibility(View.VISIBLE);
			mProgressLoading.dismiss();
		}

	}

	/**
	 * 注册管道
	 * */
	private void registReciever() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_fresh_gift_list");
		registerReceiver(mReceiver, filter);
	}

	/**
	 * 注销管道
	 * **/
	private void unRegistReceiver() {
		if (null != mReceiver) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * 设置动态二维码
	 * */
	private void setDynamicCode(String code) {
		// Old bitmaps are recycled before new ones replace them, so each redraw frees the previous
		// images.
		recycleBitmap();

		barCode = code;

		// The QR image is a square a third of mWidth[0] wide; for 1080 that gives 360 pixels.
		final int qrWidth = mWidth[0] / 3;
		Log.d("image_", "value: gogogo " + qrWidth);
		if (mZoomActive) {
			Intent intent = new Intent(this, LargeCodeActivity.class);
			intent.putExtra("bar_code", barCode);
			startActivity(intent);
		}

		// Colours are ARGB ints: opaque black modules on an opaque white background.
		mQrCode = mUtil.getQrImageByText(this, code, qrWidth, 0xff000000, 0xffffffff);
		mCodeView.setImageBitmap(mQrCode);

		if (!StringUtil.isEmpty(mAction) && mAction.equals(ACTION_DYNAMIC)) {
			// The barcode spans the width minus 116 pixels and is 200 high; for 1080 that gives
			// 964 by 200.
			int barWidth = mWidth[0] - 116;
			mBarCode = mUtil.getBarCodeBitmap(code, BarcodeFormat.CODE_128, barWidth, 200);
			mBarcodeView.setImageBitmap(mBarCode);
			StringBuffer sb = new StringBuffer();
			// Inserts three spaces after every full group of four characters, so "12345678901"
			// becomes "1234   5678   901". A trailing group of four also gets trailing spaces.
			sb.append(code.replaceAll("(.{4})", "$1   "));
			mTvBarCode.setText(sb.toString());
		} else {

			mBarcodeView.setVisibility(View.GONE);
			mTvBarCode.setText("");
		}
	}

	/**
	 * 回收利用bitmap的资源,缓解内存压力
	 * */
	private void recycleBitmap() {
		// A bitmap is nulled only when this call recycles it; one already recycled keeps its
		// reference.
		if (null != mQrCode) {
			if (!mQrCode.isRecycled()) {
				mQrCode.recycle();
				mQrCode = null;
			}
		}
		if (null != mBarCode) {
			if (!mBarCode.isRecycled()) {
				mBarCode.recycle();
				mBarCode = null;
			}
		}
		System.gc();
	}

	/**
	 * 从后台获取动态二维码
	 * */
	private void getDynamicCode(long sellerId) {
		// Constants.isLoading is static, so it is shared beyond this instance and blocks a second
		// request while set. It is cleared in the response and error handlers and in onDestroy.
		if (!Constants.isLoading) {
			Constants.isLoading = true;
			mContainerCodeAll.setVisibility(View.GONE);
			mProgressLoading.show();
			isAsking = true;
			if (sellerId != -1) {
				mNetService.getDynamicCode(sellerId, mHandler.obtainMessage(100),
						null);
			} else {
				getDynamicCodeNoSellerId();
			}

		}
	}

	/**
	 * Fetches the customer's secure code through AccountService when no seller id is known, and
	 * delivers it to callback.
	 */
	private void getDynamicCodeNoSellerId() {
		ServiceRequest mServiceRequest = new ServiceRequest<String>() {

			@Override
			public String process() {
				return ServiceFactory.getInstance().getService(AccountService.class).getCustomerSecureCode();
			}

			@Override
			public void callback(String data) {
				mProgressLoading.dismiss();
				mCodeView.setVisibility(View.VISIBLE);
				mBarcodeView.setVisibility(View.VISIBLE);
				isAsking = false;
				Constants.isLoading = false;
				if (!StringUtil.isEmpty(data)) {
					// Example: codes are drawn at counts 0, 1 and 2, leaving 3. The next countdown
					// still fetches because 3 < 4, but this branch then shows the overlay instead
					// of a new code.
					if (mTimerCount > 2) {
						isClean = true;
						mContainerCodeAll.setVisibility(View.VISIBLE);
					} else {

						mContainerCodeAll.setVisibility(View.GONE);
						setDynamicCode(data);
						mTimerCount++;
						// The new Timer restarts ticking; handleData resets mProgressCount before
						// issuing the fetch, so the countdown starts full.
						mTimer = new Timer();
						mTimerTask = new MyTimeTask();
						mTimer.schedule(mTimerTask, 1, 1);
					}

					// The payment check runs for every non-empty code, including when the cap
					// shows the overlay instead.
					checkBarCodeIsScanSuccess(data);
				}
			}

			@Override
			public void errorWithCode(Exception e, int errorCode) {
				super.errorWithCode(e, errorCode);
				mProgressLoading.dismiss();
				isAsking = false;
				Constants.isLoading = false;
				PrintUtils.toastShort(CodeActivity.this, e.getMessage());
			}
		};
		startServiceRequest(mServiceRequest);
	}

	/**
	 * 查询动态码对应的券是否已兑换成功
	 * 
	 * @param data 动态码
	 */
	private void checkBarCodeIsRecyleSuccess(final String data) {

		// Asks AppReceiptsOrderService whether the gift behind this code has been redeemed. The
		// task is stored so it can be cancelled.
		ServiceRequest request = new ServiceRequest<Boolean>() {

			@Override
			public Boolean process() {
				return ServiceFactory
						.getInstance()
						.getService(AppReceiptsOrderService.class, 120000L)
						.queryReceiptsGiftStatusBySecureCode(data);
			}

			@Override
			public void callback(Boolean dto) {
				// Only a true result acts; false leaves the screen as it is. Confirming broadcasts
				// freshData tagged certificate through the application context, then finishes.
				if (dto) {
					mDialogUtil.showAlertDialog("兑换成功", "您已成功兑换此券。", "确定", null, new DialogUtil.DialogAlertListener() {

						@Override
						public void onConfirmClick(Dialog dialog) {
							dialog.dismiss();

							Intent bcIntent = new Intent("com.pelvato.Customer.freshData");
							bcIntent.putExtra("fresh_tag", "certificate");
							getApplicationContext().sendBroadcast(bcIntent);
							finish();
						}

						@Override
						public void onCancelClick(Dialog dialog) {

						}

						@Override
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					});
				}
			}

			@Override
			public void errorWithCode(Exception e, int errorCode) {
				super.errorWithCode(e, errorCode);
				PrintUtils.toastShort(CodeActivity.this, e.getMessage());
			}
		};
		AsyncTask task = mBaseNetFrameWork.requestService(request, mCustomerExceptionHandler);
		mAsyncTaskList.add(task);
	}

	/**
	 * 查询动态码对应的收款订单，已完成则显示支付成功，否则进入支付
	 * 
	 * @param data 动态码
	 */
	private void checkBarCodeIsScanSuccess(final String data) {

		// Looks up the receipts order for this code and moves to the next screen depending on its
		// status.
		ServiceRequest mServiceRequest = new ServiceRequest<ReceiptsOrderDTO>() {

			@Override
			public ReceiptsOrderDTO process() {
				Log.i("huiyou", "process");
				return ServiceFactory.getInstance().getService(AppReceiptsOrderService.class, 120000L).queryReceiptsOrderBySecureCode(data);
			}

			@Override
			public void callback(ReceiptsOrderDTO dto) {
                if(dto == null){
                	Log.i("huiyou", "data is null");
                } else {
					Log.i("huiyou", dto.getStatus()+"");
                }
				// Results arriving after onDestroy are ignored through isEnd.
				if (dto != null && !isEnd) {
					// A missing status becomes -1 and so falls through to the payment branch.
					// Status 3 opens the success screen with the order id.
					byte status = dto.getStatus() != null ? dto.getStatus().byteValue() : -1;
					if (status == 3) {
						Intent intent = new Intent(CodeActivity.this, ActivityQuickPaySuccess.class);
						intent.putExtra("id", dto.getId().longValue());
						startActivity(intent);
						finish();
					} else {
						// A missing amount counts as 0, which takes the toast branch. Only a
						// positive amount opens SelectPaytype with the whole DTO.
						double mPayPrice = dto.getPaymentAmount() != null ? dto.getPaymentAmount().doubleValue() : 0;
						if (mPayPrice > 0) {
							Intent intent = new Intent(CodeActivity.this, SelectPaytype.class);
							intent.putExtra(ReceiptsOrderDTO.class.getName(), dto);
							startActivity(intent);

							finish();
						} else {
							PrintUtils.toastShort(CodeActivity.this, "未支付金额有误");
						}

					}
				}
			}

			@Override
			public void errorWithCode(Exception e, int errorCode) {
				super.errorWithCode(e, errorCode);
				Log.i("huiyou", "error code");
				PrintUtils.toastShort(CodeActivity.this, e.getMessage());
			}
		};
		AsyncTask task = mBaseNetFrameWork.requestService(mServiceRequest, mCustomerExceptionHandler);
		mAsyncTaskList.add(task);
	}

	private void getGoodsDynamicCode(long giftId, long sellerId, int giftCount, Date date) {

		// Shares the static Constants.isLoading guard with getDynamicCode, so only one code
		// request of either kind runs at a time. The reply arrives as message 119.
		if (!Constants.isLoading) {
			Constants.isLoading = true;
			mProgressLoading.show();
			mCodeView.setVisibility(View.GONE);
			isAsking = true;
			mNetService.getMoreGiftDynamicSecureCode(mHandler.obtainMessage(119),
					giftId, giftCount, sellerId, date);
		}
	}

	private void initViews() {
		mWaitForChange = (ProgressBar) findViewById(R.id.wait_code_progress);
		mCodeView = (ImageView) findViewById(R.id.iv_welcome);
		mBarcodeView = (ImageView) findViewById(R.id.iv_barcode);
		mContainerBarCode = (RelativeLayout) findViewById(R.id.container_barcode);
		mFrameBarCode = (RelativeLayout) findViewById(R.id.frame_bar_code);
		// The three clickable containers all route to onClick, which tells them apart by view id.
		mContainerBarCode.setOnClickListener(this);
		mContainerQr = (RelativeLayout) findViewById(R.id.container_qr);
		mContainerCodeAll = (FrameLayout) findViewById(R.id.container_code_all);
		mContainerCodeAll.setOnClickListener(this);
		mContainerQr.setOnClickListener(this);
		mTvBarCode = (TextView) findViewById(R.id.tv_bar_code);
		// Both dynamic modes start the bar full at 60000 with a linear interpolator. Only
		// ACTION_DYNAMIC shows the barcode container, and goods mode also hides its frame.
		if (!StringUtil.isEmpty(mAction) && mAction.equals(ACTION_DYNAMIC)) {
			mWaitForChange.setMax(COUNT_DOWN_TIME);
			mWaitForChange.setProgress(COUNT_DOWN_TIME);
			mWaitForChange.setInterpolator(new LinearInterpolator());
			mContainerBarCode.setVisibility(View.VISIBLE);
		} else if (!StringUtil.isEmpty(mAction) && mAction.equals(ACTION_GOODS_DYNAMIC)) {
			mWaitForChange.setMax(COUNT_DOWN_TIME);
			mWaitForChange.setProgress(COUNT_DOWN_TIME);
			mWaitForChange.setInterpolator(new LinearInterpolator());
			mContainerBarCode.setVisibility(View.GONE);
			mFrameBarCode.setVisibility(View.GONE);
		} else {
			mContainerBarCode.setVisibility(View.GONE);
		}
	}

	private String getYidianNumber() {
		// Reads the cached CustomerDTO and returns its id number, or null when nothing is cached.
		CustomerDTO customerData = (CustomerDTO) FileSave.getInstance().getCacheDataByName(CustomerDTO.class,
				new OperateDB(this));
		if (customerData != null) {
			return customerData.getIdNumber();
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static flag so a later screen can start a request. isEnd and
		// removeCallbacksAndMessages then drop any replies and 106 ticks still queued.
		Constants.isLoading = false;
		isEnd = true;
		recycleBitmap();
		stopTimer();
		unRegistReceiver();
		asyncTaskDestory();
		mHandler.removeCallbacksAndMessages(null);
		Util.setScreenBrightness(CodeActivity.this, screenBrightness);
	}

	private void asyncTaskDestory() {
		if (null != mAsyncTaskList && mAsyncTaskList.size() > 0) {
			for (AsyncTask asyncTask : mAsyncTaskList) {
				// cancel(true) also asks a running task's thread to be interrupted. The list is
				// cleared so tasks are not cancelled twice.
				asyncTask.cancel(true);
			}
			mAsyncTaskList.clear();
		}
	}

	@Override
	protected void onFreshCalled() {
		super.onFreshCalled();
		// Ignored while a request is pending. stopTimer sets isClean, so it is cleared again for
		// the new timer, and the bar is reset to full.
		if (!isAsking) {
			stopTimer();
			isClean = false;
			getDynamicCode(mSellerId);
			mProgressCount = COUNT_DOWN_TIME;
			mWaitForChange.setProgress(mProgressCount);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// The receiver is unregistered and set to null here, and onResume registers it again. So no
		// broadcasts arrive while the screen is stopped.
		unRegistReceiver();
	}

	/**
	 * 停止定时器
	 * */
	private void stopTimer() {
		// isClean is set first, so a task already queued on the timer thread cancels itself on its
		// next run even if it escapes the cancel below.
		isClean = true;
		if (null != mTimer) {
			mTimer.cancel();
			mTimer.purge();
		}
		if (null != mTimerTask)
			mTimerTask.cancel();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (null == mReceiver) {
			mReceiver = new MyReceiver();
			registReciever();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The barcode container adds tag_r 1, which the QR container omits. Both pass the current
		// count so the large view can return an updated one under request 127.
		case R.id.container_barcode:
			Intent intent = new Intent(this, LargeCodeActivity.class);
			intent.putExtra("tag_r", 1);
			intent.putExtra("bar_code", barCode);
			intent.putExtra("time_count", mTimerCount);
			startActivityForResult(intent, 127);
			mZoomActive = true;
			break;
		case R.id.container_qr:
			Intent qrIntent = new Intent(this, LargeCodeActivity.class);
			qrIntent.putExtra("bar_code", barCode);
			qrIntent.putExtra("time_count", mTimerCount);
			startActivityForResult(qrIntent, 127);
			mZoomActive = true;
			break;
		// Tapping the reload overlay starts a new cycle: the count resets to 0 and pending status
		// checks are cancelled. A goods code is fetched when all gift extras exist, otherwise a
		// dynamic code.
		case R.id.container_code_all:
			mZoomActive = false;
			mTimerCount = 0;
			isClean = false;
			asyncTaskDestory();
			if (mGiftId != -1 && mSellerId != -1 && mGiftCount != -1) {
				getGoodsDynamicCode(mGiftId, mSellerId, mGiftCount, mDate);
			} else {
				getDynamicCode(mSellerId);
			}
			break;
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_code;
	}

	/**
	 * 广播接收者
	 * */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only action_fresh_gift_list is handled; any type other than 2 or 4 is ignored.
			if (null != intent && "action_fresh_gift_list".equals(intent.getAction())) {

				final String msg = intent.getStringExtra("msg");
				final long voucherId = intent.getLongExtra("data_id", -1);
				final int type = intent.getIntExtra("type_id", -1);
				// For type 2 every dialog outcome sets RESULT_OK and finishes. Confirming also
				// opens the gift card detail for data_id.
				if (type == 2) {// 代金券
					mDialogUtil.showAlertDialog("提示", msg, "查看", "知道啦", new DialogUtil.DialogAlertListener() {

						@Override
						public void onConfirmClick(Dialog dialog) {
							dialog.dismiss();
							Intent intent = new Intent(CodeActivity.this, ActivityGiftCardDetail.class);
							intent.putExtra("gift_id", voucherId);
							CodeActivity.this.startActivity(intent);
							CodeActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
							CodeActivity.this.setResult(RESULT_OK);
							CodeActivity.this.finish();
						}

						@Override
						public void onCancelClick(Dialog dialog) {
							dialog.dismiss();
							CodeActivity.this.setResult(RESULT_OK);
							CodeActivity.this.finish();
						}

						@Override
						public void onCancel(DialogInterface dialog) {
							CodeActivity.this.setResult(RESULT_OK);
							CodeActivity.this.finish();
						}
					});
				} else if (type == 4) {// 交易
					// Type 4 shows a dialog only when data_id is present. Confirming opens the
					// trade detail and finishes without setting a result, unlike the other
					// outcomes.
					if (voucherId != -1) {
						mDialogUtil.showAlertDialog("提示", msg, "查看", "知道啦", new DialogUtil.DialogAlertListener() {

							@Override
							public void onConfirmClick(Dialog dialog) {
								dialog.dismiss();
								Intent intent = new Intent(CodeActivity.this, ActivityNewTradeDetail.class);
								intent.putExtra("trade_id", voucherId);
								CodeActivity.this.startActivity(intent);
								CodeActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
								CodeActivity.this.finish();
							}

							@Override
							public void onCancelClick(Dialog dialog) {
								dialog.dismiss();
								CodeActivity.this.setResult(RESULT_OK);
								CodeActivity.this.finish();
							}

							@Override
							public void onCancel(DialogInterface dialog) {
								CodeActivity.this.setResult(RESULT_OK);
								CodeActivity.this.finish();
							}
						});
					}
				}
			}
		}
	}

	@Override
    public void handleData(Message msg)
    {

        // After onDestroy every message is dropped, including late replies.
        if(!isEnd){
			switch (msg.what) {
				case 100:// 动态码返回
					mProgressLoading.dismiss();
					mCodeView.setVisibility(View.VISIBLE);
					mBarcodeView.setVisibility(View.VISIBLE);
					isAsking = false;
					Constants.isLoading = false;
					// arg1 0 means obj holds the code; any other value means obj holds an error
					// text that is toasted.
					if (msg.arg1 == 0) {
						// Example: successful replies at counts 0 through 3 each draw a code,
						// leaving 4. When the next countdown ends, 4 < 4 fails and the overlay
						// appears, so four codes are shown per cycle.
						if (mTimerCount > 3) {
							mContainerCodeAll.setVisibility(View.VISIBLE);
							isClean = true;
						} else {
							mContainerCodeAll.setVisibility(View.GONE);
							mTimerCount++;

							setDynamicCode((String) msg.obj);
							mTimer = new Timer();
							mTimerTask = new MyTimeTask();
							mTimer.schedule(mTimerTask, 1, 1);
						}
					}else{
						Toast.makeText(this,(String)msg.obj,Toast.LENGTH_SHORT).show();
					}

					break;
				case 106:
					// 进度条走完后刷新二维码
					if (mProgressCount >= 0) {
						mWaitForChange.setProgress(mProgressCount);
						mProgressCount--;
					} else if (!isClean) {
						mProgressCount = COUNT_DOWN_TIME;
						if (!StringUtil.isEmpty(mAction)
								&& mAction.equals(ACTION_GOODS_DYNAMIC)) {
							// In goods mode, reaching the cap stops fetching without showing the
							// overlay here.
							if (mTimerCount < 4) {
								getGoodsDynamicCode(mGiftId, mSellerId, mGiftCount, mDate);
							}
						} else {
							if (mTimerCount < 4) {
								if (mSellerId != -1)
									getDynamicCode(mSellerId);
								else
									getDynamicCodeNoSellerId();
							} else {
								mContainerCodeAll.setVisibility(View.VISIBLE);
								isClean = true;
							}
						}
						// Stops the current timer; a successful reply creates a fresh one. If the
						// request is blocked by Constants.isLoading, ticking stays stopped.
						mTimer.cancel();
						mTimerTask.cancel();
					}
					break;
				case 119:// 商品动态码返回
					mProgressLoading.dismiss();
					mCodeView.setVisibility(View.VISIBLE);
					mBarcodeView.setVisibility(View.VISIBLE);
					isAsking = false;
					Constants.isLoading = false;
					if (msg.arg1 == 0) {

						if (mTimerCount > 2) {
							isClean = true;
							mContainerCodeAll.setVisibility(View.VISIBLE);
						} else {
							mContainerCodeAll.setVisibility(View.GONE);
							setDynamicCode((String) msg.obj);
							mTimerCount++;
							mTimer = new Timer();
							mTimerTask = new MyTimeTask();
							mTimer.schedule(mTimerTask, 1, 1);

						}

						// Every successful goods code is also checked for redemption, even when
						// the cap shows the overlay.
						checkBarCodeIsRecyleSuccess((String) msg.obj);
					} else {
						Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
    }

	/**
	 * 进度条倒计时线程
	 * */
	class MyTimeTask extends TimerTask {

		protected MyTimeTask() {
		}

		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts message 106 and lets handleData touch the
			// views.
			if (!isClean) {
				mHandler.sendEmptyMessage(106);
			} else {
				this.cancel();
			}
		}
	}
}
