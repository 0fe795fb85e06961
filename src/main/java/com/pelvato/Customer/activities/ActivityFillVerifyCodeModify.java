/*
 * Lets the user type a verification code for a phone number and submit registration with the
 * password passed in through start's intent extras. Results from DataRequester come back to
 * handleData through mHandler, keyed by msg.what; arg1 == 0 means success, and otherwise msg.obj
 * holds the error text. A chain of delayed WHAT_COUNTTING_SECONDS messages counts down 60 seconds
 * and keeps the resend button disabled until it reaches zero. onCreate starts that chain, and each
 * resend restarts it. The text watcher enables the next button only while the code field is
 * non-empty.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvato.Customer.R;
import com.pelvato.Customer.service.DataRequester;
import com.pelvato.CustomUtil.util.ToastUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogFactory;

public class ActivityFillVerifyCodeModify extends BaseActivity implements TextWatcher {
	private EditText codeEdit; // 验证码
	private TextView hintText; // 提示信息
	private Button nextButton; // 下一步

	private LinearLayout contentLayout;
	
	private String code;
	private Context context; // 当前上下文
	/**
	 * Seconds left before resending is allowed. Each tick lowers it by one, and a resend sets it
	 * back to 60.
	 */
	private int countdown = 60; // 设置一共60s倒计时
	private DataRequester registerService;

	private DialogFactory dialogFactory;
	private Dialog progressDialog;
	private String phoneNumber;
	private String password;
	private boolean repeat;
	private ProgressBar progressBar;
	private Button resendButton;

	@Override
	public int setLayout() {
		return R.layout.activity_fill_verify_code;
	}
	/**
	 * These extra keys must match the ones onCreate reads. The repeat flag is always false on this
	 * path.
	 */
	public static void start(Context context, String account, String pwd) {
		Intent intent = new Intent(context, ActivityFillVerifyCodeModify.class);
		intent.putExtra("phone_number_pwd", pwd);
		intent.putExtra("phone_number_repeat", false);
		intent.putExtra("phone_number_register", account);
		context.startActivity(intent);
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Caching the text here means onClick always sends the latest code to register.
		code = codeEdit.getText().toString();
		if (!StringUtil.isEmpty(code)) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void handleData(Message msg) {
		switch (msg.what) {
		case WHAT_GET_PASSWORD: {
			// No null check is needed here because onCreate creates progressDialog before any
			// click can happen.
			progressDialog.dismiss();
			if (msg.arg1 == 0) {
				resendButton.setTextColor(Color.BLACK);
			} else {
				ToastUtils.show(context, (String) msg.obj);
			}
			break;
		}
		case WHAT_VALIDATE_PASSWORD: {
			if (progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (msg.arg1 == 0) {
				// finish() removes this screen, so pressing back from the success screen does not
				// return to code entry.
				ActivityRegistSuccess.start(context);
				finish();
			} else {
				ToastUtils.show(context, (String) msg.obj);
			}
			break;
		}
		case WHAT_COUNTTING_SECONDS: {
			// Trace: the value starts at 60, so the first tick, one second later, shows "(59)".
			// The tick that reaches 0 re-enables the button and returns without posting another
			// message, which ends the chain.
			countdown--;
			if (countdown == 0) {
				// Drops any tick still queued, so the countdown cannot keep running after it has
				// finished.
				mHandler.removeMessages(WHAT_COUNTTING_SECONDS);
				resendButton.setText("重新获取");
				resendButton.setTextColor(Color.BLUE);
				resendButton.setEnabled(true);
				resendButton.setClickable(true);
				return;
			}
			resendButton.setText("重新获取(" + countdown + ")");
			mHandler.sendEmptyMessageDelayed(WHAT_COUNTTING_SECONDS, 1000);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.badge_account_button:
			// A new dialog is created on each submit. The WHAT_VALIDATE_PASSWORD branch dismisses
			// it whether the request succeeds or fails.
			progressDialog = dialogFactory.createLoadingDialog("正在注册...");
			progressDialog.show();
			registerService.register(phoneNumber, password, code, mHandler.obtainMessage(WHAT_VALIDATE_PASSWORD));
			break;
		case R.id.resend_button: {
			progressDialog = dialogFactory.createLoadingDialog("重新获取中...");
			progressDialog.show();
			registerService.requestVerifyCode(phoneNumber, false, mHandler.obtainMessage(WHAT_GET_PASSWORD), null);
			// The count is reset before the first tick is posted, so the new cycle starts again
			// from 60 and the button stays disabled until that cycle ends.
			countdown = 60;
			resendButton.setTextColor(Color.BLACK);
			resendButton.setEnabled(false);
			resendButton.setClickable(false);
			mHandler.sendEmptyMessageDelayed(WHAT_COUNTTING_SECONDS, 1000);
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		phoneNumber = getIntent().getStringExtra("phone_number_register");
		password = getIntent().getStringExtra("phone_number_pwd");
		repeat = getIntent().getBooleanExtra("phone_number_repeat", false);
		// The first tick fires one second later, after onCreate has finished, so resendButton is
		// assigned by the time handleData uses it.
		mHandler.sendEmptyMessageDelayed(WHAT_COUNTTING_SECONDS, 1000);
		registerService = new DataRequester(this);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

		dialogFactory = new DialogFactory(this);
		progressDialog = dialogFactory.createLoadingDialog("重新获取中...");
		mTitle.setText("填写验证码");
		mBack.setVisibility(View.VISIBLE);

		contentLayout = (LinearLayout) findViewById(R.id.contentLinearLayout);
		contentLayout.setVisibility(View.VISIBLE);

		codeEdit = (EditText) findViewById(R.id.verify_code_text);
		codeEdit.addTextChangedListener(this);

		hintText = (TextView) findViewById(R.id.hint);
		hintText.setText("我们已经给您的号码 " + phoneNumber + " 发送了验证信息");

		resendButton = (Button) findViewById(R.id.resend_button);
		nextButton = (Button) findViewById(R.id.badge_account_button);

		// The button starts disabled because the countdown posted above is already running.
		resendButton.setEnabled(false);
		resendButton.setClickable(false);
		resendButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removing pending ticks stops delayed messages from reaching handleData after the
		// activity is destroyed.
		mHandler.removeMessages(WHAT_COUNTTING_SECONDS);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * These codes tell apart the replies and ticks that share mHandler.
	 */
	private static final int WHAT_GET_PASSWORD = 101;
	private static final int WHAT_VALIDATE_PASSWORD = 105;
	private static final int WHAT_COUNTTING_SECONDS = 106;

}
