/*
 * Read-only holder with no setters, so its two values come only from deserialization.
 */
package com.jalnefen.boxuninspect.model.entity;

import java.io.Serializable;

/**
 * 功  能：提现账户（支付宝），经Intent传给提现页面
 */
public class FinaAcctEntity implements Serializable {
    private String accInfo;   //支付宝账号
    private String realname;  //真实姓名

    public String getAccInfo() {
        return accInfo;
    }

    public String getRealname() {
        return realname;
    }
}
