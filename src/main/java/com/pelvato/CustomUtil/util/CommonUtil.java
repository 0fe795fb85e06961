/*
 * Static helpers for phone numbers, contacts, SMS, network state, launcher shortcuts, app-store
 * launches and the app update prompt. Most methods build an Intent and start an Activity, Service
 * or broadcast from the Context they are given, and no call stores state for later calls. toUpdate
 * compares the version codes in an AppUpdateInfoDTO with the installed one and shows either a
 * forced or an optional dialog. On confirmation it calls intentDownload, which either opens an app
 * store or starts the given download Service. getAppType and intentDownload both read flags from
 * PreferenceUtil, so those preferences must be written first.
 */
package com.pelvato.CustomUtil.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.Toast;

import com.x.mymall.account.contract.dto.AppUpdateInfoDTO;
import com.pelvato.CustomUtil.Data.SimpleContact;
import com.pelvato.CustomUtil.views.DialogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 此工具类包含电话号码，通讯录，发送短信相关的工具类方法
 *
 *
 */
public class CommonUtil {
    private static final String TAG = "CommonCodeUtil";

    /**
     * Private constructor; the class is used only through its static members.
     */
    private CommonUtil() {
    }

    /**
     * Sentinel strings that isNotCallBackNumber treats as numbers that cannot be called back.
     */
    public static final String UNKNOWN_NUMBER = "-1";
    public static final String PRIVATE_NUMBER = "-2";
    public static final String PAYPHONE_NUMBER = "-3";
    // Useful constants
    public static final char PAUSE = ',';
    /**
     * Together with PAUSE, these are the only non-digit separators that isDialable(char) accepts.
     */
    public static final char WAIT = ';';
    public static final char WILD = 'N';

    /**
     * 判断是否是中国的手机号
     *
     * @param number
     * @return
     */
    public static boolean isMobilePhoneInChina(String number) {
        return StringUtil.isMobilePhoneInChina(number);
    }


    /**
     * Keeps the calendar day of date in the default time zone and replaces only the time of day.
     * For example, 14:05:09.123 with (23, 59, 59) becomes 23:59:59.000 on the same day. A new Date
     * is returned, and the argument is not changed.
     */
    public static Date setDateSecond(Date date,int hour,int minute,int second){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY,hour);
        calendar.set(Calendar.MINUTE,minute);
        calendar.set(Calendar.SECOND,second);
        calendar.set(Calendar.MILLISECOND,0);
        date = calendar.getTime();
        return date;
    }


    /**
     * 添加到通讯录页面
     * @return 判断是否可以跳转
     */
    public static boolean launchAddToContacts(Activity activity,String number){
        // Returns false without starting anything for a null activity or an empty number. A true
        // result only means the insert-or-edit screen was requested.
        if (activity == null||TextUtils.isEmpty(number)) {
            return false;
        }
        // ACTION_INSERT_OR_EDIT with the contact item type lets the user add the prefilled number
        // to an existing contact or to a new one.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE,number);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        activity.startActivity(intent);
        return true;
    }


    /**
     * 发送短信 默认进入短信编辑页面，不会自动发送信息
     * @param context
     * @param phoneNumber
     * @param body
     * @return
     */
    public static boolean launchSendMessage(Context context,String phoneNumber,String body){
        // Only a null context gives false. The method still returns true when no SMS app was found
        // and a toast was shown instead.
        if (context == null) {
            return false;
        }

        try {
            Intent intent;
            // With a number, an sms: URI names that recipient; without one, the generic messaging
            // type opens the composer with no recipient.
            if (!StringUtil.isEmpty(phoneNumber)) {
                Uri uri = Uri.fromParts("sms", phoneNumber, null);
                intent = new Intent(Intent.ACTION_SENDTO, uri);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android-dir/mms-sms");
            }
            if (!StringUtil.isEmpty(body)) {
                // sms_body is the extra that SMS apps read for prefilled text; an empty body adds
                // nothing.
                intent.putExtra("sms_body", body);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "抱歉，没有找到相关的处理程序！", Toast.LENGTH_LONG)
                    .show();
        }
        return true;
    }

    /**
     * <pre>
     * description: 判断是否为无法回拨的号码（空、未知、私人或公用电话号码）
     * </pre>
     *
     * @param number 电话号码部分字符串
     * @return
     */
    public static boolean isNotCallBackNumber(String number) {
        // The emptiness check comes first, so null counts as not callable instead of throwing.
        return TextUtils.isEmpty(number) || number.equals(UNKNOWN_NUMBER) || number.equals(PRIVATE_NUMBER) || number.equals(PAYPHONE_NUMBER);
    }

    /**
     * Returns true if ch is a dialable char
     */
    public static final boolean isDialable(char ch) {
        // Digits, *, #, + and the three separator characters count as dialable; spaces and dashes
        // do not, so "138-0000" fails the String overload.
        return (ch >= '0' && ch <= '9') || ch == '*' || ch == '#' || ch == '+'
                || ch == WILD || ch == WAIT || ch == PAUSE;
    }

    /**
     * Returns true if address is dialable
     *
     * @param address The phone number to check.
     */
    public static boolean isDialable(String address) {
        // An empty string returns true, and a null address throws NullPointerException from
        // length().
        for (int i = 0, count = address.length(); i < count; i++) {
            if (!isDialable(address.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断当前网络是否可用
     *
     * @return
     */
    public static boolean networkUnavailable(Context context) {
        // The result is true when no network is usable. Only an active Wi-Fi or mobile network
        // that is connected or connecting counts as available, so any other network type, such as
        // Ethernet, also yields true.
        boolean isMobile = false, isWiFi = false;
        // 判断网络连接是否可用
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                    && networkInfo.isConnectedOrConnecting()) {
                isMobile = false;
                isWiFi = true;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                    && networkInfo.isConnectedOrConnecting()) {
                isMobile = true;
                isWiFi = false;
            }
        }

        return isWiFi == false && isMobile == false;
    }

    /**
     * 创建图标快捷方式 需要权限
     * @param cls
     * @param resId
     */
    public static void addShortcut(Activity activity,Class cls,int resId,String appName){
        // Uses the launcher install-shortcut broadcast, which needs the matching permission.
        // sendBroadcast reports nothing back, so the caller cannot tell whether a shortcut was
        // made.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式的名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,appName);
        shortcut.putExtra("duplicate", false); // 不允许重复创建
        // 快捷方式的动作
        Intent shortcutIntent = new Intent(activity, cls);
        // MAIN plus LAUNCHER makes the shortcut open cls the same way the app's launcher icon
        // does.
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        // 快捷方式的图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(activity,resId);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        activity.sendBroadcast(shortcut);
    }

    /**
     * <pre>
     * description:获取联系人
     * <p>
     * return 联系人信息
     */
    public static SimpleContact getContact(Activity activity, Uri contactData) {
        // Reads the display name and id from the first row of contactData, then collects every
        // phone row with that contact id. The method returns null when the contact has no phone
        // numbers, so callers get a SimpleContact only if it has at least one number.
        SimpleContact contact = new SimpleContact();
        ArrayList<String> numbers = new ArrayList<String>();
        ContentResolver reContentResolverol = activity.getContentResolver();
        // managedQuery ties this cursor to the activity's lifecycle, which is why only the phone
        // cursor is closed here.
        Cursor cursor = activity.managedQuery(contactData,null, null, null, null);
        cursor.moveToFirst();
        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        contact.contactName = name;
        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

        //取得电话号码(可能存在多个号码)
        Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",new String[]{contactId},null);
        while(phone.moveToNext()){
            String strPhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            numbers.add(strPhoneNumber);
        }
        phone.close();
        contact.numbers = numbers;
        if (numbers.size() > 0) {
            return contact;
        } else {
            return null;
        }
    }


    /**
     * 跳转掌易付app商店
     * @param context
     * @param appPackageName
     */
    public static void intentAppSunmi(Context context,String appPackageName){
        // Puts the package name into a store-specific market URL and starts it only if some
        // activity matches, so on devices without that store nothing happens.
        String marketUrl = String.format("market://woyou.market/appDetail?packageName=%s", appPackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        boolean marketFound = context.getPackageManager().queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        if (marketFound) {
            context.startActivity(intent);
        }
    }

    /**
     * 启动应用商店并跳转指定app详情
     * @param context
     * @param appId 要打开的app
     * @param appPackageName 应用商店的包名
     */
    public static void intentAppStore(Context context,String appId,String appPackageName){
        // Looks up the store app named by appPackageName. If it is not installed, the stack trace
        // is printed and nothing is launched.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(appPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        String packageName=null;
        if (packageInfo!=null) {
            packageName = packageInfo.packageName;
        }

        // Resolves the store's launcher activity so it can be started by explicit component, with
        // the target app id passed as the toAppId extra.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageName);

        List<ResolveInfo> apps = packageManager.queryIntentActivities(resolveIntent, 0);

        Iterator<ResolveInfo> iterator = apps.iterator();

        // Only the first matching launcher activity is used.
        ResolveInfo ri =iterator.next();

        if (ri != null) {
            String className = ri.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.putExtra("toAppId", appId);
            ComponentName cn=new ComponentName(packageName, className);
            // NEW_TASK is needed because context need not be an Activity, and CLEAR_TASK restarts
            // the store's task so it opens on this request.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setComponent(cn);
            context.startActivity(intent);
        }
    }




    /**
     * 获取appType
     * 1 默认
     * 2 拉卡拉
     * 3 中国银联
     * 6 客户端
     * 9 sunmi掌易付
     * @param context
     * @return
     */
    public static Integer getAppType(Context context){
        // Each flag defaults to -1 when unset, and the value 2 marks that system as active.
        int lakalaSystem = PreferenceUtil.getInstance(context).getInt(PreferenceUtil.LAKALA_SYSTEM,-1);
        int chinaPaySystem = PreferenceUtil.getInstance(context).getInt(PreferenceUtil.UNION_PAY_SYSTEM,-1);
        int sunmiSystem = PreferenceUtil.getInstance(context).getInt(PreferenceUtil.SUNMIS_SYSTEM,-1);//掌易付
        int appType = 1;
        // When several flags are 2, the last flag read wins, then the second, then the first. For
        // example, with only the second and first flags at 2, the result is 3.
        if (sunmiSystem==2) {
            appType=9;
        }else if (chinaPaySystem==2) {
            appType=3;
        }else if (lakalaSystem==2) {
            appType=2;
        }else {
            appType=1;
        }

        // The package-name check runs last, so a matching package gives 6 whatever the flags say.
        if (AppUtil.getPackageName(context).equals("com.pelvato.Customer")) {
            appType=6;
        }
        return appType;
    }

    /**
     * appType
     * 判断更新结果
     * @param context
     * @param updateInfoDTO
     */
    public static void toUpdate(final String appFlag, final AppUpdateInfoDTO updateInfoDTO, final Context context, final int titleId, final int drawableIcon, final Class cls, final Dialog dialog){
        // No update is offered unless getEnable() is true and the installed version code is below
        // getUpdateVersionCode(); otherwise dialog is only dismissed. A prompt appears only when
        // getInitiative() is true or a dialog was passed in. An empty update code counts as 0, so
        // it never offers an update.
        final DialogUtil dialogUtil = new DialogUtil(context);
        if (updateInfoDTO.getEnable() != null && updateInfoDTO.getEnable()) {
            int versionCode =new DeviceInfoUtil(context).getDeviceVerionCode();
            int newVersionCode = 0;
            if (!StringUtil.isEmpty(updateInfoDTO.getUpdateVersionCode())) {
                newVersionCode = Integer.valueOf(updateInfoDTO.getUpdateVersionCode());
            }
            // Without a forceFrom value, the threshold equals the installed code, so a forced
            // update stays mandatory.
            int forceFromVersionCode = versionCode;
            if (!StringUtil.isEmpty(updateInfoDTO.getForceFrom())) {
                // Takes the third dot-separated part as the version code, so "1.4.27" gives 27;
                // forceFrom must therefore have at least three parts.
                String forceFrom = updateInfoDTO.getForceFrom().split("\\.")[2];
                forceFromVersionCode = Integer.valueOf(forceFrom);
            }
            if (versionCode<newVersionCode) {
                if (updateInfoDTO.getForceUpdate()) {
                    // Installed codes at or below the threshold get a one-button dialog with no
                    // way to postpone, and newer codes get the optional dialog. For example, with
                    // new 30 and forceFrom 25, installed 20 is mandatory and installed 26 is
                    // optional.
                    if (versionCode <= forceFromVersionCode) {
                        if (updateInfoDTO.getInitiative()||dialog!=null) {
                            if (dialog!=null&&dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // In this one-button form the download starts from onCancel, onClick
                            // does nothing, and the listener never dismisses the prompt.
                            dialogUtil.messageDialog(updateInfoDTO.getUpdateVersion()+"版本更新提示", updateInfoDTO.getDesc(), "现在下载", new DialogUtil.DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                }
                                @Override
                                public void onCancel(Dialog dialog) {
                                    intentDownload(appFlag,context,titleId, drawableIcon, updateInfoDTO,cls);
                                }
                            });
                        }
                    } else {
                        if (updateInfoDTO.getInitiative()||dialog!=null) {
                            if (dialog!=null&&dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // The download button dismisses the prompt and then starts the
                            // download; the second button only dismisses it.
                            dialogUtil.messageDialog(updateInfoDTO.getUpdateVersion()+"版本更新提示", updateInfoDTO.getDesc(), "现在下载", "以后再说", new DialogUtil.DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                    intentDownload(appFlag,context,titleId, drawableIcon, updateInfoDTO,cls);
                                }
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                } else {
                    if (updateInfoDTO.getInitiative()||dialog!=null) {
                        if (dialog!=null&&dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialogUtil.messageDialog(updateInfoDTO.getUpdateVersion()+"版本更新提示", updateInfoDTO.getDesc(), "现在下载", "以后再说", new DialogUtil.DialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                intentDownload(appFlag,context,titleId, drawableIcon, updateInfoDTO,cls);
                            }
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            } else {
               if (dialog!=null&&dialog.isShowing()) {
                    dialog.dismiss();
               }
            }
        }else{
            if (dialog!=null&&dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Runs on every path, so a dialog passed in is always closed. The update prompt itself
        // comes from dialogUtil and is a separate dialog.
        if (dialog!=null&&dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Picks the download route from the first system flag: at 2, the store app is opened for the
     * seller package. Otherwise cls is started as a Service with the flag, title, icon and
     * download URL as extras.
     */
    private static void intentDownload(String appFlag,Context context,int titleId, int drawableIcon, AppUpdateInfoDTO updateInfoDTO, Class cls){
        int advertisingFlag = PreferenceUtil.getInstance(context).getInt(PreferenceUtil.LAKALA_SYSTEM,-1);
        int sunmi = PreferenceUtil.getInstance(context).getInt(PreferenceUtil.SUNMIS_SYSTEM,-1);
        if(advertisingFlag==2){
                intentAppStore(context, "com.pelvato.Seller", "com.centerm.lklapplicationshop");//通过app工具安装
        } else {
            Intent mIntent = new Intent(context, cls);
            mIntent.putExtra("appFlag",appFlag);
            mIntent.putExtra("titleId",titleId);
            mIntent.putExtra("drawableIcon",drawableIcon);
            mIntent.putExtra("downLoadUrl",updateInfoDTO.getDownloadUrl());
            // cls must be a Service class declared in the manifest, because it is started with
            // startService.
            context.startService(mIntent);
        }
    }
}
