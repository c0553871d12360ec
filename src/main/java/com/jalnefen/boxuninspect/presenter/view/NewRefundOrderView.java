/*
 * Receives pages of the refund order list, split into refresh and load-more outcomes; success
 * carries the page's orders and the total count, failure a code and message.
 */
package com.jalnefen.boxuninspect.presenter.view;

import com.jalnefen.boxuninspect.model.entity.OrderInfo;

import java.util.List;

public interface NewRefundOrderView {
    void onRefreshRefundListFailed(int code, String msg);

    void onRefreshRefundListSuccess(List<OrderInfo> tOrder, long total);

    void onLoadMoreRefundListFailed(int code, String msg);

    void onLoadMoreRefundListSuccess(List<OrderInfo> tOrder, long total);
}
