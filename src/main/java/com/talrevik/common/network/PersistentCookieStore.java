package com.talrevik.common.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * A cookie store that keeps its cookies in SharedPreferences, so they survive a restart of the
 * app. Lookups are served by an in-memory store that is filled from the preferences on creation.
 */
public class PersistentCookieStore implements CookieStore {

	private final CookieStore store = new CookieManager().getCookieStore();
	private final SharedPreferences prefs;

	public PersistentCookieStore(Context context) {
		prefs = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		for (Object value : prefs.getAll().values()) {
			JSONObject json = JSON.parseObject((String) value);
			long expires = json.getLongValue("expires");
			// Cookies past their expiry are not restored
			if (expires >= 0 && expires <= now) {
				continue;
			}
			HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
			cookie.setDomain(json.getString("domain"));
			cookie.setPath(json.getString("path"));
			cookie.setSecure(json.getBooleanValue("secure"));
			cookie.setVersion(json.getIntValue("version"));
			cookie.setMaxAge(expires < 0 ? -1 : (expires - now) / 1000);
			store.add(URI.create(json.getString("uri")), cookie);
		}
	}

	@Override
	public void add(URI uri, HttpCookie cookie) {
		store.add(uri, cookie);
		JSONObject json = new JSONObject();
		json.put("uri", uri.toString());
		json.put("name", cookie.getName());
		json.put("value", cookie.getValue());
		json.put("domain", cookie.getDomain());
		json.put("path", cookie.getPath());
		json.put("secure", cookie.getSecure());
		json.put("version", cookie.getVersion());
		json.put("expires", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
		prefs.edit().putString(key(cookie), json.toJSONString()).apply();
	}

	@Override
	public List<HttpCookie> get(URI uri) {
		return store.get(uri);
	}

	@Override
	public List<HttpCookie> getCookies() {
		return store.getCookies();
	}

	@Override
	public List<URI> getURIs() {
		return store.getURIs();
	}

	@Override
	public boolean remove(URI uri, HttpCookie cookie) {
		prefs.edit().remove(key(cookie)).apply();
		return store.remove(uri, cookie);
	}

	@Override
	public boolean removeAll() {
		prefs.edit().clear().apply();
		return store.removeAll();
	}

	/**
	 * Name, domain and path identify a cookie, so a new cookie with the same three replaces the
	 * stored one.
	 */
	private static String key(HttpCookie cookie) {
		return cookie.getName() + "|" + cookie.getDomain() + "|" + cookie.getPath();
	}
}
