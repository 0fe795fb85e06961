package com.pelvato.CustomUtil.views;

import android.app.Dialog;
import android.content.Context;

/**
 * 等待框工厂
 */
public class DialogFactory {

	private DialogUtil mDialogUtil;

	public DialogFactory(Context context) {
		mDialogUtil = new DialogUtil(context);
	}

	/**
	 * 等待框,未显示
	 */
	public Dialog createLoadingDialog(String message) {
		return mDialogUtil.progressDialog(message);
	}
}
