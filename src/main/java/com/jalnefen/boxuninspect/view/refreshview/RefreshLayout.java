package com.jalnefen.boxuninspect.view.refreshview;

/**
 * What a refresh / load-more listener may tell the layout that called it.
 */
public interface RefreshLayout {

    /**
     * Ends the running refresh; the next pull down can refresh again.
     */
    void finishRefresh();

    /**
     * Ends the running load-more; the next pull up can load again.
     */
    void finishLoadmore();

    /**
     * true: no more data, pulling up no longer calls onLoadmore; false: it does again.
     */
    void setLoadmoreFinished(boolean finished);
}
