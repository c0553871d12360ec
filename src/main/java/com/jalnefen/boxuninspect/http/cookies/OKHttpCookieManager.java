package com.jalnefen.boxuninspect.http.cookies;

import android.content.Context;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Connects OkHttp's CookieJar to an OKHttpCookieStore. Each manager creates and owns its own
 * store.
 */
public class OKHttpCookieManager implements CookieJar {

    private OKHttpCookieStore cookieStore;

    public OKHttpCookieManager(Context context) {
        cookieStore = new OKHttpCookieStore(context);
    }

    /**
     * Saves the cookies from an HTTP response into the cookie store.
     *
     * @param url     the {@linkplain HttpUrl URL} the cookies originated from
     * @param cookies the cookies to save, retrieved from the response of a request
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // A null or empty list is ignored. Each cookie is stored against the URL of the response
        // that set it.
        if (cookies != null && cookies.size() > 0) {
            for (Cookie cookie : cookies) {
                cookieStore.addCookie(url, cookie);
            }
        }
    }

    /**
     * Loads the cookies from the cookie store that are sent with the request.
     *
     * @param url the {@linkplain HttpUrl URL} a request is trying to access
     * @return the stored cookies for the given URL
     */
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Returns the store's list for this URL, with no filtering here.
        return cookieStore.get(url);
    }
}
