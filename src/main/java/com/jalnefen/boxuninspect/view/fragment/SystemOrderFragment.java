/*
 * Lists OrderInfo records page by page in a RecyclerView inside a SmartRefreshLayout, with
 * NewSystemOrderPresent fetching each page. Once the view exists, initListView creates the
 * presenter and an adapter over mList, sets up the empty view, and calls onRefresh to load page 1.
 * onRefresh and onLoadmore mark isQuery and request curPage. The presenter then reports through
 * four callbacks, which clear the flag, end the indicators and append to mList. An empty list ends
 * in a message and a retry icon inside the empty view.
 */
package com.jalnefen.boxuninspect.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnefen.boxuninspect.R;
import com.jalnefen.boxuninspect.core.app.BaseFragment;
import com.jalnefen.boxuninspect.core.viewinject.FindViewById;
import com.jalnefen.boxuninspect.model.entity.OrderInfo;
import com.jalnefen.boxuninspect.presenter.NewSystemOrderPresent;
import com.jalnefen.boxuninspect.presenter.view.NewSystemOrderView;
import com.jalnefen.boxuninspect.utils.ToastUtils;
import com.jalnefen.boxuninspect.view.adapter.SystemOrderDataAdapter;
import com.jalnefen.boxuninspect.view.refreshview.OnRefreshLoadmoreListener;
import com.jalnefen.boxuninspect.view.refreshview.RefreshLayout;
import com.jalnefen.boxuninspect.view.refreshview.SmartRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for refresh and load-more gestures, handles retry clicks, and receives the presenter's
 * results.
 */
public class SystemOrderFragment extends BaseFragment implements OnRefreshLoadmoreListener, View.OnClickListener, NewSystemOrderView {

    private NewSystemOrderPresent present;


    /**
     * These annotated views are used by initListView, so they must already be bound before
     * onViewCreated calls it.
     */
    @FindViewById(R.id.list_view)
    private RecyclerView list_view;
    @FindViewById(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    private SystemOrderDataAdapter adapter;
    /**
     * Page number sent with the next request, starting at 1. Reset on refresh, it grows only when
     * a success leaves recordCount above the number of loaded rows.
     */
    private int curPage = 1;
    /**
     * Guards against overlapping requests. It is set before each request and cleared in all four
     * result callbacks.
     */
    private boolean isQuery = false;
    private List<OrderInfo> mList = new ArrayList<>();

    /**
     * Handed to the adapter as its empty view. It contains the loading indicator plus the empty
     * box, its message and the retry icon.
     */
    private View emptyView;
    private String defaultEmptyMsg;
    private View emptyBox;
    private View emptyIcon;
    private TextView emptyMsgVew;
    private AVLoadingIndicatorView loadingView;

    public static SystemOrderFragment newInstance(String param1) {
        SystemOrderFragment fragment = new SystemOrderFragment();
        Bundle args = new Bundle();
        args.putString("", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_system_order, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
    }

    private void initListView() {
        present = new NewSystemOrderPresent(getActivity(), this);
        adapter = new SystemOrderDataAdapter(getActivity(), mList);
        //绑定刷新加载事件
        refresh_layout.setOnRefreshLoadmoreListener(this);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.check_list_empty_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        // Full-size params make the empty view cover the whole list area.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        loadingView = emptyView.findViewById(R.id.check_loading_view);
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.black));
        loadingView.smoothToShow();
        list_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setEmptyView(emptyView);
        list_view.setAdapter(adapter);
        // Runs the first load through the normal refresh path, since isQuery starts false.
        onRefresh(refresh_layout);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check_empty_icon) {
            retryLoad();
        }
    }

    /**
     * If a request is already pending, the gesture is finished immediately and no new request is
     * made.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishLoadmore();
            return;
        }
        isQuery = true;
        present.onGetSystemOrderList(curPage);
        showLoading();
    }

    /**
     * Drops the old rows and redraws before requesting page 1, so stale data is not shown
     * alongside the new page.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishRefresh();
            return;
        }
        isQuery = true;
        mList.clear();
        curPage = 1;
        adapter.notifyDataSetChanged();
        present.onGetSystemOrderList(curPage);
        showLoading();
    }

    /**
     * INVISIBLE keeps the empty box's space in the layout while the loading indicator is shown.
     */
    private void showLoading() {
        if (emptyBox.getVisibility() == View.VISIBLE) {
            emptyBox.setVisibility(View.INVISIBLE);
        }
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loadingView.smoothToShow();
    }

    /**
     * The message is replaced only by non-empty text. The retry icon gets this fragment as its
     * listener only when isNeedRetry is true, and loses it otherwise.
     */
    private void hideLoading(boolean isNeedShowEmpty, boolean isNeedRetry, String msg) {
        if (isNeedShowEmpty) {
            if (emptyBox.getVisibility() != View.VISIBLE) {
                emptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyBox.getVisibility() == View.VISIBLE) {
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            emptyMsgVew.setText(msg);
        }

        if (isNeedRetry) {
            emptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
        }

        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        loadingView.hide();
    }


    /**
     * Re-sends the same curPage without clearing the rows and without checking isQuery.
     */
    private void retryLoad() {
        isQuery = true;
        present.onGetSystemOrderList(curPage);
        showLoading();
    }

    /**
     * Example with recordCount 12 and rows arriving 5 at a time: after the first response 12 > 5,
     * so curPage becomes 2. At 12 rows, load-more is marked finished.
     */
    @Override
    public void onRefreshSystemListSuccess(List<OrderInfo> data, long recordCount) {
        isQuery = false;
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadmore();
        ToastUtils.showToast(getActivity(), "加载成功");
        if (data != null) {
            mList.addAll(data);
            adapter.notifyDataSetChanged();
            if (recordCount > mList.size()) {
                curPage++;
                refresh_layout.setLoadmoreFinished(false);
            } else {
                refresh_layout.setLoadmoreFinished(true);
            }
        }
        // An empty result shows list_empty_title in the box and lets the icon retry.
        if (mList.size() == 0) {
            hideLoading(true, true, getString(R.string.list_empty_title));
        } else {
            hideLoading(false, false, null);
        }
    }

    /**
     * Keeps any loaded rows. Only when none exist does errorMsg appear in the empty box, with
     * retry enabled.
     */
    @Override
    public void onRefreshSystemListFailed(int error, String errorMsg) {
        isQuery = false;
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadmore();
        ToastUtils.showToast(getActivity(), errorMsg);
        if (mList.size() == 0) {
            hideLoading(true, true, errorMsg);
        } else {
            hideLoading(false, false, null);
        }
    }

    /**
     * Uses the same paging rule as a refresh success, but does not touch the empty box.
     */
    @Override
    public void onLoadMoreSystemListSuccess(List<OrderInfo> data, long recordCount) {
        isQuery = false;
        refresh_layout.finishLoadmore();
        ToastUtils.showToast(getActivity(), "加载成功");
        if (data != null) {
            mList.addAll(data);
            adapter.notifyDataSetChanged();
            if (recordCount > mList.size()) {
                curPage++;
                refresh_layout.setLoadmoreFinished(false);
            } else {
                refresh_layout.setLoadmoreFinished(true);
            }
        }
    }

    /**
     * Leaves curPage as it was, so another load-more repeats this page.
     */
    @Override
    public void onLoadMoreSystemListFailed(int error, String errorMsg) {
        isQuery = false;
        refresh_layout.finishLoadmore();
        ToastUtils.showToast(getActivity(), errorMsg);
    }
}
