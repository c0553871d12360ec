/*
 * Fetches the app-order list through a NewAppOrderModel built over NewAppOrderApi, keyed by an
 * index, and forwards outcomes to a NewAppOrderView. Successes deliver a list of OrderInfo
 * together with a long total, and failures deliver an error code and a message. Refresh and
 * load-more results use distinct callback pairs.
 */
package com.jalnefen.boxuninspect.presenter;

import android.content.Context;

import com.jalnefen.boxuninspect.model.NewAppOrderModel;
import com.jalnefen.boxuninspect.model.api.NewAppOrderApi;
import com.jalnefen.boxuninspect.model.entity.OrderInfo;
import com.jalnefen.boxuninspect.presenter.view.NewAppOrderView;

import java.util.List;

public class NewAppOrderPresent extends BasePresenter {
    private NewAppOrderModel model;
    private NewAppOrderView view;

    public NewAppOrderPresent(Context context, NewAppOrderView view) {
        super(context);
        this.view = view;
        model = new NewAppOrderModel(NewAppOrderApi.class, this);
    }

    /**
     * index goes to the model untouched; its meaning is defined there.
     */
    public void onGetAppOrderList(int index) {
        model.onGetAppOrderList(index);
    }

    /**
     * total travels beside list rather than being derived from it, so the two can differ.
     */
    public void onRefreshAppListSuccess(List<OrderInfo> list, long total) {
        if (view != null) {
            view.onRefreshAppListSuccess(list, total);
        }
    }

    public void onRefreshAppListFailed(int errorCode, String msg) {
        if (view != null) {
            view.onRefreshAppListFailed(errorCode, msg);
        }
    }

    public void onLoadMoreAppListSuccess(List<OrderInfo> list, long total) {
        if (view != null) {
            view.onLoadMoreAppListSuccess(list, total);
        }
    }

    /**
     * Like the other callbacks, this does nothing when the view given to the constructor was null.
     */
    public void onLoadMoreAppListFailed(int errorCode, String msg) {
        if (view != null) {
            view.onLoadMoreAppListFailed(errorCode, msg);
        }
    }

}
