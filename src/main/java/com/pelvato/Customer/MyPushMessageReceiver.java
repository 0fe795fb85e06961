/*
 * Receives callbacks from the Baidu push service. A successful bind saves the channel id and user
 * id to preferences and starts a StartupTask. Pass-through messages arrive as JSON carrying
 * "message", "data" and an optional "type", and onMessage branches on the type. Some types refresh
 * lists, some force a logout, and others are stored as PushMessage records, shown as notifications
 * and announced by broadcast. The tag and unbind callbacks only log, and the notification
 * callbacks parse their custom content without acting on it.
 */
package com.pelvato.Customer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.pelvato.CustomUtil.model.PushMessage;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.storage.PushMessageStore;
import com.pelvato.CustomUtil.views.AlertDialogHelper;
import com.pelvato.Customer.logic.SessionManager;
import com.pelvato.Customer.logic.StartupTask;
import com.pelvato.Customer.notification.NotificatiionCenter;
import com.pelvato.Customer.service.PrepaidCardService;
import com.pelvato.Customer.util.AppUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。onBind处理绑定结果；onMessage处理透传消息；
 * onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationArrived、onNotificationClicked处理通知；onUnbind处理解绑结果。
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class
			.getSimpleName();

	Context context;
	private OperateDB cache;

	private PrepaidCardService service;

	private Handler handler = new PushHandler(this);

	/**
	 * 绑定结果回调。绑定成功时保存channel id和user id。
	 * 
	 * @param context
	 * 
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            向服务端发起的请求id
	 */
	
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		// The full bind result is logged whether or not the bind succeeded.
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		// Any nonzero errorCode leaves preferences untouched and starts nothing.
		if (errorCode == 0) {
			// 绑定成功
			PreferenceUtil.getInstance(context).save("channel_id", channelId);
			PreferenceUtil.getInstance(context).save("user_id", userId);
			// service and cache are only assigned here, so they stay null on an instance that has
			// not seen a successful bind.
			service = new PrepaidCardService(context);
			cache = new OperateDB(context);
			// The StartupTask starts only after both IDs have been saved.
			new StartupTask(context).start();
		}
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Log.d(TAG, messageString);
		// One notifier is shared by every branch below that shows a notification.
		NotificatiionCenter notifier = new NotificatiionCenter(context);
		try {
			// "message" and "data" are read for every type, even 1000. If either is missing,
			// getString or getLong throws JSONException and the whole push is dropped.
			JSONObject json = new JSONObject(message);
			String msg = json.getString("message");
			long data_id = json.getLong("data");
			// A payload without "type" is parsed and then ignored.
			if(json.has("type")){
				int type_id = json.getInt("type");
				// Type 1000 only refreshes list data: there is no notification, no stored record
				// and no broadcast.
				if (type_id == 1000) {
					AppUtil.freshAllListData(context);
				} else if (type_id == 2000) {
					// Type 2000 shows a dialog with relogin and exit buttons, then posts a
					// notification with id 2000, then logs the session out.
					new AlertDialogHelper(context).showDialog("宜店", msg,
							"重新登录", "退出",
							new DialogCallback(this, context));
					notifier.show("宜店", msg, 2000);
					SessionManager.logout(context);
				} else if (type_id == -1000) {
					// Type -1000 is notification only: it is not stored, and action_point_message
					// is not sent.
					notifier.show("宜店", msg, type_id);
				} else {
					// Every remaining type is both notified and stored, and afterwards triggers
					// the action_point_message broadcast.
					if (type_id == 0) {
						PushMessageStore messageStore = new PushMessageStore(context);
						PushMessage message2 = new PushMessage();
						message2.type = type_id;
						message2.content = msg;
						message2.dataId = data_id;
						messageStore.save(message2);
						notifier.show("宜店", msg, type_id);
					} else if (type_id == 2) {
						// Types 2 and 4 first broadcast action_fresh_gift_list with msg, type_id
						// and data_id extras so a gift list can refresh.
						Intent intent = new Intent("action_fresh_gift_list");
						intent.putExtra("msg", msg);
						intent.putExtra("type_id", type_id);
						intent.putExtra("data_id", data_id);
						context.sendBroadcast(intent);
						notifier.show("宜店", msg, type_id);
						
						PushMessageStore messageStore = new PushMessageStore(context);
						PushMessage message2 = new PushMessage();
						message2.type = type_id;
						message2.content = msg;
						message2.dataId = data_id;
						messageStore.save(message2);
						
					} else if(type_id == 4){
						Intent intent = new Intent("action_fresh_gift_list");
						intent.putExtra("type_id", type_id);
						intent.putExtra("msg", msg);
						intent.putExtra("data_id", data_id);
						context.sendBroadcast(intent);
						
						notifier.show("宜店", msg, type_id);
						PushMessageStore messageStore = new PushMessageStore(context);
						PushMessage message2 = new PushMessage();
						message2.type = type_id;
						message2.content = msg;
						message2.dataId = data_id;
						messageStore.save(message2);
						
					}else {
						// Any other type, such as 3 or 5, is notified and stored without the gift
						// list broadcast.
						notifier.show("宜店", msg, type_id);
						
						PushMessageStore messageStore = new PushMessageStore(context);
						PushMessage message2 = new PushMessage();
						message2.type = type_id;
						message2.content = msg;
						message2.dataId = data_id;
						messageStore.save(message2);
					}
					// Sent once for each type that reaches this branch, that is, any type other
					// than 1000, 2000 and -1000.
					context.sendBroadcast(new Intent("action_point_message"));
				}
			}
		} catch (JSONException e) {
			// Malformed JSON or a field of the wrong type is only printed.
			e.printStackTrace();
		}catch (NumberFormatException e) {
			// A NumberFormatException is handled apart from JSON errors, and its text is prefixed
			// with "local report: ".
			com.d.a.b.a(context, "local report: " + e.toString());
		}
	}

	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		String notifyString = "onNotificationArrived  title=\"" + title
				+ "\" description=\"" + description + "\" customContent="
				+ customContentString;
		Log.d(TAG, notifyString);

		// 读取自定义内容中mykey对应的值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Log.d(TAG, notifyString);

		// 读取自定义内容中mykey对应的值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		// Only the outcome is logged; the success and failure tag lists are not acted on.
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param tags
	 *            tag列表
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		// requestId is not included in this log line.
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.d(TAG, responseString);

	}

	/**
	 * 解绑的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		// Unbinding only logs, so the channel and user IDs saved in onBind stay in preferences.
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(TAG, responseString);

	}
}
