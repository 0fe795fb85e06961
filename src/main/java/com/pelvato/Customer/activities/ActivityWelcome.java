/*
 * Splash screen that, after a delay, sends the user to the guide pages on first start. Otherwise
 * it opens the main frame if a customer record is cached, or the login screen if not. Routing
 * always goes through message 109, posted to mHandler with a 1200 ms delay. On API 23 and above,
 * that message is posted only from the permission paths: the success callback, a system result
 * with nothing denied, the user cancelling the denial dialog, or a resume after the user was sent
 * to the app settings page.
 */
package com.pelvato.Customer.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.pelvato.CustomUtil.AppFrame.BaseAllActivity;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PermissionUtil;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.MainFrame;
import com.pelvato.Customer.R;

public class ActivityWelcome extends BaseAllActivity {

	/**
	 * Dialog telling the user that some permissions were denied; kept in a field so the button
	 * callbacks can dismiss it.
	 */
	Dialog mPermissionDialog;

	private static final int RCODE = 123;

	/**
	 * 判断是否存登入信息
	 */
	private FileSave mSave;
	private String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.CAMERA,
			Manifest.permission.CALL_PHONE

	};

	/**
	 * Set when the user chose to open app settings, so that returning to this screen restarts
	 * routing.
	 */
	private boolean isSet = false;
	private DialogUtil mUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_page);
		mSave = FileSave.getInstance();
		mUtil = new DialogUtil(this);
		if (Build.VERSION.SDK_INT >= 23) {
			PermissionUtil.premissionCustomer(this, permissions, RCODE, new PermissionUtil.PermissionRequestListener() {
				@Override
				public void OnSuccess() {
					mHandler.sendEmptyMessageDelayed(109, 1200);
				}
			});

		} else {
			mHandler.sendEmptyMessageDelayed(109, 1200);
		}
	}

	/**
	 * 判断用户是否登录
	 */
	private boolean checkLogin() {
		// A customer counts as logged in when a CustomerDTO can be read from the cache backed by
		// this database helper; null means not logged in.
		OperateDB db = new OperateDB(this);

		CustomerDTO customerDTO = (CustomerDTO) mSave.getCacheDataByName(
				CustomerDTO.class, db);

		if (null == customerDTO) {
			return false;
		}
		return true;
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 109:
				isFirstStart();
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 判断是否第一次启动
	 */
	private void isFirstStart() {
		// The "first" flag defaults to true, so a fresh install with no stored value goes to the
		// guide page.
		boolean isStart = PreferenceUtil.getInstance(this).getBoolean("first", true);
		if (isStart) {
			startActivity(new Intent(ActivityWelcome.this,
					ActivityGuidePage.class));
			finish();
		} else {
			loginRoNot();
		}
	}

	private void loginRoNot() {
		Intent intent = new Intent();
		if (checkLogin()) {
			intent.setComponent(new ComponentName(this, MainFrame.class));
		} else {
			intent.setComponent(new ComponentName(this, ActivityLogin.class));
		}
		startActivity(intent);
		finish();
		// Fade transition applied after starting the next screen.
		overridePendingTransition(R.anim.anim_gradually_show,
				R.anim.anim_gradually_dismiss);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the handler reference once the activity is destroyed.
		mHandler = null;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (RCODE == requestCode) {
			boolean isPermissionRefuse = false;
			// A single denied permission is enough to show the dialog; for example, five granted
			// and one denied still counts as refused.
			for (int i = 0; i < grantResults.length; i++) {
				int grantResult = grantResults[i];
				if (grantResult == PackageManager.PERMISSION_DENIED) {
					isPermissionRefuse = true;
				}
			}
			if (isPermissionRefuse) {
				// 和用户说使用某功能需要该权限，请前往手机设置中设置
				showPermissionDialog();
			} else {
				mHandler.sendEmptyMessageDelayed(109, 1200);
			}
		}
	}
	private void showPermissionDialog() {
		mPermissionDialog = mUtil.oneMessageTwoButtonDialog("已禁用部分权限，可能导致部分功能不能使用，请手动授予", "设置", "取消", new DialogUtil.TwoButtonListener() {
			@Override
			public void onLeftClick() {
				// The left button opens this app's system settings page, and isSet makes onResume
				// restart routing when the user comes back.
				isSet = true;
				mPermissionDialog.dismiss();
				Uri packageURI = Uri.parse("package:" + getPackageName());
				Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
				startActivity(intent);
			}

			@Override
			public void onRightClick() {
				mPermissionDialog.dismiss();
				// The right button accepts the missing permissions and goes on to routing.
				mHandler.sendEmptyMessageDelayed(109, 1200);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isSet) {
			mHandler.sendEmptyMessageDelayed(109, 1200);
		}
	}
}
