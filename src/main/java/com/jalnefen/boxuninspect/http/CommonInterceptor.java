package com.jalnefen.boxuninspect.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers every request shares: the answers are JSON, and the caller is the Android app.
 */
public class CommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("platform", "android")
                .build();
        return chain.proceed(request);
    }
}
