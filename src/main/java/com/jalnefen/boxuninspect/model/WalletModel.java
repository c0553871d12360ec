/*
 * Loads the wallet balance of the logged-in user and reports it to a WalletPresent. onWallet reads
 * the id from Me.info() and sends it through api. The request runs on an IO thread, and onSuccess
 * or onFailed is called on the Android main thread. A null presenter drops the result.
 */
package com.jalnefen.boxuninspect.model;

import com.jalnefen.boxuninspect.http.BaseObserver;
import com.jalnefen.boxuninspect.http.response.BaseResponse;
import com.jalnefen.boxuninspect.model.api.WalletApi;
import com.jalnefen.boxuninspect.model.entity.Me;
import com.jalnefen.boxuninspect.model.entity.WalletEntity;
import com.jalnefen.boxuninspect.presenter.WalletPresent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WalletModel extends BaseModel<WalletApi> {

    private WalletPresent presenter;

    public WalletModel(Class<WalletApi> clazz, WalletPresent presenter){
        super (clazz);
        this.presenter = presenter;
    }

    public void onWallet(){

        // Read at call time, not at construction, so the request uses whichever user Me.info()
        // holds when onWallet runs.
        String userId = Me.info().id;
        api.onGetWallet(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<WalletEntity>() {
                    @Override
                    protected void onSuccess(BaseResponse<WalletEntity> response) {
                        if(presenter != null){
                            presenter.onSuccess(response.getResult());
                        }
                    }

                    @Override
                    protected void onErr(int err, String msg) {
                        // The error code and message are passed through unchanged for the
                        // presenter to show or handle.
                        if(presenter != null){
                            presenter.onFailed(err, msg);
                        }
                    }
                });
    }
}
