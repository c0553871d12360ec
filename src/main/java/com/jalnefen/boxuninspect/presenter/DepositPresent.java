/*
 * Passes the four string fields of a deposit request to a DepositModel built over DepositApi, then
 * relays the outcome to a DepositView. The model is created in the constructor and given this
 * presenter, so onDeposit can be called as soon as construction returns.
 */
package com.jalnefen.boxuninspect.presenter;

import android.content.Context;

import com.jalnefen.boxuninspect.model.DepositModel;
import com.jalnefen.boxuninspect.model.api.DepositApi;
import com.jalnefen.boxuninspect.presenter.view.DepositView;

public class DepositPresent extends BasePresenter {

    private DepositModel model;
    private DepositView view;

    public DepositPresent(Context context, DepositView view) {
        super(context);
        this.view = view;
        model = new DepositModel(DepositApi.class, this);
    }

    public void onDeposit(String amount, String payeeAccount, String payeeRealName, String remark) {
        model.onDeposit(amount, payeeAccount, payeeRealName, remark);
    }

    /**
     * Success carries no payload, and nothing reaches the view when it was constructed as null.
     */
    public void onSuccess() {
        if (view != null) {
            view.onSuccess();
        }
    }

    /**
     * errorCode and msg reach the view unchanged.
     */
    public void onFailed(int errorCode, String msg) {
        if (view != null) {
            view.onFailed(errorCode, msg);
        }
    }
}
