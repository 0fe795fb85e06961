/*
 * Adapts Apache HttpClient's CookieStore onto the Android WebKit CookieManager, so HttpClient and
 * WebKit share one cookie jar. addCookie rewrites each cookie as a Set-Cookie style string and
 * stores it under the cookie's reduced domain. getCookies reads back the string kept for the
 * reduced host of the URL given to the constructor and parses it into Cookie objects.
 */
package com.x.mymall.andrclient;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.cookie.RFC2109Spec;
import org.apache.http.message.BasicHeader;

public class HttpClientCookieStoreProxy implements CookieStore {
	
	private static TimeZone timezone = TimeZone.getTimeZone("GMT");
	private static final SimpleDateFormat httpExpiryDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");  
	public static final SimpleDateFormat  systemExpiryDateFormatter = new SimpleDateFormat("EEE,dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
	
	static {
		httpExpiryDateFormatter.setTimeZone(timezone);
		systemExpiryDateFormatter.setTimeZone(timezone);
	}
	
	private CookieManager webkitCookieManager = CookieManager.getInstance();
	private String cUrl;

	public HttpClientCookieStoreProxy(String url){
		cUrl = url;		
	}
	
	@Override
	public void addCookie(Cookie cookie) {	
		
		// Skips the $Version attribute entry, which is not a real cookie.
		if("$Version".equals(cookie.getName())){
			return;
		}
		
		String cookieHttpHeader = new StringBuilder().append(cookie.getName()).append("=").append(cookie.getValue()).toString();
		String domain = cookie.getDomain();
		if(domain == null){
			return;
		}
		// Keeps only the last two labels: shop.api.example.com becomes example.com, while a name
		// with one dot or none is left as is.
		domain = domain.replaceAll(".*\\.(?=.*\\.)", "");
		
		cookieHttpHeader += "; domain=" + domain;
		
		String cpath = cookie.getPath();
		Date expiryDate = cookie.getExpiryDate();
		boolean secure = cookie.isSecure();
		
		if(cpath != null){
			cookieHttpHeader += "; path=" + cpath;
		}
		
		if(expiryDate != null){
			cookieHttpHeader += "; expires=" + systemExpiryDateFormatter.format(expiryDate);
		}
		
		if(secure){
			cookieHttpHeader += "; secure";
		}
		// WebKit keys the cookie by the reduced domain, which is the same key getCookies looks up.
		webkitCookieManager.setCookie(domain, cookieHttpHeader);
        CookieSyncManager.getInstance().sync();
	}

	@Override
	public List<Cookie> getCookies() {

		RFC2109Spec rfc6265CookieSpec = new RFC2109Spec();
		
		try {
			URL url = new URL(cUrl);
			String domain = url.getHost();
			domain = domain.replaceAll(".*\\.(?=.*\\.)", "");

			String cookieHeader = webkitCookieManager.getCookie(domain);
			
			if(cookieHeader == null){
				return new ArrayList<Cookie>();
			}
			
			// A URL without an explicit port gets the scheme's default port, for example 443 for
			// https.
			int port = url.getPort();
			if(port == -1){
				port = url.getDefaultPort();
			}
			
			CookieOrigin mCookieOrigin = new CookieOrigin(domain, port, "/", false);

			// The stored string holds every cookie as "name=value" pairs joined by semicolons,
			// so each pair is parsed as a cookie of its own.
			List<Cookie> cookies = new ArrayList<Cookie>();
			for(String pair : cookieHeader.split(";")){
				cookies.addAll(rfc6265CookieSpec.parse(new BasicHeader("set-cookie", pair.trim()), mCookieOrigin));
			}
			return cookies;
		} catch (MalformedURLException e) {
			return new ArrayList<Cookie>();
		} catch (MalformedCookieException e) {
			return new ArrayList<Cookie>();
		}

	}

	@Override
	public boolean clearExpired(Date date) {
		// The date argument is not used; WebKit drops whatever it treats as expired, and true is
		// returned in every case.
		webkitCookieManager.removeExpiredCookie();
		return true;
	}

	@Override
	public void clear() {
		webkitCookieManager.removeAllCookie();		
	}
	

}
