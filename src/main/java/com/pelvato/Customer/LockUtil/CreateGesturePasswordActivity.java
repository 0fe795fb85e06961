/*
 * Activity where the user sets a gesture password by drawing the same pattern twice.
 * LockPatternView reports each finished drawing to onPatternDetected, which first rejects short
 * patterns and keeps the first valid one in mFirstPattern. The second drawing is then compared
 * with the first. A match is hashed and saved through the app-wide LockPatternUtils, and a
 * mismatch goes back to the first step.
 */
package com.pelvato.Customer.LockUtil;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.Customer.CustomerApp;
import com.pelvato.Customer.R;
import com.pelvato.Customer.activities.BaseActivity;

import java.util.List;

/**
 * 设置手势密码：画两次，两次一致且至少连接 LockPatternUtils.MIN_PATTERN_SIZE 个点后保存
 */
public class CreateGesturePasswordActivity extends BaseActivity implements
		LockPatternView.OnPatternListener {

	private LockPatternView mPatternView;
	private TextView mTvTip;
	/** 第一次画的手势，为 null 时等待第一次 */
	private List<Integer> mFirstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText("设置手势密码");
		mBack.setVisibility(View.VISIBLE);
		mTvTip = (TextView) findViewById(R.id.tv_gesture_tip);
		mPatternView = (LockPatternView) findViewById(R.id.gesture_pattern);
		mPatternView.setOnPatternListener(this);
		mTvTip.setText("请绘制手势密码，至少连接" + LockPatternUtils.MIN_PATTERN_SIZE + "个点");
	}

	@Override
	public void onPatternDetected(List<Integer> pattern) {
		// Short drawings are rejected before mFirstPattern is touched. A 3-point drawing on the
		// second step keeps the first pattern, so only the confirmation has to be redrawn.
		if (pattern.size() < LockPatternUtils.MIN_PATTERN_SIZE) {
			mTvTip.setText("至少连接" + LockPatternUtils.MIN_PATTERN_SIZE + "个点，请重新绘制");
			mPatternView.showWrong();
			return;
		}
		if (mFirstPattern == null) {
			// 第一次：记下，等待再画一次
			mFirstPattern = pattern;
			mPatternView.clearPattern();
			mTvTip.setText("请再次绘制手势密码");
		} else if (mFirstPattern.equals(pattern)) {
			CustomerApp.getInstance().getLockPatternUtils().saveLockPattern(pattern);
			PrintUtils.toastShort(this, "手势密码设置成功");
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			// 两次不一致，从第一次重新开始
			mFirstPattern = null;
			mTvTip.setText("与上次绘制不一致，请重新绘制");
			mPatternView.showWrong();
		}
	}

	@Override
	public void handleData(Message msg) {
	}

	@Override
	public int setLayout() {
		return R.layout.activity_gesture_create;
	}
}
