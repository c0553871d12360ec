package com.jalnefen.boxuninspect.view.refreshview;

/**
 * Called by SmartRefreshLayout: onRefresh for a pull down at the top of the list, onLoadmore for
 * a pull up at its end. The listener ends each with finishRefresh / finishLoadmore.
 */
public interface OnRefreshLoadmoreListener {

    void onRefresh(RefreshLayout refreshlayout);

    void onLoadmore(RefreshLayout refreshlayout);
}
