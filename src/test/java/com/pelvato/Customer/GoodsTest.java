/*
 * Exercises mall screens reached from the home page. The free token list is opened from a shop
 * detail. Token and package detail screens show store counts and offer share, call and buy.
 * Keyword search covers sorting, an empty result, history and paging. Each test taps through the
 * UI, builds the next activity from the intent that started() returns, and uses await for the
 * background loads to fill views.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshListView;
import com.pelvato.Customer.activities.ActivityApplyStore;
import com.pelvato.Customer.activities.ActivityConfirmBuyGift;
import com.pelvato.Customer.activities.ActivityFreeGiftList;
import com.pelvato.Customer.activities.ActivitySearch;
import com.pelvato.Customer.activities.ActivityShoppingDetail;
import com.pelvato.Customer.activities.ActivityShoppingGiftDetail;
import com.pelvato.Customer.activities.ActivtyGiftList;
import com.x.mymall.mall.contract.dto.MallGoodsDTO;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.x.mymall.store.contract.service.AssetService;
import com.x.mymall.andrclient.ServiceFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Free gift tokens, a goods item's detail, searching goods. */
public class GoodsTest extends MallTestBase {

	@Test
	public void freeTokenClaimedInTheFreeListShowsInMyVouchers() {
		MainFrame main = home(null, 0);
		ActivityShoppingDetail shop = openButton(main, 0);
		await(() -> text(shop.getWindow().getDecorView(), R.id.gift_name).equals("免费招牌烤鸭券"));
		tap(shop.findViewById(R.id.container_free_get));
		// Robolectric does not start activities from intents, so each next screen is built by hand
		// from the intent that the tap started.
		ActivityFreeGiftList free = Robolectric.buildActivity(ActivityFreeGiftList.class, started()).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) free.findViewById(R.id.gift_list);
		// One rules row at the top, two free tokens, and one trailing row, which makes four rows.
		await(() -> rows(list).size() == 1 + 2 + 1);
		List<String> rows = rows(list);
		assertEquals("每位顾客每种免费券限领一张，领完为止；领取后到店出示券码使用。", rows.get(0));
		assertTrue(rows.get(1), rows.get(1).startsWith("免费招牌烤鸭券") && rows.get(1).endsWith("立即领取"));
		// The second free token has none left, so its row ends with 领光了 instead of the claim text.
		assertTrue(rows.get(2), rows.get(2).endsWith("领光了"));
		// Position 1 skips the rules row at position 0.
		View first = shownAt(list.getRefreshableView(), 1);
		tap(first.findViewById(R.id.btn_gift));
		// The success alert is dismissed so that the next alert, telling that the token was
		// already claimed, is the latest one to check.
		await(() -> "成功领取了 免费招牌烤鸭券 礼品券".equals(alertMessage()));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		tap(first.findViewById(R.id.btn_gift));
		await(() -> "您已领取过免费招牌烤鸭券".equals(alertMessage()));

		// The claimed free token shows in my vouchers under the name 招牌烤鸭礼品券, not the free list's
		// name.
		tap(main.findViewById(R.id.my_address));
		idle();
		ListView vouchers = ((PullToRefreshListView) main.findViewById(R.id.gift_list)).getRefreshableView();
		await(() -> !rows(vouchers).isEmpty() && rows(vouchers).get(0).startsWith("招牌烤鸭礼品券"));

		// as a store row of my stores opens it: my tokens the store takes, and its free tokens
		ArrayList<CustomerGiftTokenDTO> tokens = new ArrayList<>(ServiceFactory.getInstance()
				.getService(AssetService.class).getGiftTokenListInStore(1001, 1, 50));
		assertEquals(6, tokens.size());
		Intent inStore = new Intent(main, ActivtyGiftList.class).putExtra("store_id", 1001L)
				.putExtra(CustomerGiftTokenDTO.class.getName(), tokens);
		ActivtyGiftList held = Robolectric.buildActivity(ActivtyGiftList.class, inStore).setup().get();
		assertEquals(6, rows((ListView) held.findViewById(R.id.gift_list)).size());
		tap(held.findViewById(R.id.scan));
		// The one-element array lets the lambda hand the started intent back, since a lambda can
		// only capture effectively final locals.
		Intent[] freeList = new Intent[1];
		await(() -> (freeList[0] = started()) != null);
		assertEquals(ActivityFreeGiftList.class.getName(), freeList[0].getComponent().getClassName());
		// The free list receives two goods, which matches the two free tokens seen above.
		assertEquals(2, ((List<?>) freeList[0].getSerializableExtra(MallGoodsDTO.class.getName())).size());
	}

	@Test
	public void goodsDetailShowsPackageStoresAndGoodsSharesAndBuys() {
		PullToRefreshListView home = modeList(home(null, 0));
		// Row 4 of the home list holds linked texts; tapping this text opens the linked token's
		// detail.
		tap(shownAt(home.getRefreshableView(), 4), "好味道东城店上新水煮鱼");
		ActivityShoppingGiftDetail linked = Robolectric.buildActivity(ActivityShoppingGiftDetail.class, started())
				.setup().get();
		await(() -> text(linked.getWindow().getDecorView(), R.id.gift_name).equals("水煮鱼双人餐券"));
		assertTrue(text(linked.getWindow().getDecorView(), R.id.limit_time).startsWith("有效日期: "));
		// The count of stores that take the token is shown in parentheses and loads after the
		// name.
		await(() -> text(linked.getWindow().getDecorView(), R.id.use_store_count).equals("(1)"));

		ActivityShoppingGiftDetail pack = goodsOfEStore(1);
		// The package subtotal arrives last, so the wait is on it; the package holds three items,
		// the third of them twice.
		await(() -> text(pack.getWindow().getDecorView(), R.id.tv_total_price).equals("小计 ¥157.00"));
		assertEquals("好味道超值券包", text(pack.getWindow().getDecorView(), R.id.gift_name));
		List<String> items = rows((ListView) pack.findViewById(R.id.gift_list));
		assertEquals(3, items.size());
		assertTrue(items.get(2), items.get(2).startsWith("麻婆豆腐套餐券 自购买之日起30天 x 2"));

		ActivityShoppingGiftDetail goods = goodsOfEStore(6);
		View screen = goods.getWindow().getDecorView();
		await(() -> text(screen, R.id.use_store_count).equals("(2)"));
		assertEquals("家常菜双人套餐券", text(screen, R.id.gift_name));
		assertEquals("售价: ¥158.00", text(screen, R.id.gift_sale_price_top));
		assertEquals("好味道(东城店)", text(screen, R.id.only_one_shop_name));
		tap(goods.findViewById(R.id.container_apply_store));
		assertEquals(ActivityApplyStore.class.getName(), started().getComponent().getClassName());
		await(() -> text(screen, R.id.tv_goods_count_and_worth).equals("小计:¥188.00"));

		tap(goods.findViewById(R.id.ll_share));
		// The share is started as a chooser, so the real share intent sits in EXTRA_INTENT.
		Intent share = ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT));
		assertEquals("好味道(东城店)", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://m.mall-app.example/goods/detail?mallGoodsId=225"));
		tap(goods.findViewById(R.id.call_phone));
		assertEquals("是否拨打： 010-65000001", alertMessage());
		// Confirming the call dialog starts a tel: intent with the store's number.
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("tel:010-65000001", started().getDataString());

		// The confirm screen must receive the count left after the minus and plus taps, and goods
		// id 225, the same id that is in the share link.
		Intent confirm = buy(goods, "-", "+");
		assertEquals(ActivityConfirmBuyGift.class.getName(), confirm.getComponent().getClassName());
		assertEquals(2, confirm.getIntExtra("buy_count", -1));
		assertEquals(225L, (long) ((MallGoodsDTO) confirm.getSerializableExtra(MallGoodsDTO.class.getName())).getId());
	}

	@Test
	public void searchByKeywordSortsByPriceAndSalesPagesAndKeepsHistory() {
		MainFrame main = home(null, 0);
		tap(main.findViewById(R.id.ed_search));
		ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, started()).setup().get();
		((EditText) search.findViewById(R.id.et_search)).setText("套餐");
		tap(search.findViewById(R.id.btn_query));
		idle();
		View results = search.findViewById(R.id.fragment);
		ListView list = ((PullToRefreshListView) results.findViewById(R.id.gift_list)).getRefreshableView();
		// The results are 21 goods rows plus one trailing row.
		await(() -> rows(list).size() == 21 + 1);
		// four_rl toggles the order: each tap swaps which goods comes first, 早餐套餐券 or 生日宴套餐券.
		tap(results.findViewById(R.id.four_rl));
		await(() -> rows(list).size() == 22 && rows(list).get(0).contains("早餐套餐券"));
		tap(results.findViewById(R.id.four_rl));
		await(() -> rows(list).size() == 22 && rows(list).get(0).contains("生日宴套餐券"));
		tap(results.findViewById(R.id.two));
		await(() -> rows(list).size() == 22 && rows(list).get(0).contains("早餐套餐券"));
		// Clicking position 0 of the inner list opens the first goods row's detail.
		list.performItemClick(null, 0, 0);
		assertEquals("早餐套餐券", ((MallGoodsDTO) started().getSerializableExtra(MallGoodsDTO.class.getName())).getName());

		EditText keyword = (EditText) results.findViewById(R.id.et_search);
		keyword.setText("蛋糕");
		tap(results.findViewById(R.id.btn_query));
		// A keyword with no match shows the describe text, quoting the keyword.
		await(() -> text(results, R.id.tv_describe).equals("没有找到 “蛋糕” 有关商品"));
		// Clearing the keyword hides the results and shows the history of both keywords in the
		// order they were searched.
		keyword.setText("");
		assertEquals(View.GONE, results.getVisibility());
		assertEquals("[套餐, 蛋糕]", rows((ListView) search.findViewById(R.id.listview)).toString());

		// Querying with an empty keyword lists all goods: 50 on the first page plus the trailing
		// row.
		tap(search.findViewById(R.id.btn_query));
		idle();
		PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.fragment)
				.findViewById(R.id.gift_list);
		ListView all = pull.getRefreshableView();
		await(() -> rows(all).size() == 50 + 1);
		// First visible 0 with 51 of 51 visible makes the list look scrolled to its end; the idle
		// state then loads the next page, bringing the total to 58 goods.
		pull.onScroll(all, 0, 51, 51);
		pull.onScrollStateChanged(all, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		await(() -> rows(all).size() == 58 + 1);
	}
}
