package com.pelvato.Customer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.pelvato.Customer.activities.ActivityBussinessEntry;
import com.pelvato.Customer.activities.ActivityShoppingGiftDetail;
import com.pelvato.Customer.activities.ActivityStoreDetail;
import com.pelvato.Customer.activities.ActivityViewer;
import com.pelvato.Customer.activities.YiDianWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/** The in-app web page: its loads, the links it opens in the app and its picture viewer. */
@Config(shadows = WebViewTest.PostingWebView.class)
public class WebViewTest extends AccountListsTestBase {

	/** The host's WebView, which also notes a POST load. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		String postedUrl;
		byte[] postedData;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			postedData = postData;
		}
	}

	private static PostingWebView page(YiDianWebView screen) {
		return Shadow.extract(screen.findViewById(R.id.web_content));
	}

	private static String opened(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void aPostsLinkOpensThePageWhoseLinksOpenTheirScreens() {
		logIn("13800000001", "abc123");
		ActivityBussinessEntry circle = openRow(accountTab(), R.id.account_business_circle, ActivityBussinessEntry.class);
		ListView posts = list(circle, R.id.strong_list);
		await(() -> rows(posts).size() == 3);
		tap(shownRow(posts, 2).findViewById(R.id.ll_link));
		YiDianWebView screen = follow(nextStarted(circle), YiDianWebView.class);
		PostingWebView page = page(screen);
		String url = "http://www.mall-app.example/activity/opening.html";
		assertEquals(url, page.getLastLoadedUrl());
		WebView view = screen.findViewById(R.id.web_content);
		WebViewClient client = page.getWebViewClient();
		client.onPageFinished(view, url);
		assertTrue(page.getLastLoadedUrl().startsWith("javascript:"));
		assertTrue(page.getLastLoadedUrl().contains("window.imagelistner.openImage(srcList, this.src)"));

		assertTrue(client.shouldOverrideUrlLoading(view, "yd://store?id=1002"));
		Intent store = nextStarted(screen);
		assertEquals(ActivityStoreDetail.class.getName(), opened(store));
		assertEquals(1002L, store.getLongExtra("store_id", -1));
		assertTrue(client.shouldOverrideUrlLoading(view, "yd://giftTokenId?id=301"));
		Intent gift = nextStarted(screen);
		assertEquals(ActivityShoppingGiftDetail.class.getName(), opened(gift));
		assertEquals(301L, gift.getLongExtra("gift_goods_id", -1));
		assertTrue(client.shouldOverrideUrlLoading(view, "yidian://business_area"));
		Intent area = nextStarted(screen);
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(ActivityBussinessEntry.class.getName(), app.getPackageManager().resolveActivity(area, 0).activityInfo.name);
		// links the app doesn't know: a wrong store id stays on the page, a host of a later version asks to update
		assertFalse(client.shouldOverrideUrlLoading(view, "yd://store?id=abc"));
		assertEquals("页面出错，请重新加载", ShadowToast.getTextOfLatestToast());
		assertTrue(client.shouldOverrideUrlLoading(view, "yidian://lottery"));
		assertEquals("由于您的版本过低，暂时无法使用此功能，请前往更新",
				String.valueOf(((ShadowAlertDialog) Shadow.extract(ShadowAlertDialog.getLatestAlertDialog())).getMessage()));
		assertNull(nextStarted(screen));

		// a picture on the page tapped through the bridge opens the viewer at it
		YiDianWebView.JavascriptInterfaces bridge = (YiDianWebView.JavascriptInterfaces) page.getJavascriptInterface("imagelistner");
		bridge.openImage(new String[] {url + "#1", url + "#2", url + "#3"}, url + "#2");
		ActivityViewer viewer = follow(nextStarted(screen), ActivityViewer.class);
		assertEquals("当前第2张, 共3张", text(viewer.getWindow().getDecorView(), R.id.title));

		// an order's link closes the page and shows the order through MainFrame
		assertTrue(client.shouldOverrideUrlLoading(view, "app://yidian.com?orderNo=M2024060100012"));
		Intent order = nextStarted(screen);
		assertEquals(MainFrame.class.getName(), opened(order));
		assertEquals("M2024060100012", order.getStringExtra("order_number"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void getAndPostLoads() {
		Application app = RuntimeEnvironment.getApplication();
		String url = "http://www.mall-app.example/pay/yipay/mobile_pay";
		Intent post = new Intent(app, YiDianWebView.class).setAction("post").putExtra(YiDianWebView.URL, url)
				.putExtra(YiDianWebView.ARGS, "pay_orderid=12&pay_identityid=13800000001");
		PostingWebView posted = page(Robolectric.buildActivity(YiDianWebView.class, post).setup().get());
		assertEquals(url, posted.postedUrl);
		assertArrayEquals("pay_orderid=12&pay_identityid=13800000001".getBytes(StandardCharsets.UTF_8), posted.postedData);
		assertNull(posted.getLastLoadedUrl());

		Intent get = new Intent(app, YiDianWebView.class).setAction("get").putExtra(YiDianWebView.URL, url + "?pay_orderid=12");
		PostingWebView got = page(Robolectric.buildActivity(YiDianWebView.class, get).setup().get());
		assertEquals(url + "?pay_orderid=12", got.getLastLoadedUrl());
		assertNull(got.postedUrl);

		// no address: the page closes at once
		YiDianWebView none = Robolectric.buildActivity(YiDianWebView.class, new Intent(app, YiDianWebView.class)).setup().get();
		assertTrue(none.isFinishing());
		assertEquals("地址为空!", ShadowToast.getTextOfLatestToast());
	}
}
