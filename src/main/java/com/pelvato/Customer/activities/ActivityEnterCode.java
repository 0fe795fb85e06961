/*
 * Shows the activity_enter_code layout under a fixed title. Every other override here only passes
 * the call on to BaseActivity. handleData ignores every message it receives.
 */
package com.pelvato.Customer.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.pelvato.Customer.R;

public class ActivityEnterCode extends BaseActivity {

	@Override
	public int setLayout() {
		return R.layout.activity_enter_code;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void handleData(Message msg) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText("验证码");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
