package com.jalnefen.boxuninspect.core.viewinject;

import android.view.View;

import java.lang.reflect.Method;

public class InjectOnClickListener implements View.OnClickListener{

    private Method method;
    private Object target;

    public InjectOnClickListener(Method method, Object target) {
        super();
        this.method = method;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        try {
            method.invoke(target, v);
        } catch (Exception e) {
            // The handler's failure reaches the app as it would from a plain listener.
            throw new RuntimeException(e);
        }
    }
}
