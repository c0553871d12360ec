/*
 * Works like the other response observers, but for BreakResultResponse: an error_code of 0 means
 * success and goes to onSuccess, while any other code goes to onErr along with the reason text.
 * Failures reaching onError become code -1281 with a message chosen by substrings of the exception
 * text, so subclasses implement only onSuccess and onErr.
 */
package com.jalnefen.boxuninspect.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalnefen.boxuninspect.http.response.BreakResultResponse;
import com.jalnefen.boxuninspect.utils.Util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BreakResultObserver <T> implements Observer<BreakResultResponse<T>> {

    @Override
    public void onNext(@NonNull BreakResultResponse<T> result) {
        // The response is logged before the null check, so a null result appears as the text null.
        Util.log("返回结果：" + Http.GSON.toJson(result));
        if (result == null) {
            onErr(-1028, "response is null");
        } else {
            // Zero, not 200, marks success here; e.g. an error_code of 10001 is handed to onErr
            // unchanged.
            if (result.getError_code() == 0) {
                onSuccess(result);
            } else {
                onErr(result.getError_code(), result.getReason());
            }
        }

    }

    @Override
    public void onError(@NonNull Throwable e) {
        // The branches are tried in order and the first substring of toString() that matches
        // decides the message; an error that matches none passes its full text through.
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

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onComplete() {

    }

    protected abstract void onSuccess(BreakResultResponse<T> result);

    protected abstract void onErr(int code, String message);
}
