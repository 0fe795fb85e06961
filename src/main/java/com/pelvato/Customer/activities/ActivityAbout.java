/*
 * Shows the app version on a button and, when it is tapped, runs an update check behind a progress
 * dialog. onClick sets isUpdating, creates the dialog and calls checkUpdate. From API 23 on,
 * checkUpdate first requests storage read and write permissions through PermissionUtil, and the
 * check then runs from its success callback or from onRequestPermissionsResult once the user
 * answers. Refused permissions clear the flag and open a prompt that can send the user to the
 * app's system settings page.
 */
package com.pelvato.Customer.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.pelvato.CustomUtil.util.DeviceInfoUtil;
import com.pelvato.CustomUtil.util.PermissionUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.util.AppUpdate;

public class ActivityAbout extends BaseActivity {
    /**
     * Request code that links the storage permission request to its branch in
     * onRequestPermissionsResult.
     */
    private static final int UPDATE = 123;
    private Button mTvVersionName;
    private boolean isUpdating;
    /**
     * Progress dialog of the current check; dismissing it clears isUpdating so the button works
     * again.
     */
    private Dialog mDialog;
    private DialogUtil mUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.setting_about);
        mBack.setVisibility(View.VISIBLE);
        mUtil = new DialogUtil(this);
        initViews();
        setValues();
    }

    @Override
    public void handleData(Message msg) {


    }

    /**
     * 初始化
     */
    private void initViews() {
        mTvVersionName = (Button) findViewById(R.id.btn_version);
        mTvVersionName.setOnClickListener(this);
    }

    /**
     * 向控件填数据
     */
    private void setValues() {
        DeviceInfoUtil infoUtils = new DeviceInfoUtil(ActivityAbout.this);
        mTvVersionName.setText("版本:" + infoUtils.getVersionName());


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);

    }

    /**
     * 功能启用监听
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.btn_version:
                // Guards against repeated taps starting several checks. The flag is reset when the
                // check ends: its progress dialog is dismissed, or the permissions are refused.
                if (!isUpdating) {
                    isUpdating = true;
                    // Each accepted tap builds a new dialog that replaces mDialog, and the check
                    // is given this same instance.
                    mDialog = mUtil.progressDialog("请稍候...");
                    mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isUpdating = false;
                        }
                    });

                    checkUpdate(mDialog);

                }
                break;
            default:
                break;

        }
    }

    /**
     * 检查版本
     */
    private void checkUpdate(final Dialog dialog) {

        // Runtime permission requests only exist from API 23, so older versions go straight to the
        // update.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtil.premissionCustomer(ActivityAbout.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    UPDATE,
                    new PermissionUtil.PermissionRequestListener() {
                        @Override
                        public void OnSuccess() {
                            // Shown only if not already visible, since the dialog may already be
                            // up from the tap.
                            if (mDialog != null) {
                                // 如果Dialog是关闭的话，就显示进度框
                                if (!mDialog.isShowing()) {
                                    mDialog.show();
                                }
                            }
                            // The dialog passed in is mDialog when checkUpdate is called from
                            // onClick.
                            new AppUpdate().appUpdate(ActivityAbout.this, dialog);
                        }
                    });
        } else {
            if (mDialog != null) {
                // 如果Dialog是关闭的话，就显示进度框
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
            new AppUpdate().appUpdate(ActivityAbout.this, dialog);
        }

    }


    @Override
    public int setLayout() {

        return R.layout.activity_about;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case UPDATE:
                //是否有一个或多个权限被拒绝标记
                boolean hasPermissionDenied = false;
                // One denied entry marks the whole request as refused, so every permission must be
                // granted to go on.
                for (int i = 0; i < grantResults.length; i++) {
                    //用户勾选了拒绝则重新弹窗
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        hasPermissionDenied = true;
                    }
                }

                //被拒绝回调
                if (hasPermissionDenied) {
                    // Clears the flag directly so another tap can start a new check after the
                    // refusal.
                    isUpdating = false;
                    showPermissionDialog("已禁用文件操作权限，会导致应用更新失败，请手动授予");
                } else {//同意回调
                    // A settings prompt left over from an earlier refusal is closed once the
                    // permissions are granted.
                    if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
                        mPermissionDialog.dismiss();
                    }
                    //如果Dialog是关闭的话，就显示进度框
                    if (mDialog != null) {
                        if (!mDialog.isShowing()) {
                            mDialog.show();
                        }
                    }

                    // Uses mDialog, the dialog created by the tap that led to this request.
                    new AppUpdate().appUpdate(ActivityAbout.this, mDialog);
                }
                break;
            default:
                break;

        }
    }


    /**
     * Kept so a newer prompt can close an older one and so its own buttons can dismiss it.
     */
    Dialog mPermissionDialog;

    private void showPermissionDialog(String dialoghintText) {
        // An earlier prompt is closed first so two prompts never stack.
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
        }

        mPermissionDialog = mUtil.oneMessageTwoButtonDialog(dialoghintText, "设置", "取消", new DialogUtil.TwoButtonListener() {
            @Override
            public void onLeftClick() {
                mPermissionDialog.dismiss();
                // A package URI with this app's name opens the system details screen for this app,
                // where permissions can be granted by hand.
                Uri newUri = Uri.parse("package:" + getPackageName());
                Intent lIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, newUri);
                startActivity(lIntent);
            }

            @Override
            public void onRightClick() {
                mPermissionDialog.dismiss();
            }
        });
    }
}
