/*
 * Wraps android.util.Log with a fixed tag and String.format messages. Output happens only while
 * Config.DEBUG is true. Each constructor reduces to a tag string: an object gives its runtime
 * class, and a class gives its simple name.
 */
package com.jalnefen.boxuninspect.core.app;

import android.util.Log;

public class Logger {

    private String tag;
    private static final boolean DEBUG= Config.DEBUG;

    public Logger(String tag) {
        this.tag = tag;
    }

    public Logger(Object object) {
        // For example, an EntryActivity instance gets the tag "EntryActivity".
        this(object.getClass());
    }

    public Logger(Class<?> cls) {
        this(cls.getSimpleName());
    }


    public void d(String str,Object... objects){
        if(DEBUG){
            // str is a format pattern, so a literal percent sign must be written as %%. Formatting
            // happens only when DEBUG is set.
            Log.d(tag,String.format(str,objects));
        }
    }

    public void e(String str,Object... objects){
        if(DEBUG){
            Log.e(tag,String.format(str,objects));
        }
    }

    public void i(String str,Object... objects){
        if(DEBUG){
            Log.i(tag,String.format(str,objects));
        }
    }

    public void w(String str,Object... objects){
        if(DEBUG){
            Log.w(tag,String.format(str,objects));
        }
    }

}
