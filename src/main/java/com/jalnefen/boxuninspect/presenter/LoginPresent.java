/*
 * Sends a user name and password to a LoginModel built over LoginApi and returns the result to a
 * LoginView: a UserInfoEntity on success, or an error code and message on failure.
 */
package com.jalnefen.boxuninspect.presenter;

import android.content.Context;

import com.jalnefen.boxuninspect.model.LoginModel;
import com.jalnefen.boxuninspect.model.api.LoginApi;
import com.jalnefen.boxuninspect.model.entity.UserInfoEntity;
import com.jalnefen.boxuninspect.presenter.view.LoginView;

public class LoginPresent extends BasePresenter {
    private LoginModel model;
    private LoginView view;

    public LoginPresent(Context context, LoginView view){
        super(context);
        this.view = view;
        model = new LoginModel(LoginApi.class, this);
    }

    /**
     * Credentials are passed on without trimming or empty checks.
     */
    public void onLogin(String userName, String userPass) {
        model.onLogin(userName, userPass);
    }

    public void onLoginSuccess(UserInfoEntity infoEntity) {
        if(view != null) {
            view.onLoginSuccess(infoEntity);
        }
    }

    /**
     * The failure is dropped silently when no view was supplied.
     */
    public void onLoginFailed(int errorCode, String msg) {
        if(view != null){
            view.onLoginFailed(errorCode, msg);
        }
    }
}
