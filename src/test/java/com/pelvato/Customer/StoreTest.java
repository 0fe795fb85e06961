package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.activities.ActivityCouPon;
import com.pelvato.Customer.activities.ActivityFreeGiftList;
import com.pelvato.Customer.activities.ActivitySaleGiftList;
import com.pelvato.Customer.activities.ActivitySavingPrepayCardMoney;
import com.pelvato.Customer.activities.ActivityShoppingDetail;
import com.pelvato.Customer.activities.ActivityStoreDetail;
import com.pelvato.Customer.activities.ActivityViewer;
import com.x.mymall.account.contract.dto.StoreDTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A seller's e-store, a store's detail, the stores' marketing activities. */
public class StoreTest extends MallTestBase {

	@Test
	public void eStoreShowsItsFreeTokenAndGoodsAndClaimsTheToken() {
		ActivityShoppingDetail shop = openButton(home(null, 0), 0);
		// The screen loads asynchronously: the gift name is awaited first, and the other header
		// fields are read after it.
		await(() -> text(shop, R.id.gift_name).equals("免费招牌烤鸭券"));
		assertEquals("好味道(东城店)", text(shop, R.id.shop_name));
		assertEquals("价值168.00元", text(shop, R.id.gift_value));
		ListView goods = (ListView) shop.findViewById(R.id.gift_list);
		await(() -> goods.getAdapter() != null);
		List<String> rows = rows(goods);
		// 17 goods rows. A click at position 1 starts a screen that gets the row's MallGoodsDTO
		// under the DTO's class name as the extra key.
		assertEquals(17, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("招牌红烧肉套餐券"));
		assertTrue(rows.get(1), rows.get(1).contains("好味道超值券包"));
		goods.performItemClick(null, 1, 0);
		assertEquals("好味道超值券包", ((com.x.mymall.mall.contract.dto.MallGoodsDTO) started()
				.getSerializableExtra(com.x.mymall.mall.contract.dto.MallGoodsDTO.class.getName())).getName());

		tap(shop.findViewById(R.id.container_all_gift));
		Intent all = started();
		assertEquals(ActivitySaleGiftList.class.getName(), all.getComponent().getClassName());
		// The all-gifts link passes this e-store's seller id, 101, under "seller_id".
		assertEquals(101L, all.getLongExtra("seller_id", -1));
		tap(shop.findViewById(R.id.container_free_get));
		assertEquals(ActivityFreeGiftList.class.getName(), started().getComponent().getClassName());
		tap(shop.findViewById(R.id.container_charge));
		assertEquals(ActivitySavingPrepayCardMoney.class.getName(), started().getComponent().getClassName());
		tap(shop.findViewById(R.id.container_shop_info));
		assertEquals(ActivityStoreDetail.class.getName(), started().getComponent().getClassName());

		// The first claim of the free token succeeds. That dialog is dismissed so that the second
		// claim's message comes from a new alert, which must report the token as already claimed.
		tap(shop.findViewById(R.id.btn_get_free));
		await(() -> "成功领取了 免费招牌烤鸭券 礼品券".equals(alertMessage()));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		tap(shop.findViewById(R.id.btn_get_free));
		await(() -> "您已领取过免费招牌烤鸭券".equals(alertMessage()));
	}

	@Test
	public void storeDetailShowsPicturesCardsActivitiesAndOpensMapPhoneShareAndEStore() {
		ActivityStoreDetail store = openButton(home(null, 0), 2);
		await(() -> text(store, R.id.tv_store_name).equals("好味道(东城店)"));
		// Only the total part of the picture counter is checked here, and the store has 3
		// pictures.
		assertEquals("/3", text(store, R.id.tv_total_size));
		assertEquals("营业时间10:00-22:00", text(store, R.id.tv_time));
		String card = rows((ListView) store.findViewById(R.id.prepaid_card_list)).get(0);
		// The card row's balance varies, so only the start and end of the row are compared.
		assertTrue(card, card.startsWith("好味道会员卡 余额:¥") && card.endsWith(" 持好味道会员卡在本店任意消费享9.0折"));
		assertEquals(2, rows((ListView) store.findViewById(R.id.store_list)).size());

		ViewPager pictures = (ViewPager) store.findViewById(R.id.rl_banner);
		// Jumps the banner to page 1 without animation. The shown page is then the child whose
		// left edge equals the pager's scroll offset, and tapping its image opens the viewer with
		// all 3 picture URLs.
		pictures.setCurrentItem(1, false);
		idle();
		View page = null;
		for (int i = 0; i < pictures.getChildCount(); i++) {
			page = pictures.getChildAt(i).getLeft() == pictures.getScrollX() ? pictures.getChildAt(i) : page;
		}
		tap(views(page, ImageView.class).get(0));
		Intent viewer = started();
		assertEquals(ActivityViewer.class.getName(), viewer.getComponent().getClassName());
		assertEquals(3, viewer.getStringArrayListExtra("urls").size());

		tap(store.findViewById(R.id.tv_address));
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The address opens a chooser around a geo URI built from the store's coordinates, with an
		// empty query.
		assertEquals("geo:39.915,116.404?q=",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
		tap(store.findViewById(R.id.iv_phone));
		// The phone icon lists the numbers in a dialog, and picking the first one starts a dial
		// intent for it rather than placing a call.
		ListView numbers = ShadowAlertDialog.getLatestAlertDialog().getListView();
		numbers.performItemClick(null, 0, 0);
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65000001", dial.getDataString());

		// The top-right button shows a share dialog. The wait covers both the dialog showing and
		// its invitation text, and the image in it must have a drawable.
		tap(store.findViewById(R.id.btn_top_fresh));
		await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing() && texts(ShadowAlertDialog
				.getLatestAlertDialog().getWindow().getDecorView()).contains("喜欢这家店么？分享给小伙伴吧"));
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(views(share.getWindow().getDecorView(), ImageView.class).get(0).getDrawable() != null);

		tap(store.findViewById(R.id.ll_go_store));
		Intent eStore = started();
		assertEquals(ActivityShoppingDetail.class.getName(), eStore.getComponent().getClassName());
		// The e-store link passes the whole store as a StoreDTO under "intent_store_dto", with id
		// 1001.
		assertEquals(1001L, (long) ((StoreDTO) eStore.getSerializableExtra("intent_store_dto")).getId());

		// A deep link whose storeid isn't a number makes the detail screen toast a parameter
		// error.
		Robolectric.buildActivity(ActivityStoreDetail.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("yidian://store?storeid=东城店"))).setup();
		assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void activitiesListTheCitysStoresOrOneStoresRunningOnes() {
		ActivityCouPon city = openButton(home(null, 0), 3);
		PullToRefreshListView list = (PullToRefreshListView) city.findViewById(R.id.store_list);
		// More than one adapter item means the first page has arrived, because the list always
		// holds at least one item of its own.
		await(() -> list.getRefreshableView().getAdapter().getCount() > 1);
		List<String> rows = rows(list);
		// rows here include the final "no more" row, 4 in all: first a store row, then a row with
		// one of its activities.
		assertEquals(4, rows.size());
		assertEquals("没有更多了", rows.get(3));
		assertTrue(rows.get(0), rows.get(0).contains("好味道(东城店)"));
		assertTrue(rows.get(1), rows.get(1).contains("午市消费满80元赠凉菜一份"));
		ListView view = list.getRefreshableView();
		// performItemClick takes adapter positions, so the header count is added to reach the
		// third row, which opens the detail of store 1004.
		view.performItemClick(null, view.getHeaderViewsCount() + 2, 0);
		Intent detail = started();
		assertEquals(ActivityStoreDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(1004L, detail.getLongExtra("store_id", -1));

		// For a single store the id comes from the URI. Store 1001 gives 2 rows plus one more
		// adapter item. The same intent is then given store 1003, which has no activities and
		// shows the empty-state text.
		Intent one = new Intent(Intent.ACTION_VIEW, Uri.parse("yidian://marketing_means?storeid=1001"));
		ActivityCouPon store = Robolectric.buildActivity(ActivityCouPon.class, one).setup().get();
		PullToRefreshListView storeList = (PullToRefreshListView) store.findViewById(R.id.store_list);
		await(() -> storeList.getRefreshableView().getAdapter().getCount() == 2 + 1);
		one.setData(Uri.parse("yidian://marketing_means?storeid=1003"));
		ActivityCouPon none = Robolectric.buildActivity(ActivityCouPon.class, one).setup().get();
		await(() -> text(none, R.id.tv_default_two).equals("亲，商家太懒了，还没有活动上新哦～"));
	}
}
