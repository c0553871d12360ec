/*
 * Asks an UpdateModel built over UpdateApi for update information, and passes the resulting
 * UpdateInfoEntity, or an error code and message, to an UpdateView.
 */
package com.jalnefen.boxuninspect.presenter;

import android.content.Context;

import com.jalnefen.boxuninspect.model.UpdateModel;
import com.jalnefen.boxuninspect.model.api.UpdateApi;
import com.jalnefen.boxuninspect.model.entity.UpdateInfoEntity;
import com.jalnefen.boxuninspect.presenter.view.UpdateView;

public class UpdatePresent extends BasePresenter {
    private UpdateModel model;
    private UpdateView view;

    public UpdatePresent(Context context, UpdateView view) {
        super(context);
        this.view = view;
        model = new UpdateModel(UpdateApi.class, this);
    }

    /**
     * No arguments are passed, so the request carries no input from this presenter.
     */
    public void onUpdate() {
        model.onUpdate();
    }

    public void onUpdateSuccess(UpdateInfoEntity entity) {
        if (view != null) {
            view.onUpdateSuccess(entity);
        }
    }

    /**
     * The failure reaches the view with errorCode and msg unchanged.
     */
    public void onUpdateFailed(int errorCode, String msg) {
        if (view != null) {
            view.onUpdateFailed(errorCode, msg);
        }
    }
}
