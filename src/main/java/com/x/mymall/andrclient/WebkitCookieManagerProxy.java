package com.x.mymall.andrclient;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *  将 java.net 的 Cookie 处理转交给 WebKit 的 CookieManager
 * */
public class WebkitCookieManagerProxy extends CookieHandler {
    private CookieManager webkitCookieManager;

    public WebkitCookieManagerProxy() {
        this(null, CookiePolicy.ACCEPT_ALL);
    }

    /**
     * Both arguments are ignored. All cookies go to the WebKit CookieManager, and accepting
     * cookies is switched on.
     */
    private WebkitCookieManagerProxy(CookieStore store,
                                     CookiePolicy cookiePolicy) {

        webkitCookieManager = CookieManager.getInstance();
        webkitCookieManager.setAcceptCookie(true);
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders)
            throws IOException {
        if (uri == null || responseHeaders == null) {
            return;
        }

        uri.toString();

        // go over the headers
        for (String headerKey : responseHeaders.keySet()) {
            // ignore headers which aren't cookie related
            if (headerKey == null || !(headerKey.equalsIgnoreCase("Set-Cookie2") || headerKey.equalsIgnoreCase("Set-Cookie"))) {
                continue;
            }

            // process each of the headers
            for (String headerValue : responseHeaders.get(headerKey)) {
                // The cookie is stored against the full response URI, so its scheme, port and
                // path are kept.
                String url = uri.toString();
                webkitCookieManager.setCookie(url, headerValue);

                // Syncs after every single cookie value, so each one reaches the WebKit store
                // before the next is set.
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    @Override
    public Map<String, List<String>> get(URI uri,
                                         Map<String, List<String>> requestHeaders) throws IOException {
        // Unlike put, which ignores null arguments, get throws on them.
        if (uri == null || requestHeaders == null)
            throw new IllegalArgumentException("Argument is null");

        // let the android system's CookieManager add cookies
        String cookies = webkitCookieManager.getCookie(uri.toString());

        Map<String, List<String>> stringListMap = new HashMap<String, List<String>>();


        // With no stored cookies an empty map is returned, so no Cookie header is added.
        if (cookies != null) {
            stringListMap.put("Cookie", Arrays.asList(cookies));
        }
        return stringListMap;
    }

    public static void clearAllCookie() {
        CookieManager.getInstance().removeAllCookie();
    }
}
