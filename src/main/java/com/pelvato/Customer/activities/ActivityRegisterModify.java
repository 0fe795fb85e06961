/*
 * Second step of both registration and password recovery: the screen takes a phone number, a
 * verify code and a new password, and its mode comes from the "type" extra, USER_REGISTER or
 * USER_FID_PASSWORD. The count button asks NetService for a code and, on success, drives a
 * 60-second countdown through delayed what-106 messages. The submit button sends either
 * accountRegisterByMobile (what 105) or resetPwd (what 118). handleData turns each reply into the
 * next step: the success screen, a relaunch into the login flow, or result code 127 back to the
 * caller when the number is already registered.
 */
package com.pelvato.Customer.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.service.AccountService;
import com.x.mymall.andrclient.ServiceFactory;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.CustomerApp;
import com.pelvato.Customer.R;
import com.pelvato.Customer.net.NetService;

public class ActivityRegisterModify extends BaseActivity implements TextWatcher {
	/**
	 * Values of the "type" extra read in init; any other value, including the default -1, leaves
	 * the title, button text and mLL as the layout sets them.
	 */
	public static final int USER_REGISTER = 1;//注册跳到修改界面
	public static final int USER_FID_PASSWORD = 2;//忘记密码跳到该界面
	
	
	//button
	private Button mBtnRegisterSuccess;
	private Button mBtnRepeatCode;
	private Context mContext;
	
	//EditText
	private EditText mPhomeNumber,mPassword,mEdCode;
	
	// textView;
	private TextView mClauseTv;
	
	private ImageButton mSeePwd;
	
	//LinearLayout
	private LinearLayout mLL;
	
	/**
	 * Seconds left before a code can be requested again; reset to 60 on each successful request
	 * and decremented once per what-106 tick.
	 */
	private int mCount  = 60; 
	/**
	 * Delay in milliseconds between countdown ticks.
	 */
	private static final int TIME_CODE = 1000;
	
	
	
	//checkBox
	private CheckBox mCheckBox;
	
	private NetService mNetService;
	
	/**
	 * Created anew for each code request or password reset, and dismissed in handleData for what
	 * 101 and 118.
	 */
	private Dialog mProgressBar;
	
	/**
	 * Copies of the three inputs, refreshed by afterTextChanged; the click handlers read these
	 * rather than the views.
	 */
	private String mPhomeNumberStr,mPasswordStr,mEdCodeStr;
	
	private Dialog mProgressWait2;
	
	private Dialog mProgressWait3;
	
	/**
	 * Set from mType before each code request and passed as the second argument of getVerifyCode.
	 */
	private boolean isForResetPassword = false;
	
	private int mType;//标明进入此界面的类型
	
	private DialogUtil mDialogUtil;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		init();
	}
	private void init(){
		Intent intent = getIntent();
		mType = intent.getIntExtra("type", -1);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		mPhomeNumberStr = intent.getStringExtra("phone_number");
		mNetService = new NetService(ActivityRegisterModify.this);
		mDialogUtil = new DialogUtil(ActivityRegisterModify.this);
		mProgressWait2 = mDialogUtil.progressDialog("获取中...");
		mProgressWait3 = mDialogUtil.progressDialog("正在注册...");
		mBack.setVisibility(View.VISIBLE);
		mSeePwd = (ImageButton)findViewById(R.id.iv_see_pwd);
		mSeePwd.setOnClickListener(this);
		mPhomeNumber = (EditText)findViewById(R.id.edit_phone_num);
		mPassword = (EditText)findViewById(R.id.edit_phone_password);
		mEdCode = (EditText)findViewById(R.id.edit_verify_code);
		// The watchers are attached before the prefill below, so that setText triggers
		// afterTextChanged once and fills the three string fields from the views.
		mPhomeNumber.addTextChangedListener(this);
		mPassword.addTextChangedListener(this);
		mEdCode.addTextChangedListener(this);
		mCheckBox = (CheckBox)findViewById(R.id.is_check);
		mClauseTv = (TextView)findViewById(R.id.tv_clause);
		mClauseTv.setOnClickListener(this);
		mBtnRegisterSuccess = (Button)findViewById(R.id.btn_next_step);
		mBtnRegisterSuccess.setOnClickListener(this);
		mBtnRepeatCode = (Button)findViewById(R.id.tv_count_time);
		mBtnRepeatCode.setOnClickListener(this);
		if(!StringUtil.isEmpty(mPhomeNumberStr)){
			mPhomeNumber.setText(mPhomeNumberStr);
		}
		// The ll_flag2 row is shown only in register mode and hidden in password-recovery mode.
		mLL = (LinearLayout)findViewById(R.id.ll_flag2);
		
		switch (mType) {
		case USER_REGISTER:
			mTitle.setText("注册");
			mBtnRegisterSuccess.setText("提交完成注册");
			mLL.setVisibility(View.VISIBLE);
			break;
		case USER_FID_PASSWORD:
			mTitle.setText("找回密码");
			mBtnRegisterSuccess.setText("提交完成设置");
			mLL.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_see_pwd:
			// The selection state records whether the password is visible: selected means plain
			// text, unselected means masked.
			if(mSeePwd.isSelected()){
				mSeePwd.setSelected(false);
				mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}else{
				mSeePwd.setSelected(true);
				mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			break;
		case R.id.tv_clause:
			YiDianWebView.actionYiDianWebView(mContext);
			break;
		case R.id.tv_count_time:
			// Validation reads mPhomeNumberStr, which afterTextChanged keeps equal to the phone
			// field.
			if(StringUtil.isEmpty(mPhomeNumberStr)){
				PrintUtils.toastShort(mContext, "手机号为空");
				return;
			}
			if(StringUtil.isMobilePhoneInChina(mPhomeNumberStr)){
				// isRepeatNumber always returns false, so this check never blocks the request.
				if(!isRepeatNumber()){
					switch (mType) {
					case USER_REGISTER:
						this.isForResetPassword = false;
						break;
					case USER_FID_PASSWORD:
						this.isForResetPassword = true;
						break;
					default:
						break;
					}
					mProgressBar = mDialogUtil.progressDialog("正在处理");
					mProgressBar.show();
					// No progress bar is passed; the dialog created just above shows progress and
					// is dismissed in handleData under what 101.
					mNetService.getVerifyCode(mPhomeNumberStr, isForResetPassword,mHandler.obtainMessage(101), null);
				}
			}else{
				PrintUtils.toastShort(mContext, "请输入正确的手机号");
			}
			break;
			case R.id.btn_next_step:
				switch (mType) {
				case USER_REGISTER:
					if(mCheckBox.isChecked()){
						// Length must be 6 to 16 characters inclusive; for example, 5 or 17
						// characters stop here with a toast.
						if(mPasswordStr.length()<6 || mPasswordStr.length()>16){
							PrintUtils.toastShort(mContext, "密码长度为6 - 16 位");
							return;
						}
						// The reply comes back to handleData as what 105.
						mNetService.accountRegisterByMobile(mPhomeNumberStr, mPasswordStr, mEdCodeStr,mHandler.obtainMessage(105), null);
					}else{
						PrintUtils.toastShort(mContext, "不同意是不允许的哦～");
						return;
					}
					break;
				case USER_FID_PASSWORD:
					//提交密码,跳回登陆界面
					if(mPasswordStr.length()<6 || mPasswordStr.length()>16){
						PrintUtils.toastShort(mContext, "密码长度为6 - 16 位");
						return;
					}
					mProgressBar = mDialogUtil.progressDialog("正在处理");
					mProgressBar.show();
					// The argument order is number, code, password, unlike
					// accountRegisterByMobile, which takes number, password, code.
					mNetService.resetPwd(mPhomeNumberStr, mEdCodeStr, mPasswordStr, mHandler.obtainMessage(118), null);
					break;
				default:
					break;
				}
			break;

		default:
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		mPhomeNumberStr = mPhomeNumber.getText().toString();
		mPasswordStr = mPassword.getText().toString();
		mEdCodeStr = mEdCode.getText().toString();
		// Submit is made visible and enabled only when phone, password and code are all non-empty.
		if(!StringUtil.isEmpty(mEdCodeStr) && !StringUtil.isEmpty(mPhomeNumberStr) && !StringUtil.isEmpty(mPasswordStr)){
			mBtnRegisterSuccess.setVisibility(View.VISIBLE);
			mBtnRegisterSuccess.setEnabled(true);
		}else{
			mBtnRegisterSuccess.setEnabled(false);
		}
	}

	@Override
	public void handleData(Message msg) {
		switch (msg.what) {
		case 105:
			if(mProgressWait3!=null&&mProgressWait3.isShowing()){
				mProgressWait3.dismiss();
			}
			if(msg.arg1 == 0){
				ActivityRegistSuccess.actionActivityRegistSuccess(mContext);;
				finish();
			}else if(msg.obj != null){
				PrintUtils.toastShort(mContext,(String)msg.obj);
			}
			
			break;
		case 101:
			if(mProgressBar!=null&&mProgressBar.isShowing()){
				mProgressBar.dismiss();
			}
			// arg1 20003 means the number is already registered. Confirming the alert, or
			// cancelling it as a dialog, returns result code 127 with the number in "phone" and
			// closes the screen; onCancelClick only closes the alert.
			if(msg.arg1 == 20003){
				mDialogUtil.showAlertDialog("提示",mPhomeNumberStr+"已注册，请登录!", "登  录", null,
						new DialogUtil.DialogAlertListener() {
					
					@Override
					public void onConfirmClick(Dialog dialog) {
						Intent intent = new Intent();
						intent.putExtra("phone", mPhomeNumberStr);
						setResult(127, intent);
						dialog.dismiss();
						finish();
					}
					
					@Override
					public void onCancelClick(Dialog dialog) {
						dialog.dismiss();
						
					}

					@Override
					public void onCancel(DialogInterface dialog) {
						Intent intent = new Intent();
						intent.putExtra("phone", mPhomeNumberStr);
						setResult(127, intent);
						finish();
						
					}
				});
			}else{
				if(msg.obj != null){
					PrintUtils.toastShort(mContext,msg.obj.toString());
				}
				// On success the count button is disabled and the first tick is posted one second
				// later; its label is first rewritten on that tick.
				if(msg.arg1 == 0){
					mCount = 60;
					mBtnRepeatCode.setTextColor(Color.BLACK);
					mBtnRepeatCode.setEnabled(false);
					mBtnRepeatCode.setClickable(false);
					mHandler.sendEmptyMessageDelayed(106, TIME_CODE);
				}
			}
			
			break;
		case 106:
			// Trace: starting at 60, the ticks give 59, 58 … 1, each shown in the label and posted
			// again. The sixtieth tick, about 60 s after the request, reaches 0 and re-enables the
			// button.
			mCount--;
			if(mCount == 0){
				// Drops any pending tick so the countdown stops at 0.
				mHandler.removeMessages(106);
				mBtnRepeatCode.setText("重新获取");
				mBtnRepeatCode.setTextColor(Color.BLUE);
				mBtnRepeatCode.setEnabled(true);
				mBtnRepeatCode.setClickable(true);
			}else{
				mBtnRepeatCode.setText("重新获取("+mCount+")");
				mHandler.sendEmptyMessageDelayed(106,TIME_CODE);
			}
			break;
		case 118:
			if(mProgressBar!=null&&mProgressBar.isShowing()){
				mProgressBar.dismiss();
			}
			if(msg.arg1 == 0){
				// After a successful reset, the lock pattern is cleared and ActivityClearTask
				// starts in a fresh task with the number and from_where "phone"; the clear-task
				// flag removes every activity of the old task.
				Intent intent = new Intent(this,ActivityClearTask.class);
				CustomerApp.getInstance().getLockPatternUtils().clearLock();
				intent.putExtra("phone", mPhomeNumberStr);
				intent.putExtra("from_where", "phone");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
				Toast.makeText(this, "重设成功!请登录^_^", Toast.LENGTH_SHORT).show();
				startActivity(intent);
				finish();
			}else{
				if(msg.obj != null){
					PrintUtils.toastShort(mContext,msg.obj.toString());
				}
			}
			break;	
		default:
			break;
		}
	}
	
	/**
	 * Runs AccountService.getVerifyCode through startServiceRequest while mProgressWait2 is shown.
	 * process returns null, so callback only dismisses the dialog, and error also toasts the
	 * exception message when there is one.
	 */
	private void getVerifyCode(final String number,final boolean isForResetPassword){
		mProgressWait2.show();
    	startServiceRequest(new ServiceRequest() {
    		
    		@Override
    		public Object process() {
    			ServiceFactory.getInstance().getService(AccountService.class).getVerifyCode(number, isForResetPassword);
    			return null;
    		}
    		@Override
    		public void callback(Object result) {
    			if(mProgressWait2!=null && mProgressWait2.isShowing()){
    				mProgressWait2.dismiss();
    			}
   		 	}
    		@Override
    		public void error(Exception e) {
    			super.error(e);
    			if(mProgressWait2!=null && mProgressWait2.isShowing()){
    				mProgressWait2.dismiss();
    			}
    			if(e != null){
    				PrintUtils.toastShort(ActivityRegisterModify.this, e.getMessage());
    			}
    		}
    	});
	}
	

	@Override
	public int setLayout() {
		return R.layout.activity_register_modify;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	/**
	 * Reports every number as not repeated.
	 */
	private boolean isRepeatNumber(){
		return false;
	}
	/**
	 * Starts the screen with the number in "phone_number" and the mode in "type", the two extras
	 * that init and initView read.
	 */
	public static void actionActivityRegisterModify(Context context,
			String mPhone, int type){
		Intent intent = new Intent(context, ActivityRegisterModify.class);
		intent.putExtra("phone_number", mPhone);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	/**
	 * Uses the same extras but starts for a result with request code 134; the caller can get
	 * result code 127 with the number in "phone" from the already-registered path.
	 */
	public static void actionActivityRegisterModifyOfResult(Activity context,
			String mPhone, int type){
		Intent intent = new Intent(context, ActivityRegisterModify.class);
		intent.putExtra("phone_number", mPhone);
		intent.putExtra("type", type);
		context.startActivityForResult(intent, 134);
	}
}
