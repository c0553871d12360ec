/*
 * Plain read-only record with no setters. All values come from deserialization, and the amounts
 * are kept as text.
 */
package com.jalnefen.boxuninspect.model.entity;

/**
 * 功  能：钱包明细 / 提现记录
 */
public class DetailInfoEntity {
    private String createTime;
    private String seqflag;        //收支类型
    private String changeType;     //来源
    /**
     * money and amount stay strings, so they can go straight into BigDecimalUtils without any
     * floating-point rounding.
     */
    private String money;          //金额
    private String amount;         //账户余额
    private int    state;          //提现状态：1 已到账，2 审核中，0 审核失败
    private String lastUpdateTime; //到账时间

    public String getCreateTime() {
        return createTime;
    }

    public String getSeqflag() {
        return seqflag;
    }

    public String getChangeType() {
        return changeType;
    }

    public String getMoney() {
        return money;
    }

    public String getAmount() {
        return amount;
    }

    public int getState() {
        return state;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }
}
