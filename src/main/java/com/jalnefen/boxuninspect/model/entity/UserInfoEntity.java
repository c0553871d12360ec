/*
 * Read-only station profile returned at login. Every field is a String and there are no setters,
 * so values arrive only through deserialization and stay null where the answer gave none.
 */
package com.jalnefen.boxuninspect.model.entity;

/**
 * 功  能：登录返回的检测站信息
 */
public class UserInfoEntity {
    private String id;
    private String name;          //检测站名称
    private String stno;          //检测站编号
    private String address;
    private String logo;
    private String isfirstlogin;  //"1"：首次登录
    private String isfirstfinpwd;
    private String lastlogintime;
    private String stationUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStno() {
        return stno;
    }

    public String getAddress() {
        return address;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * The flag is text, so checks must compare it with "1" as a string, and a null value matches
     * nothing.
     */
    public String getIsfirstlogin() {
        return isfirstlogin;
    }

    public String getIsfirstfinpwd() {
        return isfirstfinpwd;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public String getStationUrl() {
        return stationUrl;
    }
}
