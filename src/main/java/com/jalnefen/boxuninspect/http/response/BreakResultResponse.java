package com.jalnefen.boxuninspect.http.response;

/**
 * Envelope {"error_code":0,"reason":"...","result":...}. BreakResultObserver treats error_code 0
 * as success and reason as the error message.
 */
public class BreakResultResponse<T> {
    private int error_code;
    private String reason;
    private T result;

    public int getError_code() {
        return error_code;
    }

    public String getReason() {
        return reason;
    }
}
