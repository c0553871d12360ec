/*
 * Fetches one page of detail entries for the current user from the first host and forwards them to
 * a DetailPresent. The page index decides whether the result counts as a refresh or a load-more,
 * on both the success path and the error path.
 */
package com.jalnefen.boxuninspect.model;

import com.jalnefen.boxuninspect.http.BaseObserver;
import com.jalnefen.boxuninspect.http.response.BaseResponse;
import com.jalnefen.boxuninspect.model.api.DetailApi;
import com.jalnefen.boxuninspect.model.entity.DetailEntity;
import com.jalnefen.boxuninspect.model.entity.Me;
import com.jalnefen.boxuninspect.presenter.DetailPresent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DetailModel extends BaseModel<DetailApi> {
    private DetailPresent presenter;

    public DetailModel(Class<DetailApi> tClass, DetailPresent presenter) {
        super(tClass);
        this.presenter = presenter;
    }

    public void onDetail(int index, String type) {
        String userId = Me.info().id;
        // Network work runs on Schedulers.io, and callbacks are delivered on the Android main
        // thread.
        api.onDetail(userId, index, 20, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DetailEntity>() {
                    @Override
                    protected void onSuccess(BaseResponse<DetailEntity> response) {
                        if (presenter != null) {
                            // Index 1, or anything below 2, goes to the refresh callback; index 2
                            // or more goes to load-more.
                            if (index > 1)
                                presenter.onLoadMoreListSuccess(response.getResult());
                            else
                                presenter.onRefreshListSuccess(response.getResult());
                        }
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        // Failures use the same index split, so the presenter knows whether a
                        // refresh or a load-more failed.
                        if (presenter != null) {
                            if (index > 1)
                                presenter.onLoadMoreListFailed(code, message);
                            else
                                presenter.onRefreshListFailed(code, message);
                        }
                    }
                });
    }
}
