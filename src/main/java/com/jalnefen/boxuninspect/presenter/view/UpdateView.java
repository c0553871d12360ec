/*
 * Receives the result of an update check: the update info on success, or an error code and
 * message.
 */
package com.jalnefen.boxuninspect.presenter.view;

import com.jalnefen.boxuninspect.model.entity.UpdateInfoEntity;

public interface UpdateView {
    void onUpdateSuccess(UpdateInfoEntity updateInfo);
    void onUpdateFailed(int code, String msg);
}
