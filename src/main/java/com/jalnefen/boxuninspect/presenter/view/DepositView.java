/*
 * Receives the outcome of a deposit: success, or failure with a code and message.
 */
package com.jalnefen.boxuninspect.presenter.view;

public interface DepositView {
    void onSuccess();

    void onFailed(int code, String msg);
}
