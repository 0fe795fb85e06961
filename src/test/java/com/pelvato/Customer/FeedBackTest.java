/*
 * Drives the feedback screen opened from the account tab. An empty text is refused with a toast. A
 * sent text brings up a dialog whose positive button finishes the screen, and a second text is
 * then sent from a freshly opened screen. Afterwards the FeedBackImpl received map, read through
 * standIn, must hold both texts in send order under customer id 1, with the logged-in phone and
 * the contact name.
 */
package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.EditText;

import com.pelvato.Customer.activities.ActivityFeedBack;
import com.x.mymall.account.contract.dto.FeedBackDTO;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Send feedback from the account tab: the stand-in holds each text with its sender. */
public class FeedBackTest extends AccountTabTestBase {

	/** The feedback the stand-in holds, by customer id. */
	private static Map<Long, List<FeedBackDTO>> received() {
		return standIn("FeedBackImpl", "received");
	}

	/**
	 * Sets the text and taps submit; the send runs in the background, so callers await its effect
	 * instead of checking at once.
	 */
	private static void send(ActivityFeedBack screen, String text) {
		((EditText) screen.findViewById(R.id.ed_content)).setText(text);
		tap(screen.findViewById(R.id.btn_submit));
	}

	@Test
	public void feedbackIsHeldWithSenderAndEmptyTextRefused() {
		logIn("13800000001", "abc123");
		MainFrame main = accountTab();
		ActivityFeedBack screen = openRow(main, R.id.account_feedback, ActivityFeedBack.class);
		// An empty text is refused before any call is made, so the toast can be checked without
		// waiting.
		send(screen, "");
		assertEquals("发送的内容不能为空", ShadowToast.getTextOfLatestToast());

		send(screen, "希望增加夜间模式");
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		await(screen::isFinishing);

		// The first screen has finished, so the second text needs a newly opened screen.
		ActivityFeedBack second = openRow(main, R.id.account_feedback, ActivityFeedBack.class);
		send(second, "扫码付款时偶尔卡顿");
		// Both texts land in the same list for customer 1, so the wait is for a size of 2, not
		// just for a list to exist.
		await(() -> received().get(1L) != null && received().get(1L).size() == 2);
		List<FeedBackDTO> held = received().get(1L);
		assertEquals("希望增加夜间模式", held.get(0).getContentFeedBack());
		assertEquals("扫码付款时偶尔卡顿", held.get(1).getContentFeedBack());
		assertEquals("13800000001", held.get(0).getLinkPhoneNumber());
		assertEquals("小王", held.get(0).getLinkMan());
	}
}
