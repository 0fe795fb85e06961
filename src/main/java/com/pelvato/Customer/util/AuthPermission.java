/*
 * Lists the custom-link hosts that AppUtil.byUriToOtherPage opens through an ACTION_VIEW intent;
 * other hosts get the update prompt instead. A new set is built on every call, so changes a caller
 * makes to it do not carry over.
 */
package com.pelvato.Customer.util;

import java.util.HashSet;

public class AuthPermission {

	public static HashSet<String> getAllHost() {
		HashSet<String> permission = new HashSet<String>();
		permission.add("order");
		permission.add("store");
		permission.add("list.order");
		permission.add("list.store");
		permission.add("list.goods.store");
		permission.add("goods.store");
		
		permission.add("mygift"); // 我的礼品
		permission.add("templatepage");
		permission.add("info.store");
		
		permission.add("buyexpensecard");
		permission.add("vipcard"); // v卡
		permission.add("expensecard"); // e卡
		permission.add("business_area");
		permission.add("marketing_means");
		return permission;
	}
}
