/*
 * Requests pages of orders for the current user from the station host and hands each page, with
 * the count from the response, to a NewAppOrderPresent. The station URL from Me.info() is fixed
 * when the model is built; an empty one falls back to the base class's default host. Refresh and
 * load-more callbacks are chosen by page index, for results and errors alike.
 */
package com.jalnefen.boxuninspect.model;

import com.jalnefen.boxuninspect.http.Http;
import com.jalnefen.boxuninspect.http.InspectBaseObserver;
import com.jalnefen.boxuninspect.http.response.InspectBaseResponse;
import com.jalnefen.boxuninspect.model.api.NewAppOrderApi;
import com.jalnefen.boxuninspect.model.entity.Me;
import com.jalnefen.boxuninspect.model.entity.OrderInfo;
import com.jalnefen.boxuninspect.presenter.NewAppOrderPresent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NewAppOrderModel  extends BaseInspectModel<NewAppOrderApi>{
    private NewAppOrderPresent presenter;

    public NewAppOrderModel(Class<NewAppOrderApi> tClass, NewAppOrderPresent presenter) {
        // The URL passed here decides the host for every later call made by this instance.
        super(tClass, Me.info().stationUrl);
        this.presenter = presenter;
    }

    public void onGetAppOrderList(final int index) {
        String userId = Me.info().id;
        // Index, page size, user id and the fixed status 1 are all converted to strings before
        // being sent.
        String pageIndex = String.valueOf(index);//当前第几页
        String pageSize = String.valueOf(Http.PAGE_SIZE);//每页加载条数
        String OrderStatus = String.valueOf(1);//订单状态
        String incomeApproachPad = "0";
        api_offline.onGetAppOrder("", "", pageIndex, pageSize, userId, OrderStatus, incomeApproachPad)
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
                        if (presenter != null) {
                            // Index 1, or anything below 2, means a refresh; index 2 or more
                            // appends a further page. Both callbacks get the result list and
                            // response.getCount().
                            if (index > 1)
                                presenter.onLoadMoreAppListSuccess(response.getResult(),response.getCount());
                            else
                                presenter.onRefreshAppListSuccess(response.getResult(),response.getCount());
                        }
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null) {
                            // The same index rule routes failures, so the presenter can tell which
                            // kind of load failed.
                            if (index > 1)
                                presenter.onLoadMoreAppListFailed(code, message);
                            else
                                presenter.onRefreshAppListFailed(code, message);
                        }
                    }
                });
    }
}
