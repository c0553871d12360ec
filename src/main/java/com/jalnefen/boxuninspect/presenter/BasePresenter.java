/*
 * Holds an Android Context for subclasses to read until destroy() sets the reference to null.
 */
package com.jalnefen.boxuninspect.presenter;

import android.content.Context;

public class BasePresenter {
    protected Context context;

    public BasePresenter(Context context){
        this.context = context;
    }

    public void destroy() {
        this.context = null;
    }
}
