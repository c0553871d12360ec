/*
 * Receives wallet data on success, or an error code and message on failure.
 */
package com.jalnefen.boxuninspect.presenter.view;

import com.jalnefen.boxuninspect.model.entity.WalletEntity;

public interface WalletView {
    void onSuccess(WalletEntity walletEntity);
    void onFailed(int code, String msg);
}
