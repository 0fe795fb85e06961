/*
 * Wraps DialogUtil.showAlertDialog so that the dialog is dismissed before the caller's callback
 * runs, since the underlying method leaves it open. Confirm maps to onConfirm. The cancel button
 * and a back-key or outside cancel both map to onCancel.
 */
package com.pelvato.CustomUtil.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框帮助类,点按钮后先关闭弹框再回调
 */
public class AlertDialogHelper {

	/**
	 * 提示框回调
	 */
	public interface Callback {
		void onConfirm(Dialog dialog);

		/** 点取消或返回键 */
		void onCancel(Dialog dialog);
	}

	private DialogUtil mDialogUtil;

	public AlertDialogHelper(Context context) {
		mDialogUtil = new DialogUtil(context);
	}

	/**
	 * 提示框,cancelText为空时只有确定按钮
	 */
	public void showDialog(String title, String message, String confirmText, String cancelText,
			final Callback callback) {
		mDialogUtil.showAlertDialog(title, message, confirmText, cancelText, new DialogUtil.DialogAlertListener() {
			@Override
			public void onConfirmClick(Dialog dialog) {
				dialog.dismiss();
				callback.onConfirm(dialog);
			}

			@Override
			public void onCancelClick(Dialog dialog) {
				dialog.dismiss();
				callback.onCancel(dialog);
			}

			@Override
			public void onCancel(DialogInterface dialog) {
				// No dismiss here, because a cancel event means the dialog is already closing.
				callback.onCancel((Dialog) dialog);
			}
		});
	}
}
