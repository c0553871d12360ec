/*
 * Holds shared HTTP constants and the app-wide OkHttpClient, which init builds from a Context.
 */
package com.jalnefen.boxuninspect.http;

import android.content.Context;

import com.jalnefen.boxuninspect.http.cookies.OKHttpCookieManager;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Http {
    public static final String BASE_URL =  "https://api.example/";
    public static final String BASE_OFFLINE_URL =  "https://api-offline.example/";
    /**
     * One Gson instance, shared by the observers for logging responses.
     */
    public static final Gson GSON = new Gson();
    public static final String UPLOAD_URL ="https://api-offline.example/order/padOrder/getSavePath";
    public static final String SERVER_IMAGE_BASE_URL = "http://images.example/";

    /**
     * This stays null until init runs, so init must precede any request.
     */
    public static OkHttpClient CLIENT;

    public static final String WEB_APP = "BBApi";
    public static final String WEB_OFFLINE_APP = "BCustomer";
    public static final String WEB_APP_UPDATE = "BXApi";
    public static final int PAGE_SIZE = 10;

    public static void init(Context context) {
        // Cookies persist through OKHttpCookieManager; the two interceptors run in the order they
        // are added, and connect and read each time out after 15 seconds.
        CLIENT = new OkHttpClient.Builder()
                .cookieJar(new OKHttpCookieManager(context))
                .addInterceptor(new CommonInterceptor())
                .addInterceptor(new HttpInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

}
