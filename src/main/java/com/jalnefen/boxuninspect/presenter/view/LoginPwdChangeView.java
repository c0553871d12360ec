/*
 * Receives the outcome of a login password change: success, or failure with a code and message.
 */
package com.jalnefen.boxuninspect.presenter.view;

public interface LoginPwdChangeView {
    void onChangeFailed(int code, String msg);

    void onChangeSuccess();
}
