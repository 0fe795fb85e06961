/*
 * Follows a store named inside a nested link. The outer URL's "action" query value is parsed again
 * as a URI, and its storeid and from values go to NetService.setAttention with msg.
 */
package com.pelvato.Customer.util;

import android.net.Uri;
import android.os.Message;

import com.pelvato.CustomUtil.util.StringUtil;
import com.pelvato.Customer.Imp.ImpGetUriParams;
import com.pelvato.Customer.net.NetService;

import java.util.Map;

public class AttentionStore {

	public static void followStore(Message msg, String url, NetService netService) {
		ImpGetUriParams getUriParams = new GetUriMap();
		Map<String, String> map;
		try {
			map = getUriParams.getUriParams(Uri.parse(url));
			if (map.containsKey("action")) {
				String key = map.get("action");
				Map<String, String> tempMap = getUriParams.getUriParams(Uri.parse(key));
				String storeId = tempMap.get("storeid");
				String from = tempMap.get("from");
				if (!StringUtil.isEmpty(storeId)) {
					netService.setAttention(msg, Long.valueOf(storeId), from, null);
				}
			}
		} catch (Exception e) {
		}
	}
}
