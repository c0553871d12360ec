package com.jalnefen.boxuninspect.http.response;

/**
 * Envelope of the BBApi answers: {"code":200,"message":"...","result":...}. BaseObserver treats
 * code 200 as success.
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
