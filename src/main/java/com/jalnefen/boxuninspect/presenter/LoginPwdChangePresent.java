/*
 * Submits an old and a new password to a LoginPwdChangeModel built over LoginPwdChangeApi, and
 * reports success, or an error code and message, to a LoginPwdChangeView.
 */
package com.jalnefen.boxuninspect.presenter;

import android.content.Context;

import com.jalnefen.boxuninspect.model.LoginPwdChangeModel;
import com.jalnefen.boxuninspect.model.api.LoginPwdChangeApi;
import com.jalnefen.boxuninspect.presenter.view.LoginPwdChangeView;

public class LoginPwdChangePresent extends BasePresenter {
    private LoginPwdChangeModel model;
    private LoginPwdChangeView view;

    public LoginPwdChangePresent(Context context, LoginPwdChangeView view) {
        super(context);
        this.view = view;
        model = new LoginPwdChangeModel(LoginPwdChangeApi.class, this);
    }

    /**
     * The two passwords are not compared here; both strings go to the model as given.
     */
    public void onChange(String oldPassword, String newPassword) {
        model.onChange(oldPassword, newPassword);
    }

    /**
     * Success carries no payload, so the view learns only that the change completed.
     */
    public void onChangeSuccess() {
        if (view != null) {
            view.onChangeSuccess();
        }
    }

    public void onChangeFailed(int errorCode, String msg) {
        if (view != null) {
            view.onChangeFailed(errorCode, msg);
        }
    }
}
