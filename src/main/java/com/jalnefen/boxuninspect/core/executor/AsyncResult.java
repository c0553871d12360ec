/*
 * Carries the outcome of background work: two int status fields, a typed data payload, and a
 * Bundle of named string and int extras. Producers set fields and extras, and consumers read them
 * back with defaults for missing keys.
 */
package com.jalnefen.boxuninspect.core.executor;

import android.os.Bundle;

public class AsyncResult<D> {

    private int result;
    private int code;
    /**
     * Created with the object, so the put and get calls never meet a null bundle.
     */
    private Bundle bundle=new Bundle();

    private D data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Returns defValue when the key was never put.
     */
    public String getString(String key, String defValue){
        return bundle.getString(key, defValue);
    }

    public void putString(String key, String value) {
        bundle.putString(key, value);
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public int getInt(String key, int defaultValue) {
        return bundle.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        bundle.putInt(key, value);
    }

    public D getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public void setData(D data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
