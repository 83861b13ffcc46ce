/*
 * Keeps cookies in a concurrent map keyed by name, domain and path, and mirrors each one as JSON
 * text under the same key in a private SharedPreferences file. The constructor loads every stored
 * entry, skips any it cannot parse, and then drops expired cookies. addCookie, clearExpired and
 * clear change the map at once and write to the file through apply, so the disk write finishes
 * later.
 */
package com.ralvarex.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cookie store for HttpUtils that keeps its cookies in SharedPreferences, so a session lasts
 * across starts of the app. Expired cookies are dropped by clearExpired.
 */
public class PreferencesCookieStore implements CookieStore {

    private static final String PREFS_NAME = "CookiePrefsFile";

    private final SharedPreferences prefs;
    /**
     * A concurrent map lets pool threads add cookies while other threads read, and allows removal
     * while clearExpired iterates over it.
     */
    private final Map<String, Cookie> cookies = new ConcurrentHashMap<String, Cookie>();

    public PreferencesCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Every entry in this preferences file is treated as a cookie; text that does not parse
        // decodes to null and is skipped.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
        // Drops cookies that expired while the app was not running, from both the map and the
        // file.
        clearExpired(new Date());
    }

    private static String keyOf(Cookie cookie) {
        return cookie.getName() + "@" + cookie.getDomain() + cookie.getPath();
    }

    @Override
    public void addCookie(Cookie cookie) {
        String key = keyOf(cookie);
        // A cookie that arrives already expired deletes the stored copy instead of being saved.
        if (cookie.isExpired(new Date())) {
            cookies.remove(key);
            prefs.edit().remove(key).apply();
        } else {
            cookies.put(key, cookie);
            prefs.edit().putString(key, encode(cookie)).apply();
        }
    }

    @Override
    public List<Cookie> getCookies() {
        // Returns a copy, so the caller's list does not change with later adds.
        return new ArrayList<Cookie>(cookies.values());
    }

    @Override
    public boolean clearExpired(Date date) {
        boolean cleared = false;
        // One editor collects all removals, so they are written with a single apply.
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Cookie> entry : cookies.entrySet()) {
            if (entry.getValue().isExpired(date)) {
                cookies.remove(entry.getKey());
                editor.remove(entry.getKey());
                cleared = true;
            }
        }
        editor.apply();
        return cleared;
    }

    @Override
    public void clear() {
        cookies.clear();
        // Erases the whole preferences file, along with the map.
        prefs.edit().clear().apply();
    }

    private static String encode(Cookie cookie) {
        try {
            JSONObject json = new JSONObject();
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            json.put("secure", cookie.isSecure());
            json.put("version", cookie.getVersion());
            if (cookie.getExpiryDate() != null) {
                // Stored as epoch milliseconds; a cookie without an expiry date gets no "expiry"
                // key, and decode leaves its date unset.
                json.put("expiry", cookie.getExpiryDate().getTime());
            }
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private static Cookie decode(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // A missing name throws JSONException, so the entry decodes to null; absent optional
            // fields default to null, false and 0.
            BasicClientCookie cookie = new BasicClientCookie(json.getString("name"), json.optString("value", null));
            cookie.setDomain(json.optString("domain", null));
            cookie.setPath(json.optString("path", null));
            cookie.setSecure(json.optBoolean("secure"));
            cookie.setVersion(json.optInt("version"));
            if (json.has("expiry")) {
                cookie.setExpiryDate(new Date(json.getLong("expiry")));
            }
            return cookie;
        } catch (JSONException e) {
            return null;
        }
    }
}
