/*
 * Turns a URI's query string into a map from each parameter name to its first value;
 * AttentionStore reaches it through ImpGetUriParams.
 */
package com.pelvato.Customer.util;

import android.net.Uri;

import com.pelvato.Customer.Imp.ImpGetUriParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 获取Uri中的Map参数
 */
public class GetUriMap implements ImpGetUriParams {

	@Override
	public Map<String, String> getUriParams(Uri uri) {
		return anaylsisUri(uri);
	}

	/**
	 * A null URI gives a null map, not an empty one. getQueryParameterNames throws
	 * UnsupportedOperationException on opaque URIs such as "mailto:".
	 */
	private Map<String, String> anaylsisUri(Uri uri) {
		Map<String, String> map = null;
		if (uri != null) {
			map = new HashMap<String, String>();
			Set<String> names = uri.getQueryParameterNames();
			Iterator<String> iterator = names.iterator();
			while (iterator.hasNext()) {
				String paramName = iterator.next();
				List<String> paramValueList = uri.getQueryParameters(paramName);
				// Only the first value is kept, so "?a=1&a=2" gives a=1. An empty value list falls
				// back to "".
				if ((paramValueList != null)&&(paramValueList.size()>0)) {
					map.put(paramName, paramValueList.get(0));
				}else {
					map.put(paramName, "");
				}
			}
		}
		return map;
	}
}
