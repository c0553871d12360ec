package com.jalnefen.boxuninspect.http;

import com.jalnefen.boxuninspect.utils.Util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request (method and url) and its answer (code and body). The body is read through
 * peekBody, so the caller still gets it whole.
 */
public class HttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Util.log("请求：" + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Util.log("响应：" + response.code() + " " + request.url() + " " + response.peekBody(Long.MAX_VALUE).string());
        return response;
    }
}
