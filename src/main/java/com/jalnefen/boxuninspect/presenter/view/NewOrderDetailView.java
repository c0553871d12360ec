/*
 * Receives order detail entries as one list on success, or an error code and message.
 */
package com.jalnefen.boxuninspect.presenter.view;

import com.jalnefen.boxuninspect.model.entity.NewOrderDetail;

import java.util.List;

public interface NewOrderDetailView {
    void onFailed(int code, String msg);

    void onSuccess(List<NewOrderDetail> entity);
}
