/*
 * Push receiver that turns arriving notification messages into app actions.
 * onNotificationMessageArrived parses the content as JSON with message, data and an optional type.
 * It then dispatches on type: refresh all lists, force a re-login and wipe files, show only, or
 * store an unread message, notify and for some types broadcast a list refresh. A successful
 * register result saves the registration id under user_id. The clicked and pass-through callbacks
 * only record the content.
 */
package com.pelvato.Customer;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.pelvato.CustomUtil.Data.MsgCenter;
import com.pelvato.CustomUtil.util.DataBase.OperateDB;
import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.CustomUtil.views.DialogUtil;
import com.pelvato.Customer.activities.ActivityLogin;
import com.pelvato.Customer.notification.NotificatiionCenter;
import com.pelvato.Customer.util.AppUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1. PushMessageReceiver是个抽象类，该类继承了BroadcastReceiver。<br/>
 * 2. 需要将自定义的MiPushReceiver注册在AndroidManifest.xml文件中 <br/>
 * <pre>
 * {@code
 *  <receiver
 *      android:name="com.pelvato.Customer.MiPushReceiver"
 *      android:exported="true">
 *      <intent-filter>
 *          <action android:name="com.xiaomi.mipush.RECEIVE_MESSAGE" />
 *      </intent-filter>
 *      <intent-filter>
 *          <action android:name="com.xiaomi.mipush.MESSAGE_ARRIVED" />
 *      </intent-filter>
 *      <intent-filter>
 *          <action android:name="com.xiaomi.mipush.ERROR" />
 *      </intent-filter>
 *  </receiver>
 * }
 * </pre>
 */

public class MiPushReceiver extends PushMessageReceiver {
	
	private String mRegId;
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    	mMessage = message.getContent();
    }
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    	mMessage = message.getContent();
    }

    /**
     * Latest message content; the arrival handler sets it and parses it within the same call.
     */
    private String mMessage;

    @Override
    public void onNotificationMessageArrived(final Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // The type from the extras is parsed first, but it is replaced whenever the JSON has its
        // own type, and all dispatch below happens only inside that branch. A non-numeric extra
        // throws NumberFormatException, which is caught at the end.
        Map<String,String> ext = message.getExtra();
        int type = 0;
         if(ext!=null&&!StringUtil.isEmpty(ext.get("type"))){
        	type = Integer.valueOf(ext.get("type")); 
        }
        NotificatiionCenter center = new NotificatiionCenter(context);
        
        try {
			// Content that is not JSON, or that lacks message or data, throws JSONException here,
			// so nothing is shown or stored.
			JSONObject jsonTemp = new JSONObject(mMessage);
			String temp = jsonTemp.getString("message");//message
			long tempData = jsonTemp.getLong("data");//actionId
			
			if(jsonTemp.has("type")){
				 type = jsonTemp.getInt("type");
				 
					// Type 1000 refreshes list data and returns before any notification, storage
					// or red-dot broadcast.
					if(type == 1000){
						AppUtil.freshAllListData(context);
						return;
					}
					// Type 2000: both dialog buttons do the same thing, starting the login
					// activity in a fresh task. A notification is shown and app files are deleted,
					// and the early return means no message is stored.
					if(type == 2000){
						DialogUtil dialog = new DialogUtil(context);
						dialog.messageWindow("宜店", temp, "重新登录", "退出", new DialogUtil.WindowDialogClickListener() {
							

							@Override
							public void onConfirmClick(View v) {
								
								// 跳转登录界面
								Intent LoginBtn = new Intent(context,
										ActivityLogin.class);
								LoginBtn.setAction("start_main");
								// NEW_TASK lets an activity start from a non-activity context;
								// CLEAR_TASK removes the existing back stack so the login screen
								// becomes the task's root.
								LoginBtn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								context.startActivity(LoginBtn);
							}
							

							@Override
							public void onCancelClick(View v) {
								// 跳转登录界面
								Intent LoginBtn = new Intent(context,
										ActivityLogin.class);
								LoginBtn.setAction("start_main");
								LoginBtn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								context.startActivity(LoginBtn);
							
							}
						});
						
						center.show("宜店", temp, 2000);
						
						AppUtil.deleteAllFile(context);
						return;
					}
					
					
					// Type -1000 shows a notification only, with no storage and no red-dot
					// broadcast.
					if (type == -1000) {
						center.show("宜店", temp, type);
						return;
					}else if (type == 0) {
					
						OperateDB mOperateDB= new OperateDB(context);
						MsgCenter msg = new MsgCenter();
						msg.msgType = type;
						msg.msgContent = temp;
						msg.msgData = tempData;
						mOperateDB.newMessageUnRead(msg);
						
						center.show("宜店", temp, type);

					}else if (type == 2) {
						// Types 2 and 4 broadcast action_fresh_gift_list with msg, type_id and
						// data_id extras before notifying and storing. For example, type 4 with
						// data 15 sends data_id 15.
						Intent intent = new Intent("action_fresh_gift_list");
						intent.putExtra("msg", temp);
						intent.putExtra("type_id", type);
						intent.putExtra("data_id", tempData);
						context.sendBroadcast(intent);
						center.show("宜店", temp, type);
								
						OperateDB mOperateDB= new OperateDB(context);
						MsgCenter msg = new MsgCenter();
						msg.msgType = type;
						msg.msgContent = temp;
						msg.msgData = tempData;
						mOperateDB.newMessageUnRead(msg);
					} else if (type == 4){
						//发送一个通知Intent
						Intent intent = new Intent("action_fresh_gift_list");
						intent.putExtra("type_id", type);//通知类型
						intent.putExtra("msg", temp);
						intent.putExtra("data_id", tempData);
						context.sendBroadcast(intent);
						center.show("宜店", temp, type);
						
						// 并将你的消息存储到数据库
						OperateDB mOperateDB= new OperateDB(context);
						MsgCenter msg = new MsgCenter();
						msg.msgType = type;
						msg.msgContent = temp;
						msg.msgData = tempData;
						mOperateDB.newMessageUnRead(msg);
						
					}else {
						center.show("宜店", temp,type);
						OperateDB mOperateDB= new OperateDB(context);
						MsgCenter msg = new MsgCenter();
						msg.msgType = type;
						msg.msgContent = temp;
						msg.msgData = tempData;
						mOperateDB.newMessageUnRead(msg);
					}
					
					//通知主界面的红点通知
					sendPointMessageByTypeId(type, context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
        
       
    }
    
    /**
     * 根据不同的消息Id发送消息给主Activity显示红点标信息
     * @param id
     * @param context 
     */
    private void sendPointMessageByTypeId(int id, Context context) {
    	// Sends a bare action_point_message broadcast with no extras. It is reached for type 0, 2,
    	// 4 and any other type, but never for 1000, 2000 or -1000, which return earlier.
    	Intent intent = new Intent("action_point_message");
		context.sendBroadcast(intent);
	 }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        message.getCommand();
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument, or null when the list is null or empty; for a register
        // command it is the id saved below.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Only result code 0 saves the id; any other code leaves any earlier user_id, such as
            // one written by the cloud push callback, in place.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                PreferenceUtil.getInstance(context).save("user_id", mRegId);
            }
        } 
    }
    
}
