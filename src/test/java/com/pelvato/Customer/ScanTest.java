/*
 * Each test logs in, runs the capture screen on a made-up camera frame holding a QR code of some
 * text, and passes the capture result to MainFrame. It then checks what MainFrame does with that
 * text: app and web links, goods and bill codes, a Wi-Fi code, or plain text. scan sets the fields
 * main and toastsBefore, which the tests and confirmOpenLink read afterwards, so scan must run
 * first in every test. frame draws the picture, and confirmOpenLink and alertSays check the
 * dialogs MainFrame shows.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelvato.CustomUtil.util.QRcode.CaptureActivity;
import com.pelvato.Customer.activities.ActivityQuickPay;
import com.pelvato.Customer.activities.ActivityShoppingGiftDetail;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** A code scanned with the card tab's scan button, and where MainFrame takes each result. */
public class ScanTest extends AppTestBase {

	/**
	 * The MainFrame that scan built and handed the result to; every later check of started
	 * activities goes through it.
	 */
	private MainFrame main;
	/**
	 * The toast count taken just before the result reaches MainFrame, so a test can tell whether
	 * handling the result showed a toast.
	 */
	private int toastsBefore;

	@Test
	public void followLinkOpensTheAppAndMakesAMember() throws Exception {
		scan("yidian://follow.store?storeid=1004&from=scan");
		Intent view = confirmOpenLink("yidian://follow.store?storeid=1004&from=scan");
		// A VIEW intent for the app's own scheme must resolve to MainFrame, and the test then
		// starts MainFrame with it, as the system would.
		assertEquals(MainFrame.class.getName(), main.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		Robolectric.buildActivity(MainFrame.class, view).setup();
		await(() -> alertSays("添加会员成功！"));
	}

	@Test
	public void ownSiteLinkFollowsTheStoreItCarries() throws Exception {
		// customer 1 is already a member of store 1002's seller
		scan("http://www.mall-app.example/download?action=yidian%3A%2F%2Ffollow.store%3Fstoreid%3D1002%26from%3Dscan");
		Intent next = nextStarted(main);
		assertEquals(MainFrame.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(MainFrame.class, next).setup();
		await(() -> alertSays("您已是本门店会员"));
	}

	@Test
	public void mallGoodsLinkOpensGoodsDetail() throws Exception {
		scan("http://m.mall-app.example/goods/detail?mallGoodsId=202");
		Intent next = nextStarted(main);
		assertEquals(ActivityShoppingGiftDetail.class.getName(), next.getComponent().getClassName());
		// The id comes from the link's mallGoodsId and travels as a long extra; the default -1
		// would mean the extra is missing.
		assertEquals(202L, next.getLongExtra("gift_goods_id", -1));
	}

	@Test
	public void otherWebLinkAsksToOpenTheBrowser() throws Exception {
		scan("https://www.example.com/about");
		Intent view = confirmOpenLink("https://www.example.com/about");
		assertEquals(Intent.ACTION_VIEW, view.getAction());
	}

	@Test
	public void goodsIdOpensTheGoodsLoadedFromTheServer() throws Exception {
		scan("goods_id:201");
		// A goods_id code makes MainFrame load the goods first, so the next activity starts only
		// after that answer arrives.
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = nextStarted(main);
		assertEquals(ActivityShoppingGiftDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("招牌红烧肉套餐券", ((MallGoodsDTO) next.getSerializableExtra(MallGoodsDTO.class.getName())).getName());
	}

	@Test
	public void billOpensQuickPay() throws Exception {
		scan("bill:45");
		Intent next = nextStarted(main);
		assertEquals(ActivityQuickPay.class.getName(), next.getComponent().getClassName());
		// The number after bill: travels as the order_id extra.
		assertEquals(45L, next.getLongExtra("order_id", -1));
	}

	@Test
	public void wifiCodeJoinsTheNetwork() throws Exception {
		// The code's lines are wificonnect, then an ssid: field and a pwd: field.
		scan("wificonnect\nssid:Shop-WiFi\npwd:12345678");
		WifiManager wifi = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int networkId = shadowOf(wifi).getLastEnabledNetwork().first;
		WifiConfiguration network = shadowOf(wifi).getWifiConfiguration(networkId);
		// WifiConfiguration expects the SSID and key inside double quotes, so the stored values
		// carry them.
		assertEquals("\"Shop-WiFi\"", network.SSID);
		assertEquals("\"12345678\"", network.preSharedKey);
		assertTrue(wifi.isWifiEnabled());
		assertEquals("连接成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownTextIsLeftAlone() throws Exception {
		scan("hello");
		// Plain text starts nothing, shows no dialog and adds no toast beyond the count taken in
		// scan.
		assertNull(nextStarted(main));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(toastsBefore, ShadowToast.shownToastCount());
	}

	/**
	 * Logs in, opens MainFrame as the login screen does, taps the card tab's scan button, shows
	 * the camera a QR code of text and hands the scanner's result back to MainFrame.
	 */
	private void scan(String text) throws Exception {
		logIn("13800000001", "abc123");
		// Camera permission is granted beforehand, so the capture screen can open the camera
		// without asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// The from_where extra marks this start as coming from the login screen.
		Intent afterLogin = new Intent(RuntimeEnvironment.getApplication(), MainFrame.class).putExtra("from_where", "login");
		main = Robolectric.buildActivity(MainFrame.class, afterLogin).setup().get();
		tap(main.findViewById(R.id.container_scan));
		Intent request = nextStarted(main);
		// The capture screen is built from the intent MainFrame started, so its result can be
		// handed back against that same request below.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
		SurfaceView preview = (SurfaceView) capture.findViewById(com.pelvato.CustomUtil.R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// The callbacks are copied first, so a callback that changes the holder's list does not
		// break the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder); // Robolectric never creates the surface
		}
		// The camera the capture screen opened is reached through its cameraManager field, so the
		// frame fits that camera's preview size.
		Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(capture, "cameraManager"), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
		// Goes on only once the capture screen has decoded the frame and finished with a result.
		await(capture::isFinishing);
		toastsBefore = ShadowToast.shownToastCount();
		// MainFrame receives the capture screen's own result code and intent, so the parsing under
		// test is the app's.
		shadowOf(main).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	/** An NV21 preview frame: a white Y plane with the QR code of text in the middle. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// The code takes a third of the shorter side: for a 640×480 preview, 160 pixels.
		int side = Math.min(width, height) / 3;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		// NV21 is a full-size Y plane followed by a half-size plane of interleaved V and U, so
		// 640×480 needs 460800 bytes; only the Y plane is written, and the rest stays zero.
		byte[] nv21 = new byte[width * height * 3 / 2];
		Arrays.fill(nv21, 0, width * height, (byte) 255);
		// Centres the code: a 160-wide code in a 640×480 frame gives left (640-160)/2 = 240 and
		// top (480-160)/2 = 160.
		int left = (width - code.getWidth()) / 2;
		int top = (height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// Each set module becomes a black luminance byte at row top+y, column left+x
					// of the Y plane.
					nv21[(top + y) * width + left + x] = 0;
				}
			}
		}
		return nv21;
	}

	/** Checks that the "open in browser?" dialog names the link, confirms, and returns the VIEW intent. */
	private Intent confirmOpenLink(String link) {
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The whole link is quoted in the question, so a wrong link fails here, before the
		// confirm.
		assertEquals("发现链接,是否使用浏览器打开 " + link + " 的地址", shadowOf(ask).getMessage().toString());
		tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
		Intent view = nextStarted(main);
		// Confirming starts a VIEW intent whose data is exactly the scanned link.
		assertEquals(link, view.getDataString());
		return view;
	}

	private static boolean alertSays(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// False while no dialog exists, while it is dismissed, or while it shows another message,
		// so an await on this keeps polling until the right message is on screen.
		return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
	}
}
