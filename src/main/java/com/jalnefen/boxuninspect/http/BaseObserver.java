/*
 * Turns each BaseResponse from an RxJava stream into exactly one callback: onSuccess when the
 * body's code is 200, otherwise onErr with the server's code and message. Failures reaching
 * onError are mapped, by substrings of the exception text, to code -1281 and a short message, so
 * subclasses only implement the two abstract methods.
 */
package com.jalnefen.boxuninspect.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalnefen.boxuninspect.http.response.BaseResponse;
import com.jalnefen.boxuninspect.utils.Util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver <T> implements Observer<BaseResponse<T>> {

    @Override
    public void onNext(@NonNull BaseResponse<T> result) {
        // The response is logged before the null check, and Gson renders a null result as the text
        // null.
        Util.log("返回结果：" + Http.GSON.toJson(result));
        if (result == null) {
            onErr(-1028, "response is null");
        } else {
            // Any other code, e.g. 401, is passed on unchanged along with the server's message.
            if (result.getCode() == 200) {
                onSuccess(result);
            } else {
                onErr(result.getCode(), result.getMessage());
            }
        }

    }

    @Override
    public void onError(@NonNull Throwable e) {
        // The branches are tried top to bottom and the first substring found in toString() wins;
        // e.g. "java.net.SocketTimeoutException: timeout" matches only the timeout branch.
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
     * The Disposable is not kept, so nothing here cancels the request.
     */
    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onComplete() {

    }

    protected abstract void onSuccess(BaseResponse<T> result);

    protected abstract void onErr(int code, String message);
}
