/*
 * Asks the server for the current app version record and passes it to an UpdatePresent. onUpdate
 * sends a fixed appType through api_new, performs the call on an IO thread and calls the presenter
 * back on the Android main thread. The presenter receives either the UpdateInfoEntity result or
 * the error code and message.
 */
package com.jalnefen.boxuninspect.model;

import com.jalnefen.boxuninspect.http.BaseObserver;
import com.jalnefen.boxuninspect.http.response.BaseResponse;
import com.jalnefen.boxuninspect.model.api.UpdateApi;
import com.jalnefen.boxuninspect.model.entity.UpdateInfoEntity;
import com.jalnefen.boxuninspect.presenter.UpdatePresent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpdateModel extends BaseModel<UpdateApi> {

    private UpdatePresent presenter;

    public UpdateModel(Class<UpdateApi> clazz, UpdatePresent presenter){
        super (clazz);
        this.presenter = presenter;
    }

    public void onUpdate(){
        // appType is always "androidpad-phone"; no user or station data is sent with this request.
        api_new.onUpdate("androidpad-phone")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UpdateInfoEntity>() {
                    @Override
                    protected void onSuccess(BaseResponse<UpdateInfoEntity> response) {
                        // A null presenter means the version result is simply discarded.
                        if(presenter != null){
                            presenter.onUpdateSuccess(response.getResult());
                        }
                    }

                    @Override
                    protected void onErr(int err, String msg) {
                        if(presenter != null){
                            presenter.onUpdateFailed(err, msg);
                        }
                    }
                });
    }
}
