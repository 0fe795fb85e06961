/*
 * Runs the verify-code step: it shows the phone number passed in the Intent, enables the next
 * button only while the code field has text, and forwards the code, phone number and title to
 * ActivityFillPwd. The resend button is driven by a countdown whose end time is kept in
 * preferences under "time". startCountTime turns that end time into remaining seconds. MyTimerTask
 * ticks once a second and hands each value to mHandler as message 106. handleData shows the count
 * and re-enables the button once it drops below zero. A resend click requests a new code, and
 * handleData case 101 then stores a new end time and restarts the countdown.
 */
package com.pelvato.Customer.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.R;
import com.pelvato.Customer.net.NetService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 输入验证码
 */
public class ActivityFillVerifyCode extends BaseActivity implements TextWatcher {

    /**
     * Holds the "time" entry as "<phone>;<end time in millis>", written by handleData case 101 and
     * read by startCountTime.
     */
    private PreferenceUtil mPreferenceUtil;

    private LinearLayout mContainerFillVerify;

    /**
     * 重新获取验证码的倒计时按钮
     */
    private Button mTvCountTime;

    /**
     * 验证码发送发送手机
     */
    private TextView mTvSentNum;

    private EditText mEditVerifyCode;

    private Button mBtnNextStep;

    private DialogUtil mDialogUtil;

    private String mPhoneNumber;

    private NetService mNetService;

    private Dialog mCustomProgress;

    /**
     * Replaced on every startCountTime call; it is cancelled only when handleData receives the
     * below-zero tick.
     */
    private Timer mTimer;

    private MyTimerTask mTimerTask;

    /**
     * 计时器倒计时
     */
    private long mCountStartTime = 0;

    private ProgressBar mWaitProgress;

    private String mStrTile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWaitProgress = (ProgressBar) findViewById(R.id.wait_progress);
        mTitle.setText(R.string.fill_verify_code);
        mBack.setVisibility(View.VISIBLE);
        mDialogUtil = new DialogUtil(this);
        mPreferenceUtil = PreferenceUtil.getInstance(this);
        mNetService = new NetService(this);

        Intent intent = getIntent();
        initViews(intent);
        mStrTile = intent.getStringExtra("title");
    }

    /**
     * 填充试图
     *
     * @param intent 获取跳转过来传递的数据
     */
    private void initViews(Intent intent) {
        // 获取跳转过来传递的数据
        mPhoneNumber = intent.getStringExtra("phone_num");

        mContainerFillVerify = (LinearLayout) findViewById(R.id.container_fill_verify_code);
        mTvSentNum = (TextView) findViewById(R.id.tv_sent_num);
        mTvSentNum.setText("我们已经给您的号码 " + mPhoneNumber + " 发送了验证信息");
        mEditVerifyCode = (EditText) findViewById(R.id.edit_verify_code);
        mEditVerifyCode.addTextChangedListener(this);
        mBtnNextStep = (Button) findViewById(R.id.btn_next_step);
        mBtnNextStep.setOnClickListener(this);

        mTvCountTime = (Button) findViewById(R.id.tv_count_time);
        mTvCountTime.setOnClickListener(this);
        mTvCountTime.setEnabled(false);
        mTvCountTime.setClickable(false);

        startCountTime();
    }

    /**
     * 开始计时
     */
    private void startCountTime() {
        // Remaining seconds come from the saved end time with integer division: an end time 59999
        // ms ahead gives 59. When nothing is saved, no task is scheduled and the resend button
        // keeps the disabled state set by initViews.
        String string = mPreferenceUtil.getString("time", null);
        mTimer = new Timer();
        mTimerTask = new MyTimerTask();
        if (!StringUtil.isEmpty(string)) {
            String[] split = string.split(";");
            mCountStartTime = (Long.valueOf(split[1]) - System.currentTimeMillis()) / 1000;
            // The first tick comes after one second, then one tick per second; the task runs on
            // the Timer's thread, so it only hands values to mHandler and never touches views
            // itself.
            mTimer.schedule(mTimerTask, 1000, 1000);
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
    public void handleData(Message msg) {
        switch (msg.what) {
            case 101:
                // 验证码返回
                mCustomProgress.dismiss();
                if (msg.arg1 == 0) {
                    // The new end time is 60 s from now and is stored with the phone number, so
                    // startCountTime can rebuild the countdown from preferences.
                    long endTime = System.currentTimeMillis() + 60 * 1000;
                    mPreferenceUtil.save("time", mPhoneNumber + ";" + endTime);
                    mTvCountTime.setTextColor(Color.BLACK);
                    // The button stays disabled until the countdown ends; because it is only
                    // re-enabled after mTimer.cancel(), the previous timer is already stopped when
                    // startCountTime replaces it.
                    mTvCountTime.setEnabled(false);
                    mTvCountTime.setClickable(false);
                    startCountTime();
                } else {
                    Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                }
                break;

            case 105:
                mCustomProgress.dismiss();
                if (msg.arg1 == 0) {
                    startActivity(new Intent(this, ActivityRegistSuccess.class));
                    finish();
                } else {
                    Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                }
                break;

            case 106:
                // arg1 0 carries the remaining seconds as a Long in obj; arg1 1 means the count
                // has gone below zero.
                if (msg.arg1 == 0) {
                    //计时器
                    final long t = (Long) msg.obj;
                    mTvCountTime.setText("重新获取(" + t + ")");
                } else {
                    mTimer.cancel();
                    mTvCountTime.setText("重新获取");
                    mTvCountTime.setTextColor(Color.BLUE);
                    mTvCountTime.setEnabled(true);
                    mTvCountTime.setClickable(true);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next_step:
                // 跳转到下一步
                if (!StringUtil.isEmpty(mEditVerifyCode.getText().toString())) {
                    Intent intent = new Intent(this, ActivityFillPwd.class);
                    intent.putExtra("text_code", mEditVerifyCode.getText().toString());
                    intent.putExtra("phone_num", mPhoneNumber);
                    intent.putExtra("title", mStrTile);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_count_time:
                // 重新获取验证码
                mCustomProgress = mDialogUtil.progressDialog("重新获取中...");
                mCustomProgress.show();
                // A non-empty title selects the true flag for getVerifyCode, otherwise false; the
                // reply comes back through the Message with what 101, which handleData case 101
                // handles.
                if (!StringUtil.isEmpty(mStrTile)) {
                    mNetService.getVerifyCode(mPhoneNumber, true, mHandler.obtainMessage(101), null);
                } else {
                    mNetService.getVerifyCode(mPhoneNumber, false, mHandler.obtainMessage(101), null);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Counts down the shared mCountStartTime by one on each tick.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 106;
            if (mCountStartTime >= 0) {
                msg.arg1 = 0;
                // The post-decrement sends the current value, then lowers it: starting from 59,
                // the ticks send 59, 58 … 0, and the next tick sees -1 and sends arg1 1.
                msg.obj = mCountStartTime--;
                mHandler.sendMessage(msg);
            } else {
                msg.arg1 = 1;
                msg.obj = -1;
                mHandler.sendMessage(msg);
            }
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
        if (mEditVerifyCode != null) {
            // Keeps the next button enabled only while the field holds text.
            if (!StringUtil.isEmpty(mEditVerifyCode.getText().toString())) {
                mBtnNextStep.setEnabled(true);
            } else {
                mBtnNextStep.setEnabled(false);
            }
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_fill_verify_code;
    }

}
