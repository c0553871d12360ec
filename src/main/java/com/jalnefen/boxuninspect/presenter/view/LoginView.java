/*
 * Receives the outcome of a login: the user info on success, or a failure code and message.
 */
package com.jalnefen.boxuninspect.presenter.view;

import com.jalnefen.boxuninspect.model.entity.UserInfoEntity;

public interface LoginView {

    void onLoginFailed(int code, String msg);

    void onLoginSuccess(UserInfoEntity userInfo);
}
