/*
 * Fetches the detail rows for one order id through a NewOrderDetailModel built over
 * NewOrderDetailApi. It hands the resulting list of NewOrderDetail, or an error code and message,
 * to a NewOrderDetailView. The model receives this presenter when it is constructed.
 */
package com.jalnefen.boxuninspect.presenter;

import android.content.Context;

import com.jalnefen.boxuninspect.model.NewOrderDetailModel;
import com.jalnefen.boxuninspect.model.api.NewOrderDetailApi;
import com.jalnefen.boxuninspect.model.entity.NewOrderDetail;
import com.jalnefen.boxuninspect.presenter.view.NewOrderDetailView;

import java.util.List;

public class NewOrderDetailPresenter extends BasePresenter {

    private NewOrderDetailModel offlineDetailModel;
    private NewOrderDetailView offlineDetailView;

    public NewOrderDetailPresenter(Context context, NewOrderDetailView offlineDetailView) {
        super(context);
        this.offlineDetailView = offlineDetailView;
        offlineDetailModel = new NewOrderDetailModel(NewOrderDetailApi.class, this);
    }

    public void getOfflineDetailInfo(String orderId) {
        // orderId is forwarded as-is, with no null or empty check.
        offlineDetailModel.getOfflineDetailInfo(orderId);
    }

    /**
     * The list is forwarded as the same reference with no null or empty check, so an empty result
     * reaches the view like any other.
     */
    public void onSuccess(List<NewOrderDetail> list) {
        if (offlineDetailView != null) {
            offlineDetailView.onSuccess(list);
        }
    }

    /**
     * The failure is dropped when the view passed to the constructor was null.
     */
    public void onFailed(int errorCode, String msg) {
        if (offlineDetailView != null) {
            offlineDetailView.onFailed(errorCode, msg);
        }
    }
}
