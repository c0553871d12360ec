/*
 * Requests the all-order list through a NewAllOrderModel built over NewAllOrderApi, keyed by an
 * index, and relays results to a NewAllOrderView. Success callbacks carry a list of OrderInfo plus
 * a long total, and failure callbacks carry an error code and a message. Refresh and load-more
 * each have their own pair.
 */
package com.jalnefen.boxuninspect.presenter;

import android.content.Context;

import com.jalnefen.boxuninspect.model.NewAllOrderModel;
import com.jalnefen.boxuninspect.model.api.NewAllOrderApi;
import com.jalnefen.boxuninspect.model.entity.OrderInfo;
import com.jalnefen.boxuninspect.presenter.view.NewAllOrderView;

import java.util.List;

public class NewAllOrderPresent extends BasePresenter {
    private NewAllOrderModel model;
    private NewAllOrderView view;

    public NewAllOrderPresent(Context context, NewAllOrderView view) {
        super(context);
        this.view = view;
        model = new NewAllOrderModel(NewAllOrderApi.class, this);
    }

    /**
     * index goes to the model untouched; its meaning is defined there.
     */
    public void onGetAllOrderList(int index) {
        model.onGetAllOrderList(index);
    }

    /**
     * Nothing here ties total to list.size(); both go to the view as received.
     */
    public void onRefreshAllListSuccess(List<OrderInfo> list, long total) {
        if (view != null) {
            view.onRefreshAllListSuccess(list, total);
        }
    }

    public void onRefreshAllListFailed(int errorCode, String msg) {
        if (view != null) {
            view.onRefreshAllListFailed(errorCode, msg);
        }
    }

    public void onLoadMoreAllListSuccess(List<OrderInfo> list, long total) {
        if (view != null) {
            view.onLoadMoreAllListSuccess(list, total);
        }
    }

    /**
     * A failed load-more is reported separately from a failed refresh, so the view can tell which
     * request failed.
     */
    public void onLoadMoreAllListFailed(int errorCode, String msg) {
        if (view != null) {
            view.onLoadMoreAllListFailed(errorCode, msg);
        }
    }
}
