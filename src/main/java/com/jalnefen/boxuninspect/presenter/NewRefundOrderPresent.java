/*
 * Requests the refund-order list through a NewRefundOrderModel built over NewRefundOrderApi, keyed
 * by an index, and passes results on to a NewRefundOrderView. Successes bring a list of OrderInfo
 * and a long total, and failures bring an error code and a message. Refresh and load-more are
 * reported through separate pairs.
 */
package com.jalnefen.boxuninspect.presenter;

import android.content.Context;

import com.jalnefen.boxuninspect.model.NewRefundOrderModel;
import com.jalnefen.boxuninspect.model.api.NewRefundOrderApi;
import com.jalnefen.boxuninspect.model.entity.OrderInfo;
import com.jalnefen.boxuninspect.presenter.view.NewRefundOrderView;

import java.util.List;

public class NewRefundOrderPresent extends BasePresenter {
    private NewRefundOrderModel model;
    private NewRefundOrderView view;

    public NewRefundOrderPresent(Context context, NewRefundOrderView view) {
        super(context);
        this.view = view;
        model = new NewRefundOrderModel(NewRefundOrderApi.class, this);
    }

    /**
     * index goes to the model untouched; its meaning is defined there.
     */
    public void onGetRefundOrderList(int index) {
        model.onGetRefundOrderList(index);
    }

    /**
     * list and total are handed over untouched; this presenter keeps no copy or running count.
     */
    public void onRefreshRefundListSuccess(List<OrderInfo> list, long total) {
        if (view != null) {
            view.onRefreshRefundListSuccess(list, total);
        }
    }

    public void onRefreshRefundListFailed(int errorCode, String msg) {
        if (view != null) {
            view.onRefreshRefundListFailed(errorCode, msg);
        }
    }

    public void onLoadMoreRefundListSuccess(List<OrderInfo> list, long total) {
        if (view != null) {
            view.onLoadMoreRefundListSuccess(list, total);
        }
    }

    /**
     * Failures of a load-more stay apart from refresh failures, so the view can tell which request
     * failed.
     */
    public void onLoadMoreRefundListFailed(int errorCode, String msg) {
        if (view != null) {
            view.onLoadMoreRefundListFailed(errorCode, msg);
        }
    }
}
