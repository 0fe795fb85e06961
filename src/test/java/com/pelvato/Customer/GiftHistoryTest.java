/*
 * Covers the gift record screen, whose two tabs show used and expired tokens, and the gift bag
 * screen, whose tabs show bags sent and received, plus the empty pages a new customer sees. Data
 * is set up either through GiftTokenImpl on the shared backend or by calling the services as the
 * logged-in customer. Each test then opens the screen from the account tab and waits for the lists
 * to fill. The fragment helper searches nested fragment managers because tab fragments may sit
 * inside other fragments, and giftList takes each tab's list from its fragment's view.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.pelvato.Customer.activities.ActivityGiftBagMessage;
import com.pelvato.Customer.activities.ActivityGiftCardDetail;
import com.pelvato.Customer.activities.ActivityGiftRecord;
import com.pelvato.Customer.activities.FragementGiftOverTimeList;
import com.pelvato.Customer.activities.FragementGiftUsedList;
import com.pelvato.Customer.activities.FragmentReceiveGiftBag;
import com.pelvato.Customer.activities.FragmentSendGiftBag;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.store.contract.dto.CustomerGiftTokenDTO;
import com.x.mymall.store.contract.service.AssetService;
import com.x.mymall.store.contract.service.MoreCustomerGiftService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.GiftTokenImpl;

/** My used and expired gift tokens. The gift bags I sent and received. */
public class GiftHistoryTest extends AccountListsTestBase {

	/** The fragment of the type the screen (or a fragment on it) holds. */
	private static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
		// The list is copied so child fragments can be appended while the loop walks it; the
		// growing list gives a breadth-first search through every nesting level.
		List<Fragment> all = new ArrayList<>(screen.getSupportFragmentManager().getFragments());
		for (int i = 0; i < all.size(); i++) {
			Fragment f = all.get(i);
			if (type.isInstance(f)) {
				return type.cast(f);
			}
			// The support fragment list can hold null entries, and a child manager can report no
			// list, so both are checked before adding.
			if (f != null && f.getChildFragmentManager().getFragments() != null) {
				all.addAll(f.getChildFragmentManager().getFragments());
			}
		}
		// Fails with the missing type's name instead of returning null, so a changed screen layout
		// shows clearly.
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static ListView giftList(FragmentActivity screen, Class<? extends Fragment> tab) {
		return list(fragment(screen, tab).getView(), R.id.gift_list);
	}

	/** Presents the session customer's token of the definition to the phone's owner. */
	private static void present(long giftDefId, boolean goods, String phone) {
		// The services run as whichever customer logged in last, so callers log in before
		// presenting.
		MoreCustomerGiftService gifts = ServiceFactory.getInstance().getService(MoreCustomerGiftService.class);
		// Goods tickets and gift tokens come from different lists; the first row whose definition
		// matches is given away and the loop stops.
		for (CustomerGiftTokenDTO row : goods ? gifts.getCustomerGoodsTicketListAppv2(null, 1, 50)
				: gifts.getCustomerGiftTokenListAppv2(null, 1, 50)) {
			if (row.getGiftDefId() == giftDefId) {
				// Both kinds are given away through presentedGoodsTicket, keyed by the receiver's
				// phone and the token's row id.
				ServiceFactory.getInstance().getService(AssetService.class).presentedGoodsTicket(phone, row.getId());
				return;
			}
		}
		throw new AssertionError("no token of " + giftDefId);
	}

	@Test
	public void usedAndExpiredTokensInTheirTabs() {
		logIn("13800000001", "abc123");
		// GiftTokenImpl writes tokens straight into the shared backend, bypassing the app's
		// screens.
		GiftTokenImpl tokens = GiftTokenImpl.of(backend);
		Date start = daysAgo(1);
		// This token is given a day ago and then redeemed with the dynamic code the service
		// issues, so it shows on the used tab.
		tokens.give(1, 202, 1, start);
		String code = ServiceFactory.getInstance().getService(MoreCustomerGiftService.class)
				.getMoreGiftDynamicSecureCode1(202L, 1, 102L, start);
		tokens.redeem(code, 1003);
		// This token is given 40 days ago, which puts it on the expired tab.
		tokens.give(1, 304, 1, daysAgo(40));

		MainFrame main = accountTab();
		tap(main.findViewById(R.id.account_gift_record));
		ActivityController<ActivityGiftRecord> screen = Robolectric.buildActivity(ActivityGiftRecord.class, nextStarted(main)).setup();
		ActivityGiftRecord record = screen.get();
		ListView used = giftList(record, FragementGiftUsedList.class);
		// Three used rows are expected although only one token is redeemed here, so the others
		// must already be held by the backend for this customer.
		await(() -> rows(used).size() == 3);
		assertEquals(List.of("美甲体验礼品券", "招牌菜券", "招牌烤鸭礼品券"), texts(used, R.id.gift_name));
		assertEquals(View.VISIBLE, rows(used).get(0).findViewById(R.id.img_used).getVisibility());
		// The right radio button switches to the expired tab; idle lets the fragment change run
		// before that tab's view is read.
		tap(record.findViewById(R.id.radio_btn_right));
		idle();
		ListView expired = giftList(record, FragementGiftOverTimeList.class);
		await(() -> rows(expired).size() == 2);
		assertEquals(List.of("洗剪吹套餐券", "美甲体验礼品券"), texts(expired, R.id.gift_name));

		// Opening an expired row must start the card detail with that token and the gift_type
		// extra the tab passes.
		tap(expired, rows(expired).get(0), 0);
		Intent detail = nextStarted(record);
		assertEquals(ActivityGiftCardDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("洗剪吹套餐券", ((CustomerGiftTokenDTO) detail.getSerializableExtra(CustomerGiftTokenDTO.class.getName())).getName());
		assertEquals(3, detail.getIntExtra("gift_type", -1));

		// turned on this tab, the screen shows it alone, and the other tab opens again
		awaitCalls();
		// Pending service calls are drained first, so the recreate starts from a quiet state; the
		// recreated screen must restore the tab that was selected.
		screen.recreate();
		idle();
		assertTrue(fragment(screen.get(), FragementGiftOverTimeList.class).isVisible());
		assertFalse(fragment(screen.get(), FragementGiftUsedList.class).isVisible());
		// After the restore, the left button must still switch back to the used tab.
		tap(screen.get().findViewById(R.id.radio_btn_left));
		idle();
		assertTrue(fragment(screen.get(), FragementGiftUsedList.class).isVisible());
		// turned again on the first tab, the expired one stays hidden
		awaitCalls();
		// A second recreate checks that the restore also holds for the first tab, not only for the
		// expired one.
		screen.recreate();
		idle();
		assertTrue(fragment(screen.get(), FragementGiftUsedList.class).isVisible());
		assertFalse(fragment(screen.get(), FragementGiftOverTimeList.class).isVisible());
	}

	@Test
	public void giftBagsSentAndReceived() {
		// Customer 2 presents two items to customer 1, then customer 1 presents one to customer 2
		// and one to customer 3, so customer 1 has two sent and two received.
		logIn("13800000002", "abc123");
		present(201, false, "13800000001");
		present(301, true, "13800000001");
		logIn("13800000001", "abc123");
		present(202, false, "13800000002");
		// The 201 token passed on here is the one received from customer 2, as the 已转赠 mark on the
		// second received row shows.
		present(201, false, "13800000003");

		ActivityGiftBagMessage bags = openRow(accountTab(), R.id.account_gift_bag_message, ActivityGiftBagMessage.class);
		ListView sent = giftList(bags, FragmentSendGiftBag.class);
		// Both lists put the newest first: the later gift to 0003 comes before the one to 0002,
		// and the goods from 301 come before the 201 token.
		await(() -> rows(sent).size() == 2);
		assertEquals(List.of("招牌烤鸭礼品券", "美甲体验礼品券"), texts(sent, R.id.business_gift_name));
		// Phone numbers are masked, keeping the first three and last four digits.
		assertEquals(List.of("送给: 138****0003", "送给: 138****0002"), texts(sent, R.id.tv_giving));
		ListView received = giftList(bags, FragmentReceiveGiftBag.class);
		await(() -> rows(received).size() == 2);
		assertEquals(List.of("时令水果礼盒", "招牌烤鸭礼品券"), texts(received, R.id.business_gift_name));
		assertEquals(List.of("赠送人: 138****0002", "赠送人: 138****0002"), texts(received, R.id.tv_giving));
		assertEquals("价值: ¥128.00", text(rows(received).get(0), R.id.tv_gift_worth));
		// A bag still held hides is_user, while a bag passed on shows it as 已转赠.
		assertEquals(View.GONE, rows(received).get(0).findViewById(R.id.is_user).getVisibility());
		assertEquals("已转赠", text(rows(received).get(1), R.id.is_user));
		// 收到又转赠出去的券，还能打开看
		tap(received, rows(received).get(1), 1);
		// The detail is built from the started intent and loads in the background, so the name is
		// awaited rather than read at once.
		ActivityGiftCardDetail passedOn = Robolectric.buildActivity(ActivityGiftCardDetail.class, nextStarted(bags))
				.setup().get();
		await(() -> text(passedOn.getWindow().getDecorView(), R.id.gift_name).equals("招牌烤鸭礼品券"));
	}

	@Test
	public void aNewCustomerHasNoHistory() throws InterruptedException {
		// A new customer has no tokens or bags, so both screens must fall back to their default
		// pages with their empty texts.
		newCustomer("13900001057");
		MainFrame main = accountTab();
		ActivityGiftRecord record = openRow(main, R.id.account_gift_record, ActivityGiftRecord.class);
		View usedTab = fragment(record, FragementGiftUsedList.class).getView();
		await(() -> usedTab.findViewById(R.id.common_default_page).getVisibility() == View.VISIBLE);
		assertEquals("暂无使用记录，点击刷新", text(usedTab, R.id.tv_default));
		ActivityGiftBagMessage bags = openRow(main, R.id.account_gift_bag_message, ActivityGiftBagMessage.class);
		View sentTab = fragment(bags, FragmentSendGiftBag.class).getView();
		await(() -> sentTab.findViewById(R.id.common_default_page).getVisibility() == View.VISIBLE);
		assertEquals("暂时没有送出的礼包呦~", text(sentTab, R.id.tv_no_gift_bag_desc));
	}
}
