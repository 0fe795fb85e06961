/*
 * Full-screen view of a payment code that can be refreshed while open. onCreate reads the extras,
 * rotates the container for barcodes and calls showCode. onNewIntent calls showCode again for each
 * new code and counts it in mTimeCount. showCode frees the previous Bitmap before building a new
 * one through EnCodeQrUtil. Any tap or back press calls close, which returns mTimeCount as the
 * result.
 */
package com.pelvato.Customer.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.pelvato.CustomUtil.AppFrame.BaseAllActivity;
import com.pelvato.CustomUtil.util.QRcode.EnCodeQrUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.util.Util;
import com.pelvato.Customer.R;

/**
 * 放大显示付款码：extra "bar_code" 为码的内容，"tag_r" 为 1 时横着显示条形码，否则显示二维码；
 * 点击任意处关闭，并把 "time_count"（二维码刷新次数）带回
 */
public class LargeCodeActivity extends BaseAllActivity implements View.OnClickListener {
	private LinearLayout mLlCode;
	private ImageView mIvCode;
	private TextView mTvCode;
	private EnCodeQrUtil mUtil;
	private Bitmap mBitmap;
	private boolean mIsBarCode;
	/** 打开时的刷新次数，每收到一个新码加一；没有传入时为 -1 */
	private int mTimeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_large_code);
		mUtil = new EnCodeQrUtil();
		mLlCode = (LinearLayout) findViewById(R.id.ll_large_code);
		mIvCode = (ImageView) findViewById(R.id.iv_large_code);
		mTvCode = (TextView) findViewById(R.id.tv_large_code);
		findViewById(R.id.container_large_code).setOnClickListener(this);

		Intent intent = getIntent();
		mIsBarCode = intent.getIntExtra("tag_r", 0) == 1;
		mTimeCount = intent.getIntExtra("time_count", -1);
		if (mIsBarCode) {
			// 条形码横过来：内容区宽高互换后旋转 90 度
			int[] screen = Util.getScreenHeight(this);
			// The layout params take screen[1] as width and screen[0] as height, swapping the two
			// values before the 90-degree rotation.
			mLlCode.setLayoutParams(new FrameLayout.LayoutParams(screen[1], screen[0], Gravity.CENTER));
			mLlCode.setRotation(90);
		}
		showCode(intent.getStringExtra("bar_code"));
	}

	/** 放大期间付款码页面刷新了码，会再次打开本页面（manifest 中为 singleTop）：换成新码 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// When no count was passed it stays -1, so close returns -1 unchanged.
		if (mTimeCount != -1) {
			mTimeCount++;
		}
		showCode(intent.getStringExtra("bar_code"));
	}

	private void showCode(String code) {
		if (StringUtil.isEmpty(code)) {
			return;
		}
		recycleBitmap();
		int[] screen = Util.getScreenHeight(this);
		if (mIsBarCode) {
			// The barcode is sized against the swapped values: 4/5 of screen[1] long and a third
			// of screen[0] high. Example: values 1080 and 1920 give 1536 by 360.
			mBitmap = mUtil.getBarCodeBitmap(code, BarcodeFormat.CODE_128, screen[1] * 4 / 5, screen[0] / 3);
			// 每四位空三格，同付款码页面
			mTvCode.setText(code.replaceAll("(.{4})", "$1   "));
		} else {
			// The QR code is square, 4/5 of screen[0] on each side, and the text under it is
			// cleared.
			mBitmap = mUtil.getQrImageByText(this, code, screen[0] * 4 / 5, 0xff000000, 0xffffffff);
			mTvCode.setText("");
		}
		mIvCode.setImageBitmap(mBitmap);
	}

	private void recycleBitmap() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			// The bitmap is detached from the view before recycle, so the view never draws a
			// recycled bitmap.
			mIvCode.setImageBitmap(null);
			mBitmap.recycle();
		}
		mBitmap = null;
	}

	private void close() {
		Intent data = new Intent();
		data.putExtra("time_count", mTimeCount);
		// RESULT_OK is set on every close, including the back key, so the caller always receives
		// time_count.
		setResult(RESULT_OK, data);
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public void onClick(View v) {
		close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleBitmap();
	}
}
