/*
 * Lets a customer sign in with phone number plus either a password or a verification code, toggled
 * by two radio buttons that swap which input containers are visible. The boolean isPassword is
 * true in verification-code mode and decides both which field isNull checks and which login path
 * the login button takes. Password login goes through NetService and reports to mHandler as
 * message 100; code login and code requests use BaseNetFrameWork callbacks. A TextCountDown drives
 * the resend button text through mHandler, and a successful login caches the customer, broadcasts,
 * opens MainFrame and finishes this screen.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.service.AccountService;
import com.x.mymall.andrclient.ServiceFactory;
import com.pelvato.CustomUtil.AppFrame.BaseAllActivity;
import com.pelvato.CustomUtil.Net.BaseNetFrameWork;
import com.pelvato.CustomUtil.Net.ServiceRequest;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.util.TextCountDown;
import com.pelvato.CustomUtil.util.Util;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.MainFrame;
import com.pelvato.Customer.R;
import com.pelvato.Customer.net.CustomerExceptionHandler;
import com.pelvato.Customer.net.NetService;
import com.pelvato.Customer.util.AppUpdate;
import com.pelvato.Customer.util.Constants;
import com.pelvato.Customer.util.SendDeviceInfo;

/**
 * 登录 支持密码登录和验证码登录
 *
 */
public class ActivityLogin extends BaseAllActivity implements View.OnClickListener {
	// 标题头部
	private LinearLayout mImageTitle;
	// 用户名密码输入容器
	private LinearLayout mContainerPassword;
	/**
	 * Shown only in verification-code mode, together with mContainerAgreement, while
	 * mContainerForget is shown only alongside the password container.
	 */
	private LinearLayout mContainerVerifycode;
	private LinearLayout mContainerForget;
	private LinearLayout mContainerAgreement;
	private RadioButton mRbPassword;
	private RadioButton mRbVerifycode;
	private EditText etVerifyCode;
	private TextView tvGetVerifyCode;
	//阅住说明
	private TextView tvAgreement;
	// 屏幕
	private LinearLayout mScreen;
	// 账号
	private EditText mEditAccount;
	// 密码
	private EditText mEditPwd;
	// 登陆按钮
	private Button mBtnLogin;
	// 忘记密码
	private TextView mBtnForget;
	private TextView mRegist;// 注册
	private ProgressBar mWaitProgress;
	private FileSave mFileSave;// 存储对象
	private BaseNetFrameWork mBaseNetFrameWork; // 网络服务
	private CustomerExceptionHandler mExceptionHandler;
	private DialogUtil mDialogUtil;
	private Dialog mWarining;
	private ImageButton mSeePwd;
	// 网络接口
	private NetService mNetService;
	private PreferenceUtil mPreferenceUtil;
	private TextCountDown mCountDown;
	/**
	 * True selects verification-code login and false password login; it starts false to match the
	 * password radio being checked in initViews.
	 */
	private boolean isPassword=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The progress dialog built here is shared by both login paths, so DialogUtil must exist
		// before it.
		mDialogUtil=new DialogUtil(this);
		mBaseNetFrameWork = new BaseNetFrameWork(this);
		mExceptionHandler = new CustomerExceptionHandler(this);
		mFileSave = FileSave.getInstance();// 存储对象
		mWarining = mDialogUtil.progressDialog("正在登录");
		checkUpdate();
		initViews();
		
	}

	
	/**
	 *更新
	 */
	private void checkUpdate() {
		// 检查升级
		AppUpdate appUpdate=new AppUpdate();
		appUpdate.appUpdate(ActivityLogin.this, null);
	}


	/**
	 * Reads mEditAccount, so it may only run after that view is looked up in initViews; an empty
	 * or absent "phone" extra leaves the field untouched.
	 */
	private void getPhoneNumber(){
		String phoneNumber= getIntent().getStringExtra("phone");
		if(!StringUtil.isEmpty(phoneNumber)){
			mEditAccount.setText(phoneNumber);
		}
	}
	
	private void initViews() {
		mImageTitle=(LinearLayout) findViewById(R.id.image_title);
		mContainerPassword=(LinearLayout)findViewById(R.id.container_password);
		mContainerVerifycode=(LinearLayout)findViewById(R.id.container_verifyCode);
		mContainerForget=(LinearLayout)findViewById(R.id.container_forget_pwd);
		mContainerAgreement=(LinearLayout)findViewById(R.id.container_agreement);
		mRbPassword=(RadioButton)findViewById(R.id.rb_password);
		mRbVerifycode=(RadioButton)findViewById(R.id.rb_verifyCode);
		mScreen = (LinearLayout) findViewById(R.id.screen);
		mEditAccount = (EditText) findViewById(R.id.edit_account);
		etVerifyCode=(EditText)findViewById(R.id.edit_verify_code);
		// Must stay after mEditAccount is bound, otherwise the prefill would hit a null field.
		getPhoneNumber();
		mEditPwd = (EditText) findViewById(R.id.edit_pwd);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mBtnForget = (TextView) findViewById(R.id.tv_forget_pwd);
		tvAgreement=(TextView) findViewById(R.id.tv_agreement);
		tvGetVerifyCode =(TextView) findViewById(R.id.tv_get_verify_code);
		mRegist = (TextView) findViewById(R.id.btn_register);
		mWaitProgress = (ProgressBar) findViewById(R.id.wait_progress);
		mSeePwd = (ImageButton) findViewById(R.id.iv_see_pwd);
		mSeePwd.setOnClickListener(this);
		mScreen.setOnClickListener(this);
		mBtnForget.setOnClickListener(this);
		mRegist.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mRbPassword.setOnClickListener(this);
		mRbVerifycode.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		tvGetVerifyCode.setOnClickListener(this);
		tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
		// Starts in password mode; the same checked and visibility set is repeated in the
		// rb_password branch of onClick and must be kept in step with it.
		mRbPassword.setChecked(true);
		mRbVerifycode.setChecked(false);
		mContainerPassword.setVisibility(View.VISIBLE);
		mContainerVerifycode.setVisibility(View.GONE);
		mContainerForget.setVisibility(View.VISIBLE);
		mContainerAgreement.setVisibility(View.GONE);

		//imageTitle高度占屏幕高度0.46
		double sceenHeight=Util.getScreenHeight(this)[0]*0.46;
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int)sceenHeight);
		mImageTitle.setLayoutParams(params);
		mPreferenceUtil=PreferenceUtil.getInstance(this);
		// In debug builds the server address is asked for first and stored under "server_address";
		// both dialog buttons create NetService only after the dialog is dismissed, so in that
		// mode mNetService stays null until the user answers.
		if(Constants.DEBUG){
			mDialogUtil.msgEditBtnDialog("填写地址","填写地址", "确定", "取消", new DialogUtil.OneEditDialogOnClickListener() {
				@Override
				public void onConfirmClick(Dialog dialog, EditText editText) {
					mPreferenceUtil.save("server_address",editText.getText().toString());
					dialog.dismiss();
					mNetService=new NetService(ActivityLogin.this);
				}

				@Override
				public void onCancelClick(Dialog dialog, EditText editText) {
					dialog.dismiss();
					mNetService=new NetService(ActivityLogin.this);
				}
			});
		}else {
			mNetService=new NetService(this);
		}

	}

	/**
	 * 检测输入的信息是否为空
	 */
	private boolean isNull() {
		// Checks the account first, then only the field of the active mode; it toasts the first
		// empty one and returns true, and false means the form may be sent.
		if (StringUtil.isEmpty(mEditAccount.getText().toString())) {
			Toast.makeText(this, "用户名不得为空！", Toast.LENGTH_SHORT).show();
			return true;
		}
		if(!isPassword) {
			if (StringUtil.isEmpty(mEditPwd.getText().toString())) {
				Toast.makeText(this, "密码不得为空！", Toast.LENGTH_SHORT).show();
				return true;
			}
		}else{
			if (StringUtil.isEmpty(etVerifyCode.getText().toString())) {
				Toast.makeText(this, "验证码不得为空！", Toast.LENGTH_SHORT).show();
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 登陆
		case R.id.btn_login:
			if (!isNull()) {
				mWarining.show();
				if(!isPassword) {
					// The account is trimmed but the password is sent as typed; the result comes
					// back on mHandler as what 100, handled in handleMessage.
					mNetService.accountLoginByMobile(mEditAccount.getText().toString().trim(), mEditPwd.getText().toString(),
							mHandler.obtainMessage(100), mWaitProgress);
				}else{
					// Both values are trimmed here; success and failure are handled inside
					// verifyCodeLogin's callbacks rather than by mHandler.
					verifyCodeLogin(mEditAccount.getText().toString().trim(), etVerifyCode.getText().toString().trim());
				}
			}
			break;
		// 注册
		case R.id.btn_register:
			// Opens the register screen for a result with the current account and mode 1, while
			// the forget-password branch below uses mode 2 without a result.
			ActivityRegisterModify.actionActivityRegisterModifyOfResult(this,
					mEditAccount.getText().toString().trim(),
					1);
			break;
			//显示密码
		case R.id.iv_see_pwd:
			// The selected state of mSeePwd records whether the password is shown; deselecting
			// restores the dot mask, selecting switches to a method that leaves the characters
			// visible.
			if(mSeePwd.isSelected()){
				mSeePwd.setSelected(false);
				//隐藏
				mEditPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

			}else{
				mSeePwd.setSelected(true);
				mEditPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			break;
			//验证码还是用户名登录
			case R.id.rb_password:
				isPassword=false;
				mRbPassword.setChecked(true);
				mRbVerifycode.setChecked(false);
				mContainerPassword.setVisibility(View.VISIBLE);
				mContainerVerifycode.setVisibility(View.GONE);
				mContainerForget.setVisibility(View.VISIBLE);
				mContainerAgreement.setVisibility(View.GONE);
				break;
			case R.id.rb_verifyCode:
				isPassword=true;
				mRbPassword.setChecked(false);
				mRbVerifycode.setChecked(true);
				mContainerPassword.setVisibility(View.GONE);
				mContainerVerifycode.setVisibility(View.VISIBLE);
				mContainerForget.setVisibility(View.GONE);
				mContainerAgreement.setVisibility(View.VISIBLE);
				break;
			//隐藏键盘
		case R.id.screen:
			// Tapping the background container hides the soft keyboard for that window.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case	R.id.tv_agreement:
			YiDianWebView.actionYiDianWebView(this);
			break;
		// 忘记密码
		case R.id.tv_forget_pwd:
			ActivityRegisterModify
					.actionActivityRegisterModify(this,
							mEditAccount.getText().toString().trim(),
							2);
			break;
		case R.id.tv_get_verify_code:
			//获取
			String account=mEditAccount.getText().toString().trim();
			// A code request needs a non-empty account that passes the mainland mobile check;
			// otherwise it toasts and returns without touching the countdown.
			if(StringUtil.isEmpty(account)){
				PrintUtils.toastShort(this,"手机号为空");
				return;
			}
			if(!StringUtil.isMobilePhoneInChina(account)){
				PrintUtils.toastShort(this,"请输入正确的手机号");
				return;
			}
				setCountDown(account);

			break;
		default:
			break;
		}
	}

	/**
	 * 验证码倒计时，倒计时结束后重新获取验证码
	 * @param phoneNum
	 */
	private void setCountDown(String phoneNum) {
		// The countdown is created once with key "seller_login", the first phone number and 60000
		// ms, and later calls reuse it. The listener is set again each time and forwards ticks to
		// mHandler as OPERATE_VERIFYCODE, with arg1 0 and the remaining time, or arg1 -1 when
		// finished.
		if (mCountDown == null) {
			mCountDown = new TextCountDown(this, "seller_login", phoneNum, 60000);
		}
		mCountDown.setCountingListner(new TextCountDown.CountingListener() {
			@Override
			public void onCounting(long countTime, boolean isEnd) {
				Message msg = new Message();
				msg.what = OPERATE_VERIFYCODE;
				if (!isEnd) {
					msg.arg1 = 0;
					msg.obj = countTime;
					mHandler.sendMessage(msg);
				} else {
					msg.arg1 = -1;
					mHandler.sendMessage(msg);
				}
			}
		});

		// If the earlier window has run out, the old timer is dropped and a new code requested;
		// counting then restarts only in getVerifyCode's success callback. Otherwise a window is
		// still open, for example after leaving and reopening the screen, so counting resumes
		// without a new request.
		if (mCountDown.isCountDone()) {// 短时间内切换退出 判断60s是否过去
			mCountDown.destroyTimeTask();
			getVerifyCode(phoneNum);
		} else {
			mCountDown.startCountTime();
		}
	}
	/**
	 * 登陆验证
	 * @param phoneNum
	 */
	private void verifyCodeLogin(final String phoneNum,final String verifyCode){
		mBaseNetFrameWork.requestService(new ServiceRequest<CustomerDTO>() {

			@Override
			public CustomerDTO process() {
				// Sends phone, code and the device info gathered by SendDeviceInfo; whatever the
				// service returns is handed to callback.
				AccountService accountService=ServiceFactory.getInstance().getService(AccountService.class);
				SendDeviceInfo sendDeviceInfo=new SendDeviceInfo(ActivityLogin.this);
				return accountService.loginByPhoneNumberAndVerifyCode(phoneNum,verifyCode,sendDeviceInfo.getDeviceInfo());
			}

			@Override
			public void callback(CustomerDTO customerDTO) {
				mWarining.dismiss();
				Toast.makeText(ActivityLogin.this, "登录成功!", Toast.LENGTH_SHORT)
						.show();
				if (customerDTO != null) {
					// Same success steps as message 100 in mHandler: cache the customer through
					// OperateDB, store its password under "isPassword", broadcast, open MainFrame
					// with from_where "login", then finish after 500 ms.
					mFileSave.saveCacheFile(customerDTO,new OperateDB(ActivityLogin.this));
					PreferenceUtil.getInstance(ActivityLogin.this).save("isPassword",
							customerDTO.getPassword());
					sendBroadCast(1);// 发送登陆广播
					Intent intent = new Intent(ActivityLogin.this,
							MainFrame.class);
					intent.putExtra("from_where", "login");
					startActivity(intent);
					// 延时500毫秒关闭当前页面
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 500);
				} else {
					Toast.makeText(ActivityLogin.this, "服务端或网络异常",
							Toast.LENGTH_SHORT).show();
				}
				// The stored countdown session is deleted after every completed code login,
				// whether or not a customer came back.
				if(mCountDown!=null){
					mCountDown.deleteSession();
				}
			}
			@Override
			public void errorWithCode(Exception ex, int code) {
				super.errorWithCode(ex, code);
				//关闭等待框
				mWarining.dismiss();
				// The wait dialog is closed before the message toast, so a failed attempt leaves
				// the form usable for another try.
				PrintUtils.toastShort(ActivityLogin.this,ex.getMessage());
			}
		},mExceptionHandler);
	}

	private static final int OPERATE_VERIFYCODE = 106;

	/**
	 * 已登陆 发送广播
	 *
	 */
	private void sendBroadCast(int customerId) {
		// Both callers pass 1, so receivers of "action_login" always see status 1 here.
		Intent intent_broadcast = new Intent("action_login");
		intent_broadcast.putExtra("status", customerId);
		sendBroadcast(intent_broadcast);
	}
	/**
	 * 登陆获取验证码
	 * @param phoneNum
	 */
	private void getVerifyCode(final String phoneNum) {
		// Replaces the shared dialog, so later login attempts show this one instead of the one
		// built in onCreate.
		mWarining = mDialogUtil.progressDialog("正在处理");
		if (mWarining != null && !mWarining.isShowing()) {
			mWarining.show();
		}
		mBaseNetFrameWork.requestService(new ServiceRequest<Void>() {

			@Override
			public Void process() {
				AccountService accountService= ServiceFactory.getInstance().getService(AccountService.class);
				accountService.getLoginVerifyCode(phoneNum);
				return null;
			}

			@Override
			public void callback(Void v) {
				if (mWarining != null && mWarining.isShowing()) {
					mWarining.dismiss();
				}
				if (mCountDown != null) {
					// The session is saved before counting starts, and both happen only after the
					// server accepted the request.
					mCountDown.saveSession();
					mCountDown.startCountTime();
				}
			}

			@Override
			public void errorWithCode(Exception ex, int code) {
				super.errorWithCode(ex, code);
				if (mWarining != null && mWarining.isShowing()) {
					mWarining.dismiss();
				}
				PrintUtils.toastShort(ActivityLogin.this,ex.getMessage());
			}
		},mExceptionHandler);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 134: RESULT_OK closes this screen, and result 127 copies the returned
		// "phone" extra into the account field.
		case 134:
			if (resultCode == RESULT_OK) {
				finish();
			} else if (resultCode == 127) {
				String phoneNumber = data.getStringExtra("phone");
				mEditAccount.setText(phoneNumber);
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * 处理网络消息
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// arg1 0 means success with a CustomerDTO in obj; 20012 shows obj as a prompt whose
			// confirm switches to verification-code mode; any other code toasts obj as text.
			case 100:// 用户登陆
				mWarining.dismiss();
				if (msg.arg1 == 0) {
					CustomerDTO dto = (CustomerDTO) msg.obj;
					Toast.makeText(ActivityLogin.this, "登录成功!", Toast.LENGTH_SHORT)
							.show();
					mFileSave.saveCacheFile(dto,new OperateDB(ActivityLogin.this));
					PreferenceUtil.getInstance(ActivityLogin.this).save("isPassword",
							dto.getPassword());
					sendBroadCast(1);// 发送登陆广播
					Intent intent = new Intent(ActivityLogin.this,
							MainFrame.class);
					intent.putExtra("from_where", "login");
					startActivity(intent);
					// 延时500毫秒关闭当前页面
					postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 500);
				}else if(msg.arg1==20012){
					mDialogUtil.showAlertDialog("提示", (String)msg.obj, "确定",null, new DialogUtil.DialogAlertListener() {
						@Override
						public void onConfirmClick(Dialog alertDialog) {
							isPassword=true;
							mRbPassword.setChecked(false);
							mRbVerifycode.setChecked(true);
							mContainerPassword.setVisibility(View.GONE);
							mContainerVerifycode.setVisibility(View.VISIBLE);
							mContainerForget.setVisibility(View.GONE);
							mContainerAgreement.setVisibility(View.VISIBLE);
							alertDialog.dismiss();
						}
						@Override
						public void onCancelClick(Dialog alertDialog) {
						}

						@Override
						public void onCancel(DialogInterface dialog) {

						}
					});
				}else {
					Toast.makeText(ActivityLogin.this, (String) msg.obj,Toast.LENGTH_SHORT)
							.show();
				}
				break;
				case OPERATE_VERIFYCODE:// 获取验证码
					// Any non-zero arg1, in practice the -1 end signal, re-enables the button as
					// resend; arg1 0 appends obj as is, so 45 shows "45s后重发", and disables it.
					if (msg.arg1 != 0) {
						tvGetVerifyCode.setEnabled(true);
						tvGetVerifyCode.setText("重新发送");
					} else {
						tvGetVerifyCode
								.setText(msg.obj + "s后重发");
						tvGetVerifyCode.setEnabled(false);
					}
					break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer task so no further ticks are posted to mHandler after the screen is
		// gone.
		if(mCountDown!=null){
			mCountDown.destroyTimeTask();
		}
	}
}
