/*
 * Receives pages of the full order list, split into refresh and load-more outcomes; success
 * carries the page's orders and the total count.
 */
package com.jalnefen.boxuninspect.presenter.view;

import com.jalnefen.boxuninspect.model.entity.OrderInfo;

import java.util.List;

public interface NewAllOrderView {
    void onRefreshAllListFailed(int code, String msg);

    void onRefreshAllListSuccess(List<OrderInfo> tOrder, long total);

    void onLoadMoreAllListFailed(int code, String msg);

    void onLoadMoreAllListSuccess(List<OrderInfo> tOrder, long total);
}
