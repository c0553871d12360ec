/*
 * Dispatches each InspectBaseResponse from an RxJava stream to one callback: an errcode of 200
 * means success and reaches onSuccess, and any other errcode goes to onErr with errmsg. Exceptions
 * reaching onError are reduced to code -1281 plus a message picked by substrings of the exception
 * text.
 */
package com.jalnefen.boxuninspect.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalnefen.boxuninspect.http.response.InspectBaseResponse;
import com.jalnefen.boxuninspect.utils.Util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class InspectBaseObserver<T> implements Observer<InspectBaseResponse<T>> {

    @Override
    public void onNext(@NonNull InspectBaseResponse<T> result) {
        // The whole response is logged as JSON first, before the null check.
        Util.log("返回结果：" + Http.GSON.toJson(result));
        if (result == null) {
            // The code -1028 marks an absent body, distinct from the -1281 used for thrown
            // failures.
            onErr(-1028, "response is null");
        } else {
            if (result.getErrcode() == 200) {
                onSuccess(result);
            } else {
                onErr(result.getErrcode(), result.getErrmsg());
            }
        }

    }

    @Override
    public void onError(@NonNull Throwable e) {
        // The first match wins in this order, so an exception text containing both "502" and "404"
        // reports the 502 message; anything unmatched is reported by its full toString().
        if (!TextUtils.isEmpty(e.toString()) && e.toString().contains("ConnectException")) {
            onErr(-1281, "无法连接服务器");
        } else if (!TextUtils.isEmpty(e.toString()) && e.toString().contains("EOFException")) {
            onErr(-1281, "数据异常");
        } else if (!TextUtils.isEmpty(e.toString()) && e.toString().contains("JsonSyntaxException")) {
            onErr(-1281, "数据异常");
        } else if (!TextUtils.isEmpty(e.toString()) && e.toString().contains("502")) {
            onErr(-1281, "服务器拒绝访问");
        } else if (!TextUtils.isEmpty(e.toString()) && e.toString().contains("SocketTimeoutException")) {
            onErr(-1281, "连接服务器超时");
        } else if (!TextUtils.isEmpty(e.toString()) && e.toString().contains("404")) {
            onErr(-1281, "未找到服务器");
        } else if (!TextUtils.isEmpty(e.toString()) && e.toString().contains("400")) {
            onErr(-1281, "服务器异常(400)");
        } else if (!TextUtils.isEmpty(e.toString()) && e.toString().contains("UnknownHostException")) {
            onErr(-1281, "无法连接服务器");
        } else {
            onErr(-1281, e.toString());
        }
    }

    /**
     * The Disposable is dropped and onComplete is also empty, so results arrive only through
     * onNext and onError.
     */
    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onComplete() {

    }

    protected abstract void onSuccess(InspectBaseResponse<T> result);

    protected abstract void onErr(int code, String message);
}
