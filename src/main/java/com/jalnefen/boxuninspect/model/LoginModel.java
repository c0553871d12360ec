/*
 * Sends the user name and password to the first host's login endpoint. It hands the resulting
 * UserInfoEntity, or the error code and message, to a LoginPresent. The request runs on an IO
 * thread, and the callbacks arrive on the Android main thread.
 */
package com.jalnefen.boxuninspect.model;

import com.jalnefen.boxuninspect.http.BaseObserver;
import com.jalnefen.boxuninspect.http.response.BaseResponse;
import com.jalnefen.boxuninspect.model.api.LoginApi;
import com.jalnefen.boxuninspect.model.entity.UserInfoEntity;
import com.jalnefen.boxuninspect.presenter.LoginPresent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginModel extends BaseModel<LoginApi> {
    private LoginPresent presenter;

    public LoginModel(Class<LoginApi> tClass, LoginPresent presenter) {
        super(tClass);
        this.presenter = presenter;
    }

    public void onLogin(String name, String pwd) {
        api.onLogin(name, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfoEntity>() {
                    @Override
                    protected void onSuccess(BaseResponse<UserInfoEntity> response) {
                        // A null presenter is tolerated, and the result is then discarded.
                        if (presenter != null)
                            presenter.onLoginSuccess(response.getResult());
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        // The error code and message come straight from BaseObserver's onErr.
                        if (presenter != null)
                            presenter.onLoginFailed(code, message);
                    }
                });
    }

}
