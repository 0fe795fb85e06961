/*
 * Posts system notifications for pushed messages and picks the screen a tap opens from the message
 * type. Types 0 to 3 and unknown types first broadcast a refresh request tagged certificate and
 * then target the message center. Type 2000 targets the login screen, and 3001 restarts the main
 * frame in a cleared task. Each call posts under the next id from Constants.NOTIFICATION_ID, and
 * cancelNotifications removes every notification this app has shown.
 */
package com.pelvato.Customer.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelvato.CustomUtil.util.PreferenceUtil;
import com.pelvato.Customer.MainFrame;
import com.pelvato.Customer.R;
import com.pelvato.Customer.activities.ActivityLogin;
import com.pelvato.Customer.activities.ActivityMessageCenter;
import com.pelvato.Customer.util.Constants;

/**
 * Description: 消息通知
 */
public class NotificatiionCenter {

    private Context mContext;
    private NotificationManager mNotifiction;
    private PreferenceUtil mPreferenceUtil;

    public NotificatiionCenter(Context context) {
        mContext = context;
        this.mPreferenceUtil = PreferenceUtil.getInstance(mContext);
        mNotifiction = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void show(String title, String content, int messageType) {
        Intent target = new Intent();
        switch (messageType) {
            case 0:
            case 1:
            case 2:
            case 3:
            {
                // The broadcast goes out at once, before the notification is built, so screens
                // that are already open can refresh before the user taps.
                Intent localIntent = new Intent("com.pelvato.Customer.freshData");
                localIntent.putExtra("fresh_tag", "certificate");
                mContext.sendBroadcast(localIntent);
                target.setClass(mContext, ActivityMessageCenter.class);
            }
            break;
            case 2000:
            {
                target.setClass(mContext, ActivityLogin.class);
            }
            break;
            case 3001:
            {
                // Only this branch adds task flags; the others start their screen with the
                // intent's default flags.
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                target.setClass(mContext,MainFrame.class);
            }
            break;
            default: {
                Intent localIntent = new Intent("com.pelvato.Customer.freshData");
                localIntent.putExtra("fresh_tag", "certificate");
                mContext.sendBroadcast(localIntent);
                target.setClass(mContext, ActivityMessageCenter.class);
            }
        }

        // Request code 0 and only the immutable flag mean taps on notifications aimed at the same
        // screen share one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, target, PendingIntent.FLAG_IMMUTABLE);

        //构建 消息构建起 构建消息之后在返回；8.0 起发在 CustomerApp 建的 "receipts" 渠道上
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(mContext, "receipts") : new Notification.Builder(mContext);
        Notification notification = builder
                .setContentTitle(title) //通知标题
                .setContentText(content) //通知内容提示
                .setSmallIcon(R.drawable.app_logo)//小图标设置
                .setContentIntent(pendingIntent)//设置点击的intent
                .setDefaults(Notification.DEFAULT_SOUND)//通知消息的铃声
                .setWhen(System.currentTimeMillis())//通知产生的时间
                .build();

        // The post-increment passes the current id and advances the shared counter, so a later
        // notification gets a new id instead of replacing this one.
        mNotifiction.notify(Constants.NOTIFICATION_ID++, notification);
    }

    public void cancelNotifications() {
        mNotifiction.cancelAll();
    }

}
