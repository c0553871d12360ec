package com.jalnefen.boxuninspect.utils;

import android.util.Log;

import com.jalnefen.boxuninspect.core.app.Config;

/**
 * Small shared helpers: debug logging and the password-strength rule.
 */
public class Util {

    private static final String TAG = "boxuninspect";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (Config.DEBUG)
            Log.d(tag, msg);
    }

    /**
     * True when str has an upper-case letter, a lower-case letter and a digit and is 6 to 18
     * characters long.
     */
    public static boolean isContainAll(String str) {
        return str != null && str.matches("(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9]).{6,18}");
    }
}
