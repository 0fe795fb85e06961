package com.pelvato.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.FileSave;
import com.pelvato.Customer.activities.ActivityLogin;
import com.pelvato.Customer.activities.ActivityMessageCenter;
import com.x.mymall.account.contract.dto.CustomerDTO;
import com.x.mymall.account.contract.service.AccountService;
import com.x.mymall.andrclient.ServiceFactory;
import com.x.mymall.mall.contract.service.ExpenseCardService;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.BusinessAreaImpl;
import standin.GiftTokenImpl;
import standin.ReceiptsOrderImpl;

/**
 * Messages the push service sends reach MiPushReceiver through the MiPush stand-in. The
 * red dots of new assets on MainFrame's tabs.
 */
public class PushTest extends AccountListsTestBase {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A message of the type arrives, and the app's threads settle. */
	private static void push(String content) {
		shadowOf(app()).clearBroadcastIntents();
		MiPushClient.notificationArrived(app(), new MiPushMessage(content, null));
		idle();
	}

	private static String json(int type, String message) {
		return "{\"message\":\"" + message + "\",\"data\":12,\"type\":" + type + "}";
	}

	/** The broadcasts the app sent on the last push. */
	private static List<String> broadcasts() {
		List<String> actions = new ArrayList<>();
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			if (!i.getAction().startsWith("com.xiaomi")) {
				actions.add(i.getAction());
			}
		}
		return actions;
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The screen a tap on the notification with the text opens. */
	private static String tapOpens(String text) {
		for (Notification n : notifications()) {
			if (text.equals(n.extras.getString(Notification.EXTRA_TEXT))) {
				return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
			}
		}
		return null;
	}

	/** The picture over a tab of MainFrame: the red-dot one while the tab has news. */
	private static int icon(MainFrame main, int tab) {
		return shadowOf(((RadioButton) main.findViewById(tab)).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	@Test
	public void eachTypeDoesWhatTheReceiverSays() throws Exception {
		logIn("13800000001", "abc123");
		// 1000: the tabs fetch their data again
		MainFrame main = Robolectric.buildActivity(MainFrame.class).setup().get();
		ListView cards = list(main, R.id.card_list);
		await(() -> rows(cards).size() == 2);
		String before = text(rows(cards).get(0), R.id.expense_card_balance);
		String code = ServiceFactory.getInstance().getService(AccountService.class).getCustomerSecureCode();
		ReceiptsOrderImpl.of(backend).cashierOrder(1001, code, "米饭", 3.0, 1);
		push(json(1000, "数据有更新"));
		await(() -> !text(rows(cards).get(0), R.id.expense_card_balance).equals(before));
		assertEquals(0, notifications().size());

		push(json(0, "好味道给您发来一条消息"));
		assertTrue(broadcasts().contains("action_point_message"));
		push(json(2, "您收到一张礼品券"));
		assertTrue(broadcasts().containsAll(List.of("action_fresh_gift_list", "action_point_message")));
		// a type the app doesn't know is shown and kept like a message; no type, or no JSON, is dropped
		push(json(7, "新功能上线"));
		push("{\"message\":\"无类型\",\"data\":12}");
		push("新消息");
		assertEquals(3, notifications().size());
		assertEquals("receipts", notifications().get(0).getChannelId());
		assertEquals(3, new OperateDB(app()).queryUnReadMsg().size());
		assertEquals(ActivityMessageCenter.class.getName(), tapOpens("新功能上线"));

		// 2000's dialog is an overlay window, which the manifest asks for
		assertTrue(List.of(app().getPackageManager().getPackageInfo(app().getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.SYSTEM_ALERT_WINDOW));
		push(json(2000, "您的账号已在其他设备登录"));
		assertEquals(4, notifications().size());
		assertEquals(ActivityLogin.class.getName(), tapOpens("您的账号已在其他设备登录"));
		assertNull(FileSave.getInstance().getCacheDataByName(CustomerDTO.class, new OperateDB(app())));
		assertEquals(0, new OperateDB(app()).queryUnReadMsg().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(ActivityLogin.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newAssetsShowRedDotsUntilTheirTabOrRowIsOpened() {
		// customer 1 gives customer 2 a stored-value card; a gift token and a followed store's post are new too
		logIn("13800000001", "abc123");
		ServiceFactory.getInstance().getService(ExpenseCardService.class).cardPresentedFriend(7002L, "13800000002");
		GiftTokenImpl.of(backend).give(2, 201, 1, new Date());
		BusinessAreaImpl.of(backend).post(1001, "周末会员日，菜品八八折", List.of());
		logIn("13800000002", "abc123");

		// MainFrame asks for the news as it starts; the user is on the account tab when the answer comes
		hold();
		MainFrame main = Robolectric.buildActivity(MainFrame.class).setup().get();
		tap(main.findViewById(R.id.my_account));
		release();
		// a new card takes the user to the card tab, whose own dot is then seen
		await(() -> icon(main, R.id.my_account) == R.drawable.selector_ic_account_point);
		assertTrue(((RadioButton) main.findViewById(R.id.my_card)).isChecked());
		assertEquals(R.drawable.selector_ic_attention, icon(main, R.id.my_card));
		assertEquals(R.drawable.selector_ic_card_point, icon(main, R.id.my_address));

		tap(main.findViewById(R.id.my_address));
		idle();
		assertEquals(R.drawable.selector_ic_card, icon(main, R.id.my_address));
		tap(main.findViewById(R.id.my_account));
		idle();
		View point = main.findViewById(R.id.point_business_circle);
		assertEquals(View.VISIBLE, point.getVisibility());
		tap(main.findViewById(R.id.account_business_circle));
		idle();
		assertEquals(View.GONE, point.getVisibility());
		assertEquals(R.drawable.selector_ic_account, icon(main, R.id.my_account));

		// a store posts again while the app runs: a push makes MainFrame ask, the dot comes back
		tap(main.findViewById(R.id.my_card));
		BusinessAreaImpl.of(backend).post(1002, "朝阳店新品上市", List.of());
		push(json(0, "好味道发布了新的商圈消息"));
		await(() -> icon(main, R.id.my_account) == R.drawable.selector_ic_account_point);
		assertEquals(R.drawable.selector_ic_card, icon(main, R.id.my_address));
	}
}
