/*
 * Places a GiftManageFragment in fl_gift_bag_message and passes it the integer 129 under
 * "manager_key". When an activity started with request code 127 returns RESULT_OK or 133, the
 * fragment reloads through freshDataCall.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelvato.Customer.R;

public class ActivityGiftBagMessage extends BaseFragmentActivity {
	GiftManageFragment mGiftManageFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText("礼包消息");
		mBack.setVisibility(View.VISIBLE);
		mGiftManageFragment = new GiftManageFragment();
		Bundle b = new Bundle();
		b.putInt("manager_key",
				129);
		mGiftManageFragment.setArguments(b);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.fl_gift_bag_message, mGiftManageFragment);
		transaction.commit();
	}

	@Override
	public void handleData(Message msg) {

	}

	@Override
	public int setLayout() {
		return R.layout.activity_gift_bag_message;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 127 && (resultCode == RESULT_OK || 133 == resultCode)) {
			// mGiftManageFragment is set in onCreate, so it is available by the time a result
			// arrives.
			mGiftManageFragment.freshDataCall();
		}
	}
}
