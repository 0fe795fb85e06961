/*
 * Deletes local data first, then broadcasts "action_login". Receivers run only after the deletion
 * call has returned.
 */
package com.pelvato.Customer.logic;

import android.content.Context;
import android.content.Intent;

import com.pelvato.Customer.util.AppUtil;

/**
 * 会话管理：账号在别处登录等情况下结束本地会话
 */
public class SessionManager {

	/**
	 * 退出登录：删除缓存的用户及本地数据，并通知登录状态改变（status 0 = 未登录）
	 */
	public static void logout(Context context) {
		AppUtil.deleteAllFile(context);
		Intent intent = new Intent("action_login");
		intent.putExtra("status", 0);
		context.sendBroadcast(intent);
	}
}
