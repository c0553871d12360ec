/*
 * Keeps OkHttp cookies per host in a map in memory that is mirrored to SharedPreferences. The
 * constructor rebuilds the map from the host index entries. addCookie writes or deletes one cookie
 * and rewrites its host's token list. get returns live cookies and prunes expired ones. Cookie
 * bodies are Java-serialized and turned into hex text by encodeCookie, then read back by
 * decodeCookie. Memory changes take effect at once, while disk writes go through apply and land
 * asynchronously.
 */
package com.jalnefen.boxuninspect.http.cookies;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnefen.boxuninspect.utils.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept per host, in memory and in SharedPreferences so they survive a restart.
 * Preferences layout: host -> comma-separated cookie tokens; "cookie_" + token -> the cookie
 * written through OKHttpSerializableCookies, as a hex string. Everything stored is loaded in the
 * constructor; expired cookies are dropped when read.
 */
public class OKHttpCookieStore {

    private static final String COOKIE_PREFS = "cookies_prefs";
    private static final String COOKIE_NAME_PREFIX = "cookie_";

    /**
     * The outer key is the host and the inner key is the token from getCookieToken, so two cookies
     * with the same name but different paths are kept apart.
     */
    private final Map<String, ConcurrentHashMap<String, Cookie>> cookies = new ConcurrentHashMap<>();
    private final SharedPreferences cookiePrefs;

    public OKHttpCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            // Keys with the prefix hold cookie bodies, not host indexes. Values that are not
            // strings are skipped as well.
            if (entry.getKey().startsWith(COOKIE_NAME_PREFIX) || !(entry.getValue() instanceof String)) {
                continue;
            }
            ConcurrentHashMap<String, Cookie> hostCookies = new ConcurrentHashMap<>();
            // An empty index (all of a host's cookies removed) yields no tokens, so that host gets
            // an empty map.
            for (String token : TextUtils.split((String) entry.getValue(), ",")) {
                String encoded = cookiePrefs.getString(COOKIE_NAME_PREFIX + token, null);
                // A token whose body is missing or fails to decode is dropped silently, and the
                // other cookies of the host still load.
                if (encoded != null) {
                    Cookie cookie = decodeCookie(encoded);
                    if (cookie != null) {
                        hostCookies.put(token, cookie);
                    }
                }
            }
            cookies.put(entry.getKey(), hostCookies);
        }
    }

    /**
     * Stores the cookie against the url's host, replacing one with the same name, domain and path.
     * An already expired cookie removes the stored one instead (a server deletes a cookie that way).
     */
    public void addCookie(HttpUrl url, Cookie cookie) {
        String host = url.host();
        String token = getCookieToken(cookie);
        ConcurrentHashMap<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new ConcurrentHashMap<>();
            cookies.put(host, hostCookies);
        }
        SharedPreferences.Editor editor = cookiePrefs.edit();
        // Removing the stored cookie, instead of putting a dead one, keeps a deleted cookie from
        // being sent again.
        if (isExpired(cookie)) {
            hostCookies.remove(token);
            editor.remove(COOKIE_NAME_PREFIX + token);
        } else {
            hostCookies.put(token, cookie);
            editor.putString(COOKIE_NAME_PREFIX + token, encodeCookie(new OKHttpSerializableCookies(cookie)));
        }
        // The index is rebuilt from the current key set every time, so it always matches memory.
        // After the only cookie is removed it becomes "".
        editor.putString(host, TextUtils.join(",", hostCookies.keySet()));
        editor.apply();
    }

    /**
     * The cookies stored for the url's host; expired ones are removed from memory and storage.
     */
    public List<Cookie> get(HttpUrl url) {
        List<Cookie> ret = new ArrayList<>();
        String host = url.host();
        ConcurrentHashMap<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            return ret;
        }
        boolean removed = false;
        SharedPreferences.Editor editor = cookiePrefs.edit();
        // ConcurrentHashMap iterators allow removal during iteration, so dropping entries inside
        // this loop does not throw.
        for (Map.Entry<String, Cookie> entry : hostCookies.entrySet()) {
            if (isExpired(entry.getValue())) {
                hostCookies.remove(entry.getKey());
                editor.remove(COOKIE_NAME_PREFIX + entry.getKey());
                removed = true;
            } else {
                ret.add(entry.getValue());
            }
        }
        // Storage is only touched when something expired, so a plain read costs no disk write.
        if (removed) {
            editor.putString(host, TextUtils.join(",", hostCookies.keySet()));
            editor.apply();
        }
        return ret;
    }

    private static boolean isExpired(Cookie cookie) {
        // The comparison is strict, so a cookie expiring at exactly the current millisecond still
        // counts as live.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    private static String getCookieToken(Cookie cookie) {
        // For example, name "sid", domain "h" and path "/" give "sid@h/".
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    private static String encodeCookie(OKHttpSerializableCookies cookie) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(os);
            outputStream.writeObject(cookie);
            outputStream.close();
        } catch (IOException e) {
            Util.log("IOException in encodeCookie: " + e);
            // A failed write is only logged. The caller receives null as the encoded text.
            return null;
        }
        return byteArrayToHexString(os.toByteArray());
    }

    private static Cookie decodeCookie(String cookieString) {
        ByteArrayInputStream is = new ByteArrayInputStream(hexStringToByteArray(cookieString));
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(is);
            // Any IO or class error yields null, which the constructor treats as a dropped cookie.
            return ((OKHttpSerializableCookies) objectInputStream.readObject()).getCookies();
        } catch (IOException | ClassNotFoundException e) {
            Util.log("Exception in decodeCookie: " + e);
            return null;
        }
    }

    private static String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte element : bytes) {
            // Masking turns the signed byte into the range 0 to 255, and the padding keeps every
            // byte at two characters: -1 becomes "ff" and 10 becomes "0a".
            int v = element & 0xff;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    private static byte[] hexStringToByteArray(String hexString) {
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        // Characters are read in pairs, and a trailing odd character is ignored. For example,
        // "0aff" gives {10, -1}.
        for (int i = 0; i < len - 1; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }
}
