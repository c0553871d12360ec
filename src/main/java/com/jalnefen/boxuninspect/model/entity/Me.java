/*
 * Keeps the user's profile as one process-wide instance whose string fields mirror entries in a
 * private SharedPreferences file. init must run first, since loadCache, update and logout all go
 * through the static sp and throw NullPointerException while it is null. Callers get the instance
 * from info(), call loadCache to copy every stored key into the fields, and call update to write
 * one key and refresh all fields; logout empties storage and swaps in a blank instance.
 */
package com.jalnefen.boxuninspect.model.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class Me {

    public static final String USER_ADDRESS = "user_address";
    public static final String USER_NAME = "user_name";
    public static final String USER_NO = "user_no";
    public static final String USER_LOGO = "user_logo";
    public static final String USER_ID = "user_id";

    public static final String USER_IS_FIRST_LOGIN = "user_is_first_login";
    public static final String USER_IS_FIRST_FIN_PWD = "user_is_first_fin_pwd";
    public static final String USER_LAST_LOGIN_TIME = "user_last_login_time";
    public static final String USER_STATION_URL = "user_station_url";
    public static final String USER_INSPECT_CHARGE = "user_inspect_charge";
    private static final String USER_CACHE = "user";

    public static final Gson GSON = new Gson();
    private static SharedPreferences sp;
    private static Me me;

    /**
     * synchronized stops two threads from each creating an instance on the first call; later calls
     * return the same object until logout replaces it.
     */
    public static synchronized Me info() {
        if (me == null)
            me = new Me();
        return me;
    }

    public static void init(Context context) {
        sp = context.getSharedPreferences(Me.USER_CACHE, Context.MODE_PRIVATE);
    }

    public String address;
    public String name;
    public String stno;
    public String logo;
    public String id;
    public String isfirstlogin;
    public String isfirstfinpwd;
    public String lastlogintime;
    public String inspectCharge;
    public String stationUrl;

    /**
     * A key that was never stored reads as null, so a new or cleared cache leaves every field
     * null.
     */
    public void loadCache() {
        address = sp.getString(USER_ADDRESS, null);
        name = sp.getString(USER_NAME, null);
        stno = sp.getString(USER_NO, null);
        logo = sp.getString(USER_LOGO, null);
        id = sp.getString(USER_ID, null);
        isfirstlogin = sp.getString(USER_IS_FIRST_LOGIN, null);
        isfirstfinpwd = sp.getString(USER_IS_FIRST_FIN_PWD, null);
        lastlogintime = sp.getString(USER_LAST_LOGIN_TIME, null);
        inspectCharge = sp.getString(USER_INSPECT_CHARGE, null);
        stationUrl = sp.getString(USER_STATION_URL, null);
    }

    public void update(UserInfoEntity userInfoEntity) {

    }

    /**
     * key is one of the USER_* keys. commit writes synchronously, then every field is reloaded
     * from storage, not just the one changed.
     */
    public void update(String key, String value) {
        sp.edit().putString(key, value).commit();
        loadCache();
    }

    /**
     * Code still holding the old instance keeps its old field values; only later info() calls see
     * the new, empty one.
     */
    public void logout() {
        me = new Me();
        sp.edit().clear().commit();
    }
}
