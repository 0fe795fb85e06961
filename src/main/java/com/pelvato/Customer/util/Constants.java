/*
 * Holds shared keys, Handler message codes, activity request and result codes, delivery status
 * codes with their display names, and process-wide flags. Two helpers store and read a bind flag
 * in the default SharedPreferences. Two others turn numeric delivery and order statuses into
 * display text. SendDeviceInfo reads the channel, user and registration ids through the
 * PREFERENCE_ keys.
 */
package com.pelvato.Customer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Constants {

    /**
     * DEBUG, SET_TAB_BAG, NOTIFICATION_ID and isLoading are not final, so any code in the process
     * can change them for every reader.
     */
    public static boolean DEBUG = false;

    public static final String ACTION_LOGIN = "action_login";

    public static final String PREFERENCE_USER_ID = "user_id";
    public static final String PREFERENCE_CHANNEL_ID = "channel_id";
    public static final String PREFERENCE_REG_ID = "reg_id";
    public static String SET_TAB_BAG = "intent.action.yidian.set_bage";
    public static final String IS_FIRST = "isFirst_cardDetail";
    public static final String IS_PASSWORD = "isPassword";
    public static final String MANAGER_KEY = "manager_key";
    /**
     * Values are not unique across this list: 128, 129, 132 and 133 each appear twice. A single
     * switch can therefore hold only one code of each pair, because duplicate case labels do not
     * compile.
     */
    public static final int MSG_GET_STORE_LIST = 103; // 获取商家列表
    public static final int MSG_GET_DATA = 100;
    public static final int MSG_LOG_OUT = 102;
    public static final int MSG_GET_ATTENTION = 104; // 关注商家
    public static final int MSG_GET_VERIFY_CODE = 101; // 获取验证码
    public static final int MSG_LOGIN = 105; // 登录
    public static final int MSG_TIMER = 106; // 计时器
    public static final int MSG_GIFT = 108; // 礼品
    public static final int MSG_VOUCHER = 107; // 抵用券
    public static final int MSG_DISSMISS = 109;
    public static final int RESULT_DISPLAY_NAME = 110;
    public static final int RESULT_PHONE_NUM = 111;
    public static final int RESULT_EMAIL = 112;
    public static final int RESULT_REAL_NAME = 113;
    public static final int RESULT_QQ = 114;
    public static final int RESULT_UPDATE = 133;
    public static final int MSG_REFRESH = 115; // 下拉刷新
    public static final int MSG_UP_ADD= 116; // 上提加载下一页数据
    public static final int MSG_CHEACK_STATUS= 117;
    public static final int MSG_FORGOT= 118;
    public static final int MSG_GET_DATA_TWO= 119;
    public static final int MSG_LAST_VISIABLE= 120;
    public static final int REQUEST_CLOSE= 121;
    public static final int REQUEST_CONTACTS= 122;
    public static final int MSG_GET_UPDATE_INFO= 123;
    public static final int MSG_CHEAK_NUMBER= 124;
    public static final int MSG_GET_DATA_THREE= 125;
    public static final int MSG_GET_DATA_FOUR= 126;
    public static final int REQUEST_FRESH= 127; // 刷新数据
    public static final int MSG_GET_HOME_HEAD_LIST= 128;
    public static final int MSG_GET_HOME_LIST= 129;
    public static final int MSG_GET_HOME_SUBJECT_LIST= 130;
    public static final int MSG_SEND_GIFT = 131;
    public static final int UPDATE_BUSINESS_GIFT_DATA = 132; // 商家礼品数据更新
    public static final int RESULT_ADDRESS = 135;
    public static final int RESULT_ADDRESS_LOCATION = 137;
    public static final int MSG_MALL_VIEWPAGER = 133;
    public static final int MSG_SHOP_VIEWPAGER = 132;
    public static final int GIFT_MANAGER = 128;// 礼品管理
    public static final int GIFT_BAG_MANAGER = 129;// 礼包管理
    public static final int MSG_ACCOUNT_INFO = 134;// 账户信息

    public static final String BAIDU_API_KEY = "YOUR_BAIDU_API_KEY";
    /**
     * 发货状态 1:待配送；2:配送中；3:已签收；4:已取消； 5:已拒绝；
     */
    public static final int WAIT_FOR_DELIVER = 1;
    public static final String WAIT_FOR_DELIVER_NAME = "待配送";
    public static final int DELIVER_SEND = 2;
    public static final String DELIVER_SEND_NAME = "配送中";
    public static final int DELIVER_SIGNED = 3;
    public static final String DELIVER_SIGNED_NAME = "已签收";
    public static final int DELIVER_CANCEL = 4;
    public static final String DELIVER_CANCEL_NAME = "已取消";
    public static final int DELIVER_REJECT = 5;
    public static final String DELIVER_REJECT_NAME = "已拒绝";

    public static int NOTIFICATION_ID = 100;
    public static boolean isLoading = false;

    /**
     * Returns true only when "bind_flag" equals "ok", ignoring case. A missing key reads as "" and
     * gives false.
     */
    public static boolean hasBind(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String flag = sp.getString("bind_flag", "");
        if ("ok".equalsIgnoreCase(flag)) {
            return true;
        }
        return false;
    }

    /**
     * Writes "ok" or "not" under "bind_flag"; commit writes synchronously and returns only after
     * the write.
     */
    public static void setBind(Context context, boolean flag) {
        String valueName = "not";
        if (flag) {
            valueName = "ok";
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("bind_flag", valueName);
        ed.commit();
    }

    /**
     * Codes outside 1 to 5, such as 0 or 6, leave the result null.
     */
    public static String deliverStatus(int status) {
        String stringStatus = null;
        switch (status) {
            case Constants.DELIVER_CANCEL:
                stringStatus = Constants.DELIVER_CANCEL_NAME;//已取消
                break;
            case Constants.DELIVER_REJECT:
                stringStatus = Constants.DELIVER_REJECT_NAME;// 已拒绝
                break;
            case Constants.DELIVER_SEND:
                stringStatus = Constants.DELIVER_SEND_NAME;// 配送中
                break;
            case Constants.DELIVER_SIGNED:
                stringStatus = Constants.DELIVER_SIGNED_NAME;// 已签收
                break;
            case Constants.WAIT_FOR_DELIVER:
                stringStatus = Constants.WAIT_FOR_DELIVER_NAME;// 待配送
                break;
        }
        return stringStatus;
    }

    /**
     * The status is a byte, so 126 and 127 sit near its upper limit. They map to cancelled and
     * refunded, and every unlisted value, such as 5 or 0, gives the "other" text.
     */
    public static String getOrder(byte status) {
        String stringStatus = "";
        switch (status) {
            case 1:
                stringStatus = "待支付";
                break;
            case 2:
                stringStatus = "已支付";
                break;
            case 3:
                stringStatus = "已完成";
                break;
            case 4:
                stringStatus = "在线支付";
                break;
            case 126:
                stringStatus = "已取消";
                break;
            case 127:
                stringStatus = "已退款";
                break;
            default:
                stringStatus = "其他";
        }
        return stringStatus;
    }
}
