/*
 * Holds a user's name, status and wallet status, and converts them to and from JSON under the keys
 * user_name, user_status and user_wallet_status. An empty user is marked by the user name "0",
 * which createEmpty sets and isEmpty checks.
 */
package com.jalnefen.boxuninspect.manager.user;

import com.jalnefen.boxuninspect.core.json.Jsonable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息。
 */
public class UserInfo implements Jsonable {
    public static final String EMPTY_USER_NAME = "0";
    public static final String EMPTY_USER_STATUS = "";
    public static final String EMPTY_USER_WALLET_STATUS = "";
    private String userName;
    private String status;
    private String meStatus;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMeStatus() {
        return meStatus;
    }

    public void setMeStatus(String meStatus) {
        this.meStatus = meStatus;
    }

    /**
     * Sets both status fields to empty strings alongside the marker name.
     */
    public static UserInfo createEmpty() {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserName(EMPTY_USER_NAME);
        userInfo.setStatus(EMPTY_USER_STATUS);
        userInfo.setMeStatus(EMPTY_USER_WALLET_STATUS);
        return userInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void createFromJson(JSONObject object) throws JSONException {
        // getString throws JSONException when any of the three keys is missing, so partial JSON is
        // rejected.
        userName = object.getString("user_name");
        status = object.getString("user_status");
        meStatus = object.getString("user_wallet_status");
    }

    @Override
    public void writeToJson(JSONObject object) throws JSONException {
        object.put("user_name", userName);
        object.put("user_status", status);
        object.put("user_wallet_status", meStatus);
    }

    public boolean isEmpty() {
        // Compares only the name, so a null name counts as not empty.
        return EMPTY_USER_NAME.equals(userName);
    }

}
