/*
 * Wallet balance kept as text, plus the bound withdrawal account. Callers must check getFinAcct
 * for null before use.
 */
package com.jalnefen.boxuninspect.model.entity;

/**
 * 功  能：钱包信息
 */
public class WalletEntity {
    private String amount;           //余额
    private FinaAcctEntity finAcct;  //绑定的支付宝账户，未绑定时为null

    public String getAmount() {
        return amount;
    }

    public FinaAcctEntity getFinAcct() {
        return finAcct;
    }
}
