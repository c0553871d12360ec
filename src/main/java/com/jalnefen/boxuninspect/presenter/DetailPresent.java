/*
 * Requests a detail list through a DetailModel built over DetailApi, keyed by an index and a type
 * string, and relays each result to a DetailView. Refresh and load-more outcomes arrive on
 * separate callback pairs. Each success pair carries a DetailEntity, and each failure pair carries
 * an error code and a message.
 */
package com.jalnefen.boxuninspect.presenter;

import android.content.Context;

import com.jalnefen.boxuninspect.model.DetailModel;
import com.jalnefen.boxuninspect.model.api.DetailApi;
import com.jalnefen.boxuninspect.model.entity.DetailEntity;
import com.jalnefen.boxuninspect.presenter.view.DetailView;

public class DetailPresent extends BasePresenter {
    private DetailModel model;
    private DetailView view;

    public DetailPresent(Context context, DetailView view) {
        super(context);
        this.view = view;
        model = new DetailModel(DetailApi.class, this);
    }

    /**
     * index is passed to the model unchanged; the presenter does not read it.
     */
    public void onDetail(int index, String type) {
        model.onDetail(index, type);
    }

    /**
     * Each callback checks view for null because the constructor stores whatever view it receives,
     * including null.
     */
    public void onRefreshListSuccess(DetailEntity entity) {
        if (view != null) {
            view.onRefreshListSuccess(entity);
        }
    }

    public void onRefreshListFailed(int errorCode, String msg) {
        if (view != null) {
            view.onRefreshListFailed(errorCode, msg);
        }
    }

    public void onLoadMoreListSuccess(DetailEntity entity) {
        if (view != null) {
            view.onLoadMoreListSuccess(entity);
        }
    }

    public void onLoadMoreListFailed(int errorCode, String msg) {
        if (view != null) {
            view.onLoadMoreListFailed(errorCode, msg);
        }
    }

}
