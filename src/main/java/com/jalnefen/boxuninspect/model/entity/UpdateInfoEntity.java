/*
 * Read-only answer of the version check. versionCode is an int and compares numerically, while
 * version is text meant for display.
 */
package com.jalnefen.boxuninspect.model.entity;

/**
 * 功  能：版本更新信息
 */
public class UpdateInfoEntity {
    private int    versionCode;
    private String version;     //版本名称
    private String content;     //更新内容
    private String downUrl;     //安装包下载地址

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
