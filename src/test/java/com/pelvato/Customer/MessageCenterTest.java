/*
 * Checks the message centre. For customer 1 it lists one row per seller with unread counts, opens
 * a seller's thread where reading a message hides its mark, and shows the count refreshed on
 * return. For customer 2, with no messages, it shows the empty page. The first test keeps the
 * centre's ActivityController so it can pause and resume the centre after the thread was read.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvato.Customer.activities.ActivityMessageCenter;
import com.pelvato.Customer.activities.ActivityMessageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The message centre, a row a seller, and a seller's messages, read once opened. */
public class MessageCenterTest extends AccountListsTestBase {

	@Test
	public void messagesGroupedBySellerAndMarkedReadInTheThread() {
		logIn("13800000001", "abc123");
		MainFrame main = accountTab();
		tap(main.findViewById(R.id.account_message_center));
		ActivityController<ActivityMessageCenter> controller = Robolectric
				.buildActivity(ActivityMessageCenter.class, nextStarted(main)).setup();
		ListView sellers = list(controller.get(), R.id.list_message);
		// Customer 1 has messages from three sellers, listed in this order.
		await(() -> rows(sellers).size() == 3);
		assertEquals(List.of("好味道会员卡", "丽人会员卡", "宜店小二"), texts(sellers, R.id.msg_title));
		assertEquals("会员卡储值满500元送50元，活动截止到月底。", texts(sellers, R.id.tv_msg_content).get(0));
		// The first seller has two unread messages, so its badge shows 2. The second seller's
		// badge is GONE.
		assertEquals(View.VISIBLE, rows(sellers).get(0).findViewById(R.id.tv_msg_count).getVisibility());
		assertEquals("2", texts(sellers, R.id.tv_msg_count).get(0));
		assertEquals(View.GONE, rows(sellers).get(1).findViewById(R.id.tv_msg_count).getVisibility());

		tap(sellers, rows(sellers).get(0), 0);
		ActivityMessageInfo thread = follow(nextStarted(controller.get()), ActivityMessageInfo.class);
		ListView messages = list(thread, R.id.list_message);
		await(() -> rows(messages).size() == 3);
		assertEquals(List.of("储值优惠", "新店开业", "会员日活动"), texts(messages, R.id.msg_title));
		View first = rows(messages).get(0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_read).getVisibility());
		// The unread mark of a drawn row has an image, not only a visible view.
		assertNotNull(((ImageView) shownRow(messages, 0).findViewById(R.id.iv_read)).getDrawable());
		tap(messages, first, 0);
		// Tapping the first message hides its unread mark in that row.
		await(() -> first.findViewById(R.id.iv_read).getVisibility() == View.GONE);

		// Pause and resume drive the centre's lifecycle; afterwards the first seller's count reads
		// 1, since one of its two messages was read.
		controller.pause().resume();
		await(() -> "1".equals(texts(sellers, R.id.tv_msg_count).get(0)));
	}

	@Test
	public void noMessagesShowsTheEmptyPage() {
		logIn("13800000002", "abc123");
		ActivityMessageCenter center = openRow(accountTab(), R.id.account_message_center, ActivityMessageCenter.class);
		// Customer 2 has no messages, so the none_message page shows and the list is GONE.
		await(() -> center.findViewById(R.id.none_message).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, center.findViewById(R.id.list_message).getVisibility());
	}
}
