/*
 * Shows OrderInfo records page by page in a RecyclerView inside a SmartRefreshLayout, fetching
 * each page through NewRefundOrderPresent. After the view is created, initListView builds the
 * presenter and adapter around mList, prepares the empty view, and calls onRefresh for page 1.
 * Pull gestures call onRefresh or onLoadmore, which set isQuery and request curPage. The presenter
 * answers through one of four callbacks, which clear isQuery, stop the refresh indicators, append
 * rows and advance curPage. When the list stays empty, the empty view shows a message and a retry
 * icon.
 */
package com.jalnefen.boxuninspect.view.fragment;

import android.content.Intent;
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
import com.jalnefen.boxuninspect.presenter.NewRefundOrderPresent;
import com.jalnefen.boxuninspect.presenter.view.NewRefundOrderView;
import com.jalnefen.boxuninspect.utils.ToastUtils;
import com.jalnefen.boxuninspect.view.activity.ImageActivity;
import com.jalnefen.boxuninspect.view.adapter.RefundOrderDataAdapter;
import com.jalnefen.boxuninspect.view.refreshview.OnRefreshLoadmoreListener;
import com.jalnefen.boxuninspect.view.refreshview.RefreshLayout;
import com.jalnefen.boxuninspect.view.refreshview.SmartRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, the refresh layout's gesture listener and the click handler for
 * the retry icon.
 */
public class RefundOrderFragment extends BaseFragment implements OnRefreshLoadmoreListener, View.OnClickListener, NewRefundOrderView {
    private NewRefundOrderPresent present;

    /**
     * initListView dereferences both annotated views, so they must already be bound when
     * onViewCreated runs.
     */
    @FindViewById(R.id.list_view)
    private RecyclerView list_view;
    @FindViewById(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    private RefundOrderDataAdapter adapter;
    /**
     * Next page to request, starting at 1. onRefresh resets it, and it advances only after a
     * success in which recordCount still exceeds the loaded size, so a failed page is asked for
     * again.
     */
    private int curPage = 1;
    /**
     * True while a request is pending. Both gestures return early while it is set, and every
     * result callback clears it.
     */
    private boolean isQuery = false;
    private List<OrderInfo> mList = new ArrayList<>();

    /**
     * Given to the adapter as its empty view. It holds both the loading indicator and the empty
     * box with its message and retry icon.
     */
    private View emptyView;
    private String defaultEmptyMsg;
    private View emptyBox;
    private View emptyIcon;
    private TextView emptyMsgVew;
    private AVLoadingIndicatorView loadingView;

    public static RefundOrderFragment newInstance(String param1) {
        RefundOrderFragment fragment = new RefundOrderFragment();
        Bundle args = new Bundle();
        args.putString("", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_refund_order, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
    }

    private void initListView() {
        present = new NewRefundOrderPresent(getActivity(), this);
        adapter = new RefundOrderDataAdapter(getActivity(), mList);
        //绑定刷新加载事件
        refresh_layout.setOnRefreshLoadmoreListener(this);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.check_list_empty_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        // MATCH_PARENT so the empty view fills the RecyclerView instead of wrapping its content.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        loadingView = emptyView.findViewById(R.id.check_loading_view);
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.black));
        loadingView.smoothToShow();
        list_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setEmptyView(emptyView);
        list_view.setAdapter(adapter);
        // isQuery is still false at this point, so this passes the guard and requests page 1.
        onRefresh(refresh_layout);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check_empty_icon) {
            retryLoad();
        }
    }

    /**
     * A gesture made during a pending request is closed at once rather than starting a second
     * request for the same page.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishLoadmore();
            return;
        }
        isQuery = true;
        present.onGetRefundOrderList(curPage);
        showLoading();
    }

    /**
     * Clears the rows and notifies the adapter before asking for page 1, so old data is gone while
     * the new first page loads.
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
        present.onGetRefundOrderList(curPage);
        showLoading();
    }

    /**
     * The box becomes INVISIBLE rather than GONE, so it keeps its space while the indicator shows.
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
     * A null or empty msg keeps the previous text. The retry listener is attached only when
     * isNeedRetry is true, and removed otherwise.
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
     * Asks again for curPage, which a failure leaves unchanged. Unlike onRefresh, it keeps the
     * rows and skips the isQuery guard.
     */
    private void retryLoad() {
        isQuery = true;
        present.onGetRefundOrderList(curPage);
        showLoading();
    }

    /**
     * getActivity must be non-null here, so the fragment has to be attached.
     */
    private void  showImageActivity(String url){
        Intent intent = new Intent();
        intent.setClass(getActivity(), ImageActivity.class);
        intent.putExtra("urlImage", url);
        getActivity().startActivity(intent);
    }

    /**
     * Example with recordCount 25 and 10 rows per response: sizes go 10, 20, 25 and curPage goes 1
     * to 2 to 3. At 25, load-more is then marked finished.
     */
    @Override
    public void onRefreshRefundListSuccess(List<OrderInfo> data, long recordCount) {
        isQuery = false;
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadmore();
        ToastUtils.showToast(getActivity(), "加载成功");
        // Null data leaves the rows and the load-more state as they were, but the empty check
        // below still runs.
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
        if (mList.size() == 0) {
            hideLoading(true, true, getString(R.string.list_empty_title));
        } else {
            hideLoading(false, false, null);
        }
    }

    /**
     * Existing rows are kept on failure. Only an empty list shows errorMsg in the box, with retry
     * enabled.
     */
    @Override
    public void onRefreshRefundListFailed(int error, String errorMsg) {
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

    @Override
    public void onLoadMoreRefundListSuccess(List<OrderInfo> data, long recordCount) {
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
     * curPage is not advanced, so the next load-more requests the same page.
     */
    @Override
    public void onLoadMoreRefundListFailed(int error, String errorMsg) {
        isQuery = false;
        refresh_layout.finishLoadmore();
        ToastUtils.showToast(getActivity(), errorMsg);
    }
}
