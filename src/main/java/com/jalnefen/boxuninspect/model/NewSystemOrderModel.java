/*
 * Fetches one page of system orders for the logged-in user and passes the outcome to a
 * NewSystemOrderPresent. onGetSystemOrderList sends Me.info().id with the page index and
 * Http.PAGE_SIZE. It runs the call on an IO thread and observes it on the Android main thread.
 * Both success and failure are routed to either the refresh or the load-more presenter method,
 * depending on the index.
 */
package com.jalnefen.boxuninspect.model;

import com.jalnefen.boxuninspect.http.Http;
import com.jalnefen.boxuninspect.http.InspectBaseObserver;
import com.jalnefen.boxuninspect.http.response.InspectBaseResponse;
import com.jalnefen.boxuninspect.model.api.NewSystemOrderApi;
import com.jalnefen.boxuninspect.model.entity.Me;
import com.jalnefen.boxuninspect.model.entity.OrderInfo;
import com.jalnefen.boxuninspect.presenter.NewSystemOrderPresent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NewSystemOrderModel extends BaseInspectModel<NewSystemOrderApi> {

    /**
     * May be null, in which case every response and error is discarded.
     */
    private NewSystemOrderPresent presenter;

    public NewSystemOrderModel(Class<NewSystemOrderApi> clazz, NewSystemOrderPresent presenter){
        // Me.info() is read while constructing, so the logged-in info has to be available before
        // this model is created.
        super (clazz, Me.info().stationUrl);
        this.presenter = presenter;
    }

    /**
     * index becomes pageNum and is treated as one-based: index 1 sends pageNum "1" and reaches
     * onRefreshSystemListSuccess, while index 2 sends "2" and reaches onLoadMoreSystemListSuccess.
     */
    public void onGetSystemOrderList(final int index){
        String userId = Me.info().id;
        // Unlike the refund request there is no incomeApproachPad argument; carNumber and
        // orderNumber are empty, the user id goes as stationId and statusCode is fixed at "1".
        api_offline.onGetSystemOrder("", "", String.valueOf(index), String.valueOf(Http.PAGE_SIZE), userId, String.valueOf(1))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InspectBaseObserver<List<OrderInfo>>() {

                    @Override
                    protected void onSuccess(InspectBaseResponse<List<OrderInfo>> response) {
                        if(presenter != null){
                            // Only an index above 1 counts as a later page, so 0 and negative
                            // values behave like a refresh.
                            if (index > 1){
                                presenter.onLoadMoreSystemListSuccess(response.getResult(), response.getCount());
                            }else{
                                presenter.onRefreshSystemListSuccess(response.getResult(), response.getCount());
                            }
                        }
                    }

                    @Override
                    protected void onErr(int err, String msg) {
                        if(presenter != null){
                            // Errors use the same split, so the presenter learns whether the first
                            // page or a later page failed.
                            if (index > 1){
                                presenter.onLoadMoreSystemListFailed(err, msg);
                            }else{
                                presenter.onRefreshSystemListFailed(err, msg);
                            }
                        }
                    }
                });
    }
}
