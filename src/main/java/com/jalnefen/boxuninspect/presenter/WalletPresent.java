/*
 * Requests a WalletEntity through a WalletModel built over WalletApi, and delivers it, or an error
 * code and message, to a WalletView.
 */
package com.jalnefen.boxuninspect.presenter;

import android.content.Context;

import com.jalnefen.boxuninspect.model.WalletModel;
import com.jalnefen.boxuninspect.model.api.WalletApi;
import com.jalnefen.boxuninspect.model.entity.WalletEntity;
import com.jalnefen.boxuninspect.presenter.view.WalletView;

public class WalletPresent extends BasePresenter {
    private WalletModel model;
    private WalletView view;

    public WalletPresent(Context context, WalletView view) {
        super(context);
        this.view = view;
        model = new WalletModel(WalletApi.class, this);
    }

    /**
     * No parameters are sent; the model receives only the call.
     */
    public void onWallet() {
        model.onWallet();
    }

    /**
     * Both callbacks do nothing when the presenter was built with a null view.
     */
    public void onSuccess(WalletEntity entity) {
        if (view != null) {
            view.onSuccess(entity);
        }
    }

    public void onFailed(int errorCode, String msg) {
        if (view != null) {
            view.onFailed(errorCode, msg);
        }
    }
}
