/*
 * Receives detail-list results, split into refresh and load-more outcomes; each succeeds with a
 * DetailEntity or fails with a code and message.
 */
package com.jalnefen.boxuninspect.presenter.view;

import com.jalnefen.boxuninspect.model.entity.DetailEntity;

public interface DetailView {
    void onRefreshListFailed(int code, String msg);

    void onRefreshListSuccess(DetailEntity detailEntity);

    void onLoadMoreListFailed(int code, String msg);

    void onLoadMoreListSuccess(DetailEntity detailEntity);
}
