/*
 * Robolectric test of the share screen reached from the account tab. It decodes the QR image on
 * the screen back to text with ZXing and compares that text with ADDRESS. It then follows the
 * share button to a chooser that wraps a send intent carrying the same address.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelvato.Customer.activities.ActivityShareApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Share the app: the share address as a QR code, and the share panel. */
public class ShareAppTest extends AccountTabTestBase {

	/**
	 * The text that the QR code and the share message must both contain.
	 */
	private static final String ADDRESS = "http://www.shop-share.example";

	/**
	 * Copies the ImageView's bitmap into an int array, one ARGB value per pixel row by row, and
	 * wraps it as a luminance source for ZXing's QR reader; decode throws if it finds no code, and
	 * that fails the test.
	 */
	private static String qrText(ActivityShareApp share) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.yidian_logo)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	@Test
	public void shareScreenShowsAddressAsQrCodeAndSharesIt() throws Exception {
		logIn("13800000001", "abc123");
		ActivityShareApp share = openRow(accountTab(), R.id.account_share_app, ActivityShareApp.class);
		assertEquals(ADDRESS, qrText(share));
		ImageView code = (ImageView) share.findViewById(R.id.yidian_logo);
		// The view is as tall as the drawable's intrinsic height, so the code isn't squeezed or
		// stretched vertically.
		assertEquals(code.getDrawable().getIntrinsicHeight(), code.getHeight());

		tap(share.findViewById(R.id.share_to_friend));
		// The share button starts a chooser. The real send intent is the chooser's EXTRA_INTENT,
		// and its text is the fixed invitation, a space, then the address.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("我正使用“宜店”，限时礼品券发放中，快来加入！ " + ADDRESS, send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
