/*
 * Collects the phone number that a verify code is sent to, and moves on to ActivityFillVerifyCode
 * once the request succeeds. onCreate first reads the stored "time" preference, which
 * enterFillVerify writes as "number;endTimeMillis". While that end time has not passed, onCreate
 * skips this screen and reopens the code screen for the saved number. Otherwise the view is built
 * and the field is prefilled from the "phone" extra or the device line number. A tap on the
 * register button, with the terms box ticked and a valid number, calls NetService.getVerifyCode
 * with a what-101 message, and handleData acts on that reply.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvato.CustomUtil.util.PhoneUtil;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.net.NetService;

/**
 * 输入手机号
 */

public class ActivityRegister extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText mEtPhoneNum;
    private Button mBtnRegist;
    private TextView mTvClause;
    private CheckBox mCheck;
    /**
     * Latest field text, refreshed by afterTextChanged.
     */
    private String tempStr;
    private NetService mNetService;
    private ProgressBar mProgressBar;
    private PreferenceUtil mPreferenceUtil;
    private Dialog mProgressWait;
    private DialogUtil mDialogUtil;
    /**
     * Number passed in the "phone" extra; when non-empty, initViews prefers it over the device
     * number.
     */
    private String phone;
    /**
     * Title passed in the "title" extra; a non-empty value also switches the button to the
     * next-step label and tag "0".
     */
    private String mStrTile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBack.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        mStrTile = intent.getStringExtra("title");

        mTitle.setText("注册");
        mPreferenceUtil = PreferenceUtil.getInstance(this);
        // Stored as "number;endTimeMillis". Example: a code sent at t ms saves t+60000; reopening
        // 20 s later gives l = 40000, so the code screen is shown again for that number.
        String string = mPreferenceUtil.getString("time", null);
        if(!StringUtil.isEmpty(string)){
            String[] split = string.split(";");
            String number = split[0];
            long endTime =Long.valueOf(split[1]);
            long l = endTime- System.currentTimeMillis();
            if(l>=0){
                Intent intent1 = new Intent(this, ActivityFillVerifyCode.class);
                intent1.putExtra("phone_num", number);
                intent1.putExtra("title", mStrTile);
                startActivity(intent1);
                // Finishing and returning here skips initViews, so none of the view fields below
                // are set on this path.
                finish();
                return;
            }else{
                // The 60-second window has passed, so the entry is removed and the screen is built
                // normally.
                mPreferenceUtil.delete("time");
            }
        }
        mNetService = new NetService(this);
        mProgressBar = (ProgressBar) findViewById(R.id.wait_progress);
        mDialogUtil = new DialogUtil(this);
        mProgressWait = mDialogUtil.progressDialog("正在加载中...");
        initViews();

        if (!StringUtil.isEmpty(mStrTile)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(mStrTile);
            mBtnRegist.setText(getString(R.string.next_step));
            // onClick reads this tag: "0" sends getVerifyCode with true, and anything else sends
            // it with false.
            mBtnRegist.setTag("0");
        }else {
            mBtnRegist.setTag("1");
        }
    }

    private void initViews() {
        mBtnRegist = (Button) findViewById(R.id.btn_reg);
        mCheck = (CheckBox) findViewById(R.id.is_check);
        mTvClause = (TextView) findViewById(R.id.tv_clause);
        mTvClause.setOnClickListener(this);
        mBtnRegist.setOnClickListener(this);
        mEtPhoneNum = (EditText) findViewById(R.id.edit_phone_num);
        // Prefill order is the "phone" extra first, then the device line number formatted by
        // PhoneUtil; with neither, the field keeps whatever the layout gives it.
        if (!StringUtil.isEmpty(phone)) {
            mEtPhoneNum.setText(phone);
            // The button is enabled by hand because the text watcher is added only after the
            // prefill, so afterTextChanged does not run for it.
            mBtnRegist.setEnabled(true);
        }else {
            String myPhoneNumber = PhoneUtil.formatNumber(getMyPhoneNumber());
            if (!StringUtil.isEmpty(myPhoneNumber)) {
                mEtPhoneNum.setText(myPhoneNumber);
                mBtnRegist.setEnabled(true);
            }
        }
        mEtPhoneNum.addTextChangedListener(this);
    }

    private String getMyPhoneNumber() {
        TelephonyManager manager;
        manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can return null or an empty string; the caller runs it through
        // PhoneUtil.formatNumber and uses it only when non-empty.
        String line1Number = manager.getLine1Number();
        return line1Number;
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
    public void handleData(Message msg) {
        // Reply to the what-101 message that onClick passes to getVerifyCode: arg1 0 means the
        // code was sent, and any other value carries an error text in obj.
        if (msg.what == 101) {
            // Dismissed on both outcomes, since onClick shows this dialog before the request.
            mProgressWait.dismiss();
            if (msg.arg1 == 0) { // 获取验证码成功
                enterFillVerify();
            } else {
                Toast.makeText(this, (String)msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void enterFillVerify() {
        Intent intent = new Intent(ActivityRegister.this, ActivityFillVerifyCode.class);
        String str = mEtPhoneNum.getText().toString();
        if (!StringUtil.isEmpty(str)) {
            long time = System.currentTimeMillis();
            // Ends the resend window 60000 ms from now; onCreate compares against this to decide
            // whether to jump straight back to the code screen.
            long targetTime = time+ 60*1000;
            mPreferenceUtil.save("time",str+";"+targetTime);
            intent.putExtra("phone_num", str);
            intent.putExtra("title", mStrTile);
            // This activity is not finished here, so going back returns to the number screen.
            startActivity(intent);
        } else {
            Toast.makeText(ActivityRegister.this, "请重新输入", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_reg:
                // Checks run in order: terms box ticked, then a number accepted by
                // StringUtil.isMobilePhoneInChina; either failure shows a toast and sends nothing.
                if (mCheck.isChecked()) {
                    String string = mEtPhoneNum.getText().toString();
                    if (StringUtil.isMobilePhoneInChina(string)) {
                        mProgressWait.show();
                        String tag = (String) v.getTag();
                        if (!StringUtil.isEmpty(tag) && tag.equals("0")) {
                            mNetService.getVerifyCode(string,true, mHandler.obtainMessage(101), mProgressBar);
                        } else {
                            mNetService.getVerifyCode(string,false, mHandler.obtainMessage(101), mProgressBar);
                        }
                    } else {
                        Toast.makeText(ActivityRegister.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ActivityRegister.this, "不同意是不允许的哦～", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_clause:
                Intent intent = new Intent(this, YiDianWebView.class);
                intent.putExtra("title", "使用条款");
                intent.putExtra("url", "http://www.company.example/clause_user.html");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button stays enabled for any non-empty text; the number format is checked only on
        // click.
        tempStr = mEtPhoneNum.getText().toString();
        if (!StringUtil.isEmpty(tempStr)) {
            mBtnRegist.setEnabled(true);
        } else {
            mBtnRegist.setEnabled(false);
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_input_phone_num;
    }
}
