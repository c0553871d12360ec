/*
 * Fetches the detail records of one order, by order id, from the station host configured through
 * Me.info().stationUrl. It hands the list, or the error, to a NewOrderDetailPresenter. The request
 * runs on an IO thread, and the results come back on the Android main thread.
 */
package com.jalnefen.boxuninspect.model;

import com.jalnefen.boxuninspect.http.InspectBaseObserver;
import com.jalnefen.boxuninspect.http.response.InspectBaseResponse;
import com.jalnefen.boxuninspect.model.api.NewOrderDetailApi;
import com.jalnefen.boxuninspect.model.entity.Me;
import com.jalnefen.boxuninspect.model.entity.NewOrderDetail;
import com.jalnefen.boxuninspect.presenter.NewOrderDetailPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NewOrderDetailModel extends BaseInspectModel<NewOrderDetailApi> {
    private NewOrderDetailPresenter offlineDetailPresenter;

    public NewOrderDetailModel(Class<NewOrderDetailApi> tClass, NewOrderDetailPresenter offlineDetailPresenter) {
        // The station URL is fixed at construction; an empty one makes the base class use its
        // default host.
        super(tClass, Me.info().stationUrl);
        this.offlineDetailPresenter = offlineDetailPresenter;
    }
    public void getOfflineDetailInfo(String orderId){
        api_offline.onGetOrderDetail(orderId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InspectBaseObserver<List<NewOrderDetail>>() {
                    @Override
                    protected void onSuccess(InspectBaseResponse<List<NewOrderDetail>> response) {
                        // Skipped when no presenter was given, so the result is dropped.
                        if (offlineDetailPresenter != null) {
                            offlineDetailPresenter.onSuccess(response.getResult());
                        }
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        if (offlineDetailPresenter != null) {
                            offlineDetailPresenter.onFailed(code, message);
                        }
                    }
                });
    }
}
