/*
 * Stand-in for the MiPush SDK's push message: its content and extras.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {

	private final String content;
	private final HashMap<String, String> extra;

	public MiPushMessage(String content, Map<String, String> extra) {
		this.content = content;
		this.extra = extra == null ? null : new HashMap<String, String>(extra);
	}

	public String getContent() {
		return content;
	}

	public Map<String, String> getExtra() {
		return extra;
	}
}
