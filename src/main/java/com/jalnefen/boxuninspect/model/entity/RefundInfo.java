/*
 * Read-only refund details of one order, Serializable so they can travel with the order. The
 * reason code is a string, so compare it as text, e.g. "1", not 1.
 */
package com.jalnefen.boxuninspect.model.entity;

import java.io.Serializable;

/**
 * 功  能：订单退款信息（NewOrderDetail.refundMap）
 */
public class RefundInfo implements Serializable {
    private String refundTime;
    private String refundMoney;
    private String refundRemark;
    private String refundReason;  //"0" 其他原因，"1" 安检不合格，"2" 尾检不合格，"3" 综检不合格

    public String getRefundTime() {
        return refundTime;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public String getRefundRemark() {
        return refundRemark;
    }

    public String getRefundReason() {
        return refundReason;
    }
}
