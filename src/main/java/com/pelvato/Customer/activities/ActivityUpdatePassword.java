/*
 * Password change form that validates input locally and then calls NetService.changePwd. The reply
 * returns through the activity's handler to handleData as a message with what = 100. handleData
 * hides the progress dialog, then either closes the screen or shows the server's message.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.net.NetService;

/**
 * 修改密码：原密码、新密码输两次（6-16位）
 */
public class ActivityUpdatePassword extends BaseActivity {
	private EditText mEdOldPwd, mEdNewPwd, mEdConfirmPwd;
	private Button mBtnSubmit;
	private NetService mNetService;
	private Dialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText("修改密码");
		mBack.setVisibility(View.VISIBLE);
		mNetService = new NetService(this);
		mProgress = new DialogUtil(this).progressDialog("正在提交");
		mEdOldPwd = (EditText) findViewById(R.id.edit_old_password);
		mEdNewPwd = (EditText) findViewById(R.id.edit_new_password);
		mEdConfirmPwd = (EditText) findViewById(R.id.edit_confirm_password);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mBtnSubmit.setOnClickListener(this);
	}

	/** arg1 为 0 表示修改成功，否则 obj 为服务器的错误信息 */
	@Override
	public void handleData(Message msg) {
		switch (msg.what) {
		case 100:
			if (mProgress != null && mProgress.isShowing()) {
				mProgress.dismiss();
			}
			if (msg.arg1 == 0) {
				PrintUtils.toastShort(this, "密码修改成功");
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else if (msg.obj != null) {
				PrintUtils.toastShort(this, (String) msg.obj);
			}
			break;
		default:
			break;
		}
	}

	private void submit() {
		String oldPwd = mEdOldPwd.getText().toString();
		String newPwd = mEdNewPwd.getText().toString();
		String confirmPwd = mEdConfirmPwd.getText().toString();
		// Only emptiness is checked for the old password; any non-empty value is sent.
		if (StringUtil.isEmpty(oldPwd)) {
			PrintUtils.toastShort(this, "请输入原密码");
			return;
		}
		// Length counts chars: 6 and 16 pass, while 5 and 17 are refused.
		if (newPwd.length() < 6 || newPwd.length() > 16) {
			PrintUtils.toastShort(this, "密码长度为6 - 16 位");
			return;
		}
		// Checked after the length rule, so a short and mismatched entry reports the length
		// problem first.
		if (!newPwd.equals(confirmPwd)) {
			PrintUtils.toastShort(this, "两次输入的新密码不一致");
			return;
		}
		mProgress.show();
		// handleData reads arg1 and obj from this same message, which carries what = 100.
		mNetService.changePwd(oldPwd, newPwd, mHandler.obtainMessage(100), null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_update_password;
	}
}
