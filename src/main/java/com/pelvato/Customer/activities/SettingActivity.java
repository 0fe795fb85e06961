/*
 * Settings screen that routes taps to the account, password, about and gesture-lock screens, runs
 * the update check and asks for confirmation before logging out. Logout replies come back as
 * message 102 and password replies as message 118 through handleData. handleData dismisses mDialog
 * and, when arg1 is 0, sends the user to login in a fresh task. The toggle's visibility follows
 * whether a gesture pattern is saved; it is refreshed in each onResume, and switching it off
 * clears the pattern.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.CustomerApp;
import com.pelvato.Customer.LockUtil.CreateGesturePasswordActivity;
import com.pelvato.Customer.R;
import com.pelvato.Customer.net.NetService;
import com.pelvato.Customer.util.AppUpdate;

public class SettingActivity extends BaseActivity{
    private TextView mTvAccount;
    private TextView mLogOut;
    private TextView mCheckUpdata;
    private TextView mChangePwd;
    private TextView mSettingAbout;

    private TextView mTv_setting_security;
    private ToggleButton mBtnSetting_switch;

    private DialogUtil mUtil;
    /**
     * Shared by the logout and update flows; handleData dismisses whichever dialog was assigned
     * last, so it must be set before a 102 or 118 message arrives.
     */
    private Dialog mDialog;

    @Override
    public void handleData(Message msg) {
        switch (msg.what) {
            case 102:// 注销返回的消息
                mDialog.dismiss();
                // arg1 0 means success; otherwise obj is cast to String and shown as the error
                // text.
                if (msg.arg1 == 0) {
                    OperateDB operateDB = new OperateDB(SettingActivity.this);
                    // Clears the stored points through clearAllPoint only after a successful
                    // logout, before going to login.
                    operateDB.clearAllPoint();

                    Toast.makeText(SettingActivity.this, "注销成功!",
                            Toast.LENGTH_SHORT).show();

                    toLoginActivity();
                } else {
                    String msgError = (String) msg.obj;
                    Toast.makeText(SettingActivity.this, msgError,
                            Toast.LENGTH_LONG).show();
                }
                break;
            case 118:
                mDialog.dismiss();
                if(msg.arg1 == 0){
                    Toast.makeText(SettingActivity.this, "密码已更改，请重新登录", Toast.LENGTH_SHORT).show();
                    toLoginActivity();
                }else {
                    Toast.makeText(SettingActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }

    /*
       跳转到登录界面,并在跳转之前关闭所有其他打开的界面
     */
    private void toLoginActivity() {
        // No finish() follows; CLEAR_TASK removes this activity together with the rest of the
        // task.
        Intent intent = new Intent(SettingActivity.this, ActivityLogin.class);
//添加FLAG_ACTIVITY_CLEAR_TASK, 防止弹回到该界面
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText("设置");
        mBack.setVisibility(View.VISIBLE);
        mUtil = new DialogUtil(this);

        initViews();
        setViewData();
    }

    private void initViews() {
        mTvAccount = (TextView) findViewById(R.id.setting_account);
        mLogOut = (TextView) findViewById(R.id.log_out);
        mCheckUpdata = (TextView) findViewById(R.id.check_update);
        mChangePwd = (TextView) findViewById(R.id.change_pwd);
        mSettingAbout = (TextView) findViewById(R.id.setting_about);
        mTv_setting_security = (TextView)findViewById(R.id.tv_setting_security);
        mBtnSetting_switch = (ToggleButton)findViewById(R.id.setting_switch);
        // Only switching off has an effect: it clears the saved pattern and hides the toggle.
        // Switching on does nothing here.
        mBtnSetting_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked){
                    CustomerApp.getInstance().getLockPatternUtils().clearLock();
                    mBtnSetting_switch.setVisibility(View.GONE);
                }
            }
        });

    }

    private void setViewData() {
        mTvAccount.setText(R.string.setting_account);
        mTv_setting_security.setText(R.string.setting_security);

        mTvAccount.setOnClickListener(this);
        mLogOut.setOnClickListener(this);
        mCheckUpdata.setOnClickListener(this);
        mChangePwd.setOnClickListener(this);
        mTv_setting_security.setOnClickListener(this);
        mSettingAbout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        //根据是否设置过手势密码显示toggleButton
        super.onResume();
        if (CustomerApp.getInstance().getLockPatternUtils().savedPatternExists()){
            mBtnSetting_switch.setVisibility(View.VISIBLE);
            // The listener is already attached, so this may fire it with isChecked true, which it
            // ignores.
            mBtnSetting_switch.setChecked(true);
        }else {
            mBtnSetting_switch.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /*界面：注销弹框，询问用户是否需要注销账号*/
    private void logout() {
        // Nothing is sent unless the user confirms. On confirm the progress dialog is stored in
        // mDialog so that handleData can close it when message 102 returns.
        mUtil.messageDialog("警告", "是否确定注销？", "注销", "取消", new DialogUtil.DialogClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                mDialog = mUtil.progressDialog("正在退出");
                mDialog.show();
                NetService netService = new NetService(SettingActivity.this);
                // obtainMessage(102) tags the reply in advance, so handleData routes it to the
                // logout case.
                netService.logoutAccount(mHandler.obtainMessage(102), null);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private void checkUpdate(Dialog dialog){
        new AppUpdate().appUpdate(this, dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        // Every screen opened from here uses the same push-right transition; logout and update
        // checks stay on this screen.
        switch (v.getId()) {
            case R.id.setting_account:
                intent = new Intent(this,ActivitySettingAccount.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                break;

            case R.id.log_out:// 注销
                logout();
                break;

            case R.id.check_update: // 检查更新
                // The progress dialog is assigned to mDialog and also handed to AppUpdate.
                mDialog = mUtil.progressDialog("请稍候...");
                mDialog.show();
                checkUpdate(mDialog);
                break;

            case R.id.change_pwd: //修改密码
                intent = new Intent(this,ActivityUpdatePassword.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                break;

            case R.id.setting_about://关于
                intent = new Intent(this,ActivityAbout.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                break;
            // Opens gesture-pattern creation; when the user returns, onResume shows the toggle if
            // a pattern has been saved.
            case R.id.tv_setting_security:
                   /*跳转到安全设置中*/
                    Intent intent1 = new Intent(SettingActivity.this,CreateGesturePasswordActivity.class);
                    startActivity(intent1);
                overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_setting;
    }
}
