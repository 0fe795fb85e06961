/*
 * Shows a QR code for a share address and lets the user share that same address. The address comes
 * from preferences under "share_address", with a built-in default when none is stored. onCreate
 * encodes it once into a bitmap for the image view. The button reads the preference again and
 * passes it to ShareUtil.showShare. Handler messages are accepted but ignored.
 */
package com.pelvato.Customer.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.x.mymall.account.contract.dto.CustomerDTO;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.QRcode.EnCodeQrUtil;
import com.pelvato.CustomUtil.util.Util;
import com.pelvato.Customer.R;
import com.pelvato.Customer.util.ShareUtil;

/**
 * 分享软件界面
 * @ClassName: ActivityShareApp 
 *
 */
public class ActivityShareApp extends BaseActivity {

	public FileSave mFileSave;
	public CustomerDTO mCustomerDTO;
	public String mPhoneNumber;

	public Button mShareToFriend;
	private ImageView mTwoCode;
	private Bitmap mQrCode;

	@Override
	public int setLayout() {
		return R.layout.activity_share_app;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle.setText("分享宜店");
		mBack.setVisibility(View.VISIBLE);
		mFileSave = FileSave.getInstance();
		initView();
		mPhoneNumber = this.getIntent().getStringExtra("number");
		String address = PreferenceUtil.getInstance(this).getString(
				"share_address", "http://www.shop-share.example");
		setDynamicCode(address);
	}

	private void setDynamicCode(String text) {
		EnCodeQrUtil mEncodeUtil = new EnCodeQrUtil();

		// The size is one third of element [0] of the array Util.getScreenHeight returns; a value
		// of 1080 gives a 360-pixel code.
		int qrCodeSize = Util.getScreenHeight(ActivityShareApp.this)[0] / 3;
		mQrCode = mEncodeUtil.getQrImageByText(ActivityShareApp.this, text,
				qrCodeSize, 0xFF000000, 0xFFFFFFFF);
		mTwoCode.setImageBitmap(mQrCode);
	}

	private void initView() {
		// The image view with id yidian_logo displays the generated QR bitmap.
		mTwoCode = (ImageView) this.findViewById(R.id.yidian_logo);
		mShareToFriend = (Button) findViewById(R.id.share_to_friend);
		mShareToFriend.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onFreshCalled() {
		super.onFreshCalled();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.share_to_friend:
			// The preference is read again on each tap, so a change made after onCreate is shared
			// even though the QR image still shows the old address.
			String address = PreferenceUtil.getInstance(this).getString(
					"share_address",
					"http://www.shop-share.example");
			ShareUtil.showShare(ActivityShareApp.this, address);
			break;

		default:
			break;
		}
	}

	@Override
	public void handleData(Message msg) {
		// No message is handled here; every what value falls to default.
		switch (msg.what) {
		default:
			break;
		}
	}

}
