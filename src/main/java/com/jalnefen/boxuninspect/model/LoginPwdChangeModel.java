/*
 * Asks the first host to change the password of the user whose id is in Me.info(), passing the old
 * and new password. It reports only success or failure to a LoginPwdChangePresent. Work runs on an
 * IO thread, and callbacks run on the Android main thread.
 */
package com.jalnefen.boxuninspect.model;

import com.jalnefen.boxuninspect.http.BaseObserver;
import com.jalnefen.boxuninspect.http.response.BaseResponse;
import com.jalnefen.boxuninspect.model.api.LoginPwdChangeApi;
import com.jalnefen.boxuninspect.model.entity.BaseEntity;
import com.jalnefen.boxuninspect.model.entity.Me;
import com.jalnefen.boxuninspect.presenter.LoginPwdChangePresent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginPwdChangeModel extends BaseModel<LoginPwdChangeApi> {
    private LoginPwdChangePresent presenter;

    public LoginPwdChangeModel(Class<LoginPwdChangeApi> tClass, LoginPwdChangePresent presenter) {
        super(tClass);
        this.presenter = presenter;
    }

    public void onChange(String oldPwd, String newPwd) {
        // The user id is read when onChange is called, so it follows whatever Me.info() holds at
        // that moment.
        String userId = Me.info().id;
        api.onChangePwd(userId, oldPwd, newPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseEntity>() {
                    @Override
                    protected void onSuccess(BaseResponse<BaseEntity> response) {
                        // The response body is ignored; the presenter only learns that the change
                        // went through.
                        if (presenter != null)
                            presenter.onChangeSuccess();
                    }

                    @Override
                    protected void onErr(int code, String message) {
                        if (presenter != null)
                            presenter.onChangeFailed(code, message);
                    }
                });
    }

}
