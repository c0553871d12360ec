/*
 * Receives pages of the system order list, split into refresh and load-more outcomes; success
 * carries the page's orders and the total count, failure a code and message.
 */
package com.jalnefen.boxuninspect.presenter.view;

import com.jalnefen.boxuninspect.model.entity.OrderInfo;

import java.util.List;

public interface NewSystemOrderView {
    void onRefreshSystemListFailed(int code, String msg);

    void onRefreshSystemListSuccess(List<OrderInfo> tOrder, long total);

    void onLoadMoreSystemListFailed(int code, String msg);

    void onLoadMoreSystemListSuccess(List<OrderInfo> tOrder, long total);
}
