/*
 * Requests the system-order list through a NewSystemOrderModel built over NewSystemOrderApi, keyed
 * by an index, and relays results to a NewSystemOrderView. Successes bring a list of OrderInfo and
 * a long total, and failures bring an error code and a message. Refresh and load-more are each
 * reported through their own pair.
 */
package com.jalnefen.boxuninspect.presenter;

import android.content.Context;

import com.jalnefen.boxuninspect.model.NewSystemOrderModel;
import com.jalnefen.boxuninspect.model.api.NewSystemOrderApi;
import com.jalnefen.boxuninspect.model.entity.OrderInfo;
import com.jalnefen.boxuninspect.presenter.view.NewSystemOrderView;

import java.util.List;

public class NewSystemOrderPresent extends BasePresenter {
    private NewSystemOrderModel model;
    private NewSystemOrderView view;

    public NewSystemOrderPresent(Context context, NewSystemOrderView view) {
        super(context);
        this.view = view;
        model = new NewSystemOrderModel(NewSystemOrderApi.class, this);
    }

    /**
     * index goes to the model untouched; its meaning is defined there.
     */
    public void onGetSystemOrderList(int index) {
        model.onGetSystemOrderList(index);
    }

    /**
     * The presenter stores neither list nor total; each call passes them straight through to the
     * view.
     */
    public void onRefreshSystemListSuccess(List<OrderInfo> list, long total) {
        if (view != null) {
            view.onRefreshSystemListSuccess(list, total);
        }
    }

    public void onRefreshSystemListFailed(int errorCode, String msg) {
        if (view != null) {
            view.onRefreshSystemListFailed(errorCode, msg);
        }
    }

    public void onLoadMoreSystemListSuccess(List<OrderInfo> list, long total) {
        if (view != null) {
            view.onLoadMoreSystemListSuccess(list, total);
        }
    }

    /**
     * The error is discarded silently if no view was supplied at construction.
     */
    public void onLoadMoreSystemListFailed(int errorCode, String msg) {
        if (view != null) {
            view.onLoadMoreSystemListFailed(errorCode, msg);
        }
    }
}
