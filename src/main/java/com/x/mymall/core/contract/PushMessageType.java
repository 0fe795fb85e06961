/*
 * Integer codes naming each kind of push message. The values skip 3 and 6 to 9 and put the
 * other-device login notice at 2000, so choose a new code that is not already used.
 */
package com.x.mymall.core.contract;

public class PushMessageType {
    public static final int TYPE_NATURAL   = 0;  //自然消息
    public static final int TYPE_PREPAIDCARD_BALANCE_CHANGE    = 1;  //储值余额变化
    public static final int TYPE_GIFTTOKEN_STATUS_CHANGED      = 2;   //礼品券状态变化
    public static final int TYPE_RECEIPTS_STATUS_CHANGED      = 4;   //收货码状态变化
    public static final int TYPE_RECEIPTS_PENDING      = 5;   //待核销消息
    public static final int TYPE_DISCOUNT      = 10;   //打折活动消息
    public static final int TYPE_ACCOUNT_OTHER_LOGIN      = 2000;   //账号在其他地方登录

}
