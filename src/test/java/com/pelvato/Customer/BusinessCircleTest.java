/*
 * Drives the account tab's business-circle and followed-stores screens of ActivityBussinessEntry
 * against the backend, and checks what each list shows and where a tap leads. Each test logs in,
 * opens a screen through the account tab or a link, and polls the main looper with await until the
 * expected rows arrive. The first test also counts the posts saved in the local database. It then
 * checks, between hold() and release(), that a reopened screen shows the posts kept there until
 * the server's answer replaces them.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.Customer.activities.ActivityBussinessEntry;
import com.pelvato.Customer.activities.ActivityCardDetailInfo;
import com.pelvato.Customer.activities.ActivityShopSendInfo;
import com.pelvato.Customer.activities.ActivityStoreDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.BusinessAreaImpl;

/** The business circle and the stores I follow, from the account tab. */
public class BusinessCircleTest extends AccountListsTestBase {

	/**
	 * Store names as the lists show them. Each expected list below gives the order its rows must
	 * appear in.
	 */
	private static final String DONGCHENG = "好味道(东城店)";
	private static final String CHAOYANG = "好味道(朝阳店)";
	private static final String BEAUTY = "丽人美容(东城店)";

	@Test
	public void circleShowsFollowedStoresPostsKeepsThemAndOpensAStore() {
		logIn("13800000001", "abc123");
		MainFrame main = accountTab();
		ActivityBussinessEntry circle = openRow(main, R.id.account_business_circle, ActivityBussinessEntry.class);
		ListView posts = list(circle, R.id.strong_list);
		// The three posts are awaited before any text is read, because the list fills only after
		// the service call returns.
		await(() -> rows(posts).size() == 3);
		// Posts come as DONGCHENG, BEAUTY, CHAOYANG, which differs from the followed-stores order
		// in the next test.
		assertEquals(List.of(DONGCHENG, BEAUTY, CHAOYANG), texts(posts, R.id.tv_shop_name));
		assertEquals("朝阳店开业活动", text(rows(posts).get(2), R.id.tv_link_title));
		// The first post has no link, so its link title view is not shown, while the third post's
		// link title reads 朝阳店开业活动.
		assertFalse(shownRow(posts, 0).findViewById(R.id.tv_link_title).isShown());
		// The saved-post count is awaited on its own, since the list assertions above do not wait
		// on it; these three saved posts are what the reopened circle must show.
		await(() -> new OperateDB(RuntimeEnvironment.getApplication()).queryAllData().size() == 3);

		// a store posts again: opened anew, the circle shows what it kept until the answer comes
		BusinessAreaImpl.of(backend).post(1002, "朝阳店新品上市", List.of());
		// With hold() in force, the reopened screen is checked against the kept posts before
		// release() lets the answer arrive.
		hold();
		ActivityBussinessEntry again = openRow(main, R.id.account_business_circle, ActivityBussinessEntry.class);
		ListView kept = list(again, R.id.strong_list);
		assertEquals(List.of(DONGCHENG, BEAUTY, CHAOYANG), texts(kept, R.id.tv_shop_name));
		release();
		// After release the new post from store 1002 arrives at the top, making four rows.
		await(() -> rows(kept).size() == 4);
		assertEquals("朝阳店新品上市", text(rows(kept).get(0), R.id.tv_shop_msg));

		// a store's name opens its own posts: of those kept, only its own show until the answer comes
		await(() -> new OperateDB(RuntimeEnvironment.getApplication()).queryAllData().size() == 4);
		// The fourth post is awaited in the database first, so the store's kept posts include it:
		// two for CHAOYANG.
		hold();
		// Row 0 is the newest post, from CHAOYANG, so tapping its store name starts that store's
		// own posts.
		tap(shownRow(kept, 0).findViewById(R.id.tv_shop_name));
		ActivityShopSendInfo store = follow(nextStarted(again), ActivityShopSendInfo.class);
		ListView storePosts = list(store, R.id.lv_business_manager);
		// Before the answer, only CHAOYANG's two kept posts show out of the four kept.
		assertEquals(List.of(CHAOYANG, CHAOYANG), texts(storePosts, R.id.tv_shop_name));
		release();
		awaitCalls();
		// After the answer the store still lists two posts, and its header carries the store name.
		assertEquals(2, rows(storePosts).size());
		assertEquals(CHAOYANG, text(store.getWindow().getDecorView(), R.id.tv_shop_name));
	}

	@Test
	public void followedStoresOpenTheirDetail() {
		// Customer 1 follows three stores, listed as DONGCHENG, CHAOYANG, BEAUTY.
		logIn("13800000001", "abc123");
		ActivityBussinessEntry entry = openRow(accountTab(), R.id.account_follow_store, ActivityBussinessEntry.class);
		ListView stores = list(entry, R.id.store_list);
		await(() -> rows(stores).size() == 3);
		assertEquals(List.of(DONGCHENG, CHAOYANG, BEAUTY), texts(stores, R.id.store_name));
		assertTrue(shownRow(stores, 0).findViewById(R.id.store_name).getWidth() > 0);
		// Row 1 is CHAOYANG, so the detail screen it starts must end up showing that name.
		tap(stores, rows(stores).get(1), 1);
		ActivityStoreDetail detail = follow(nextStarted(entry), ActivityStoreDetail.class);
		await(() -> CHAOYANG.equals(text(detail.getWindow().getDecorView(), R.id.tv_store_name)));
		// the balance opens my card of the store's seller
		tap(shownRow(stores, 2).findViewById(R.id.btn_option_three));
		// The card screen starts only after the tap's work is done, so it is awaited.
		// peekNextStartedActivity leaves the intent queued for nextStarted to take.
		await(() -> shadowOf(entry).peekNextStartedActivity() != null);
		Intent card = nextStarted(entry);
		assertEquals(ActivityCardDetailInfo.class.getName(), card.getComponent().getClassName());
		// Row 2's balance opens the card screen for seller 102.
		assertEquals(102L, card.getLongExtra("seller_id", -1));
	}

	@Test
	public void cityCircleFromALinkAndEmptyPagesForANewCustomer() throws InterruptedException {
		logIn("13800000001", "abc123");
		// A business_area link carrying regionId 310100 opens that region's circle, whose single
		// post is from a store customer 1 does not follow.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yidian://business_area")).putExtra("regionId", 310100);
		ActivityBussinessEntry city = follow(link.setClass(RuntimeEnvironment.getApplication(), ActivityBussinessEntry.class),
				ActivityBussinessEntry.class);
		ListView posts = list(city, R.id.strong_list);
		await(() -> rows(posts).size() == 1);
		assertEquals("鲜果超市(浦东店)", texts(posts, R.id.tv_shop_name).get(0));

		// A newly registered customer holds nothing, so both screens show the default page with
		// their own refresh prompt.
		newCustomer("13900001059");
		MainFrame main = accountTab();
		ActivityBussinessEntry circle = openRow(main, R.id.account_business_circle, ActivityBussinessEntry.class);
		await(() -> circle.findViewById(R.id.common_default_page).getVisibility() == View.VISIBLE);
		assertEquals("商家们还没有发商圈呢，点击刷新", text(circle.getWindow().getDecorView(), R.id.tv_default));
		ActivityBussinessEntry stores = openRow(main, R.id.account_follow_store, ActivityBussinessEntry.class);
		await(() -> stores.findViewById(R.id.common_default_page).getVisibility() == View.VISIBLE);
		assertEquals("你还没有到任何店消费过, 点击刷新", text(stores.getWindow().getDecorView(), R.id.tv_default));
	}
}
