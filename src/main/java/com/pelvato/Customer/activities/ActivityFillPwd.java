/*
 * Sets a password for a phone number in one of two flows, registration or resetting a forgotten
 * password, chosen by whether a title extra was passed. setIntentData reads the phone number,
 * title and verification code string. The next button is enabled only while the password box is
 * not empty. commitInfo sends a reset request tagged 118 or a registration request tagged 105
 * through NetService, and handleData reacts to each tag. A successful registration opens
 * ActivityRegistSuccess; a successful reset clears the lock pattern and starts ActivityClearTask
 * in a new task.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.CustomerApp;
import com.pelvato.Customer.R;
import com.pelvato.Customer.net.NetService;

/**填写密码
 */
public class ActivityFillPwd extends BaseActivity implements TextWatcher{

    /**输入密码;
	 */
	private EditText mPwdText;
    /**下一步按钮;
	 */
	private Button mBtnNext;
    /**接收到页面标题;
	 */
	private String mStrTile;
	private NetService mNetService;
    /**与手机号获取验证码对应的唯一编码;
	 */
	private String mCodeStr;
	private DialogUtil mDialogUtil;
	private Dialog mProgressBar;
    /**填入的手机号码;
	 */
	private String mPhoneNumber;

	@Override
	public void handleData(Message msg) {
		switch (msg.what) {
			case 105://注册用的手机号码
				if (mProgressBar != null && mProgressBar.isShowing()) {
					mProgressBar.dismiss();
				}
				// An arg1 of 0 means the account was registered; otherwise msg.obj carries the
				// error text.
				if (msg.arg1 == 0) {
					Intent mIntent = new Intent(ActivityFillPwd.this,ActivityRegistSuccess.class);
					startActivity(mIntent);
					ActivityFillPwd.this.finish();
				} else {
					Toast.makeText(ActivityFillPwd.this, (String) msg.obj,Toast.LENGTH_SHORT).show();
				}
				break;
			case 118://忘记密码重设新密码
				if (mProgressBar != null && mProgressBar.isShowing()) {
					mProgressBar.dismiss();
				}
				if(msg.arg1==0){
					Intent intent=new Intent(this,ActivityClearTask.class);
					// Any saved lock pattern is cleared before the user logs in again with the new
					// password.
					CustomerApp.getInstance().getLockPatternUtils().clearLock();
					// Clearing the task and starting a new one drops every earlier screen, so back
					// does not return to the reset flow.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
					Toast.makeText(this, "重设成功!请登录^_^", Toast.LENGTH_SHORT).show();
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNetService=new NetService(this);
		mDialogUtil=new DialogUtil(this);
		mBack.setVisibility(View.VISIBLE);
		setIntentData(getIntent());
		initView();
		// A missing title falls back to the default title shown here; commitInfo reads the same
		// empty title as the registration flow.
		if(!StringUtil.isEmpty(mStrTile)){
			mTitle.setText(mStrTile);
		}else{
			mTitle.setText("设置密码");
		}
	}

    /**获得附带的数据;
     */
	private void setIntentData(Intent intent){
		mPhoneNumber=intent.getStringExtra("phone_num");
		mStrTile=intent.getStringExtra("title");
		mCodeStr=intent.getStringExtra("text_code");
	}
	private void initView() {
		mPwdText=(EditText)findViewById(R.id.edit_password);
		mPwdText.addTextChangedListener(this);
		mBtnNext=(Button)findViewById(R.id.btn_next_step);
		mBtnNext.setOnClickListener(this);
	}
	private void commitInfo(){
		String pwdStr=mPwdText.getText().toString();
		if(!StringUtil.isEmpty(pwdStr)){
			// A non-empty title selects the reset flow and an empty or missing one selects
			// registration, so the launching screen decides the flow by the title extra alone.
			if(!StringUtil.isEmpty(mStrTile)){
				//重设密码;
				mProgressBar = mDialogUtil.progressDialog("正在提交信息...");
				mProgressBar.show();
				// The argument order differs between the two calls: reset takes the code then the
				// password, registration the password then the code.
				mNetService.resetPwd(mPhoneNumber,mCodeStr,pwdStr,mHandler.obtainMessage(118),null);
			}else{//注册的逻辑;
				mProgressBar = mDialogUtil.progressDialog("正在注册...");
				mProgressBar.show();
				mNetService.accountRegisterByMobile(mPhoneNumber,pwdStr,mCodeStr,
						mHandler.obtainMessage(105), null);

			}

		}else{
			Toast.makeText(this, "密码不能为空哦", Toast.LENGTH_SHORT).show();
		}

	}
	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onFreshCalled() {
		super.onFreshCalled();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId()==R.id.btn_next_step){
			commitInfo();
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		if(mPwdText!=null){
			// Follows each edit: empty text disables the next button, any text enables it.
			if(!StringUtil.isEmpty(mPwdText.getText().toString())){
				mBtnNext.setEnabled(true);
			}else{
				mBtnNext.setEnabled(false);
			}
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
	                              int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	@Override
	public int setLayout() {
		return R.layout.activity_fill_pwd;
	}
}
