/*
 * Implements AlertDialogHelper.Callback so that both dialog buttons run the same toLogin step,
 * using the Context given to the constructor to start the login screen.
 */
package com.pelvato.Customer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.pelvato.CustomUtil.views.AlertDialogHelper;
import com.pelvato.Customer.activities.ActivityLogin;

/**
 * 账号在别处登录的提示框回调：“重新登录”和“退出”都在清空的任务栈中打开登录页（同 MiPushReceiver）
 */
class DialogCallback implements AlertDialogHelper.Callback {

	private Context mContext;

	DialogCallback(MyPushMessageReceiver receiver, Context context) {
		mContext = context;
	}

	@Override
	public void onConfirm(Dialog dialog) {
		toLogin();
	}

	@Override
	public void onCancel(Dialog dialog) {
		toLogin();
	}

	private void toLogin() {
		Intent intent = new Intent(mContext, ActivityLogin.class);
		intent.setAction("start_main");
		// NEW_TASK lets a Context that is not an Activity start the screen. CLEAR_TASK removes
		// every activity already in that task, so the back key cannot return to the screen the
		// dialog appeared over.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mContext.startActivity(intent);
	}
}
