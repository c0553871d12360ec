/*
 * Receives pages of the app order list, split into refresh and load-more outcomes; success carries
 * the page's orders and the total count.
 */
package com.jalnefen.boxuninspect.presenter.view;

import com.jalnefen.boxuninspect.model.entity.OrderInfo;

import java.util.List;

public interface NewAppOrderView {
    void onRefreshAppListFailed(int code, String msg);

    void onRefreshAppListSuccess(List<OrderInfo> tOrder, long total);

    void onLoadMoreAppListFailed(int code, String msg);

    void onLoadMoreAppListSuccess(List<OrderInfo> tOrder, long total);
}
