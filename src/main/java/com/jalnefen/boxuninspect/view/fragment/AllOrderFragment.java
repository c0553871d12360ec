/*
 * Shows paged order records in a RecyclerView inside a pull-to-refresh layout. It asks
 * NewAllOrderPresent for pages and gets results back through the NewAllOrderView callbacks.
 * isQuery is the one in-flight flag: refresh, load-more and retry set it, every result callback
 * clears it, and a gesture that arrives while it is set is simply finished. curPage holds the next
 * page to request: refresh sets it to 1 and clears mList, and each successful page appends its
 * rows. A single inflated empty view holds the loading indicator, a message and an icon that
 * retries after a failure or an empty result.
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
import com.jalnefen.boxuninspect.presenter.NewAllOrderPresent;
import com.jalnefen.boxuninspect.presenter.view.NewAllOrderView;
import com.jalnefen.boxuninspect.utils.ToastUtils;
import com.jalnefen.boxuninspect.view.adapter.AllOrderDataAdapter;
import com.jalnefen.boxuninspect.view.refreshview.OnRefreshLoadmoreListener;
import com.jalnefen.boxuninspect.view.refreshview.RefreshLayout;
import com.jalnefen.boxuninspect.view.refreshview.SmartRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有巡检记录
 */
public class AllOrderFragment extends BaseFragment implements OnRefreshLoadmoreListener, View.OnClickListener, NewAllOrderView {
    private NewAllOrderPresent present;
    @FindViewById(R.id.list_view)
    private RecyclerView list_view;
    @FindViewById(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    private AllOrderDataAdapter adapter;
    private AVLoadingIndicatorView loadingView;
    private View emptyIcon;
    private String defaultEmptyMsg;
    private TextView emptyMsgVew;
    private View emptyBox;
    private View emptyView;
    /**
     * The next page to request. Refresh sets it back to 1, and it moves forward only when a page
     * arrives and total is still larger than the loaded count.
     */
    private int curPage = 1;
    /**
     * True while a request is outstanding, so that refresh, load-more and retry never overlap.
     */
    private boolean isQuery = false;
    /**
     * The same list object is given to the adapter, so changing it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<OrderInfo> mList = new ArrayList<>();
    /**
     * The argument is stored under an empty-string key. Nothing shown in this class reads it back.
     */
    public static AllOrderFragment newInstance(String val) {
        AllOrderFragment fragment = new AllOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("", val);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
    }

    private void initListView() {
        present=new NewAllOrderPresent(getActivity(),this);
        adapter = new AllOrderDataAdapter(getActivity(), mList);
        refresh_layout.setOnRefreshLoadmoreListener(this);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.check_list_empty_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        // MATCH_PARENT on both sides lets the empty view fill the list area instead of wrapping
        // its content.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        loadingView = emptyView.findViewById(R.id.check_loading_view);
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.black));
        loadingView.smoothToShow();
        list_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setEmptyView(emptyView);
        list_view.setAdapter(adapter);
        // The first page loads at once through the normal refresh path; isQuery is still false
        // here, so the guard lets it through.
        onRefresh(refresh_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The icon has this listener only after hideLoading ran with isLastFail true.
            case R.id.check_empty_icon://加载失败重新加载
                retryLoad();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // If a request is already running, only the gesture's spinner is closed and no second
        // request is queued.
        if (isQuery) {
            refreshlayout.finishLoadmore();
            return;
        }
        // curPage already points past the last loaded page, because the previous success moved it
        // forward.
        present.onGetAllOrderList(curPage);
        isQuery = true;
        showLoading();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishRefresh();
            return;
        }
        isQuery = true;
        // The list is cleared and redrawn before the request, so page 1 replaces the old rows
        // instead of being appended to them.
        mList.clear();
        curPage = 1;
        adapter.notifyDataSetChanged();
        present.onGetAllOrderList(curPage);
        showLoading();
    }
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
     * emptyVisiable toggles the message box. msg replaces the text only when it is non-empty, so
     * passing null keeps the previous text. isLastFail decides whether tapping the icon retries.
     */
    private void hideLoading(boolean emptyVisiable, boolean isLastFail, String msg) {
        if (emptyVisiable) {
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
        if (isLastFail) {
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
     * The retry asks for curPage again, so after a failed first load it fetches page 1. Unlike
     * onRefresh it neither clears the list nor checks isQuery.
     */
    private void retryLoad() {
        isQuery = true;
        present.onGetAllOrderList(curPage);
        showLoading();
    }
    @Override
    public void onRefreshAllListSuccess(List<OrderInfo> data, long total) {
        isQuery = false;
        // Both spinners are stopped, whichever gesture started the request.
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadmore();
        ToastUtils.showToast(getActivity(),"加载成功");
        if (data != null) {
            mList.addAll(data);
            adapter.notifyDataSetChanged();
            // Example: total is 25 and page 1 brings 10 rows, so 25 > 10, curPage becomes 2 and
            // load-more stays on. Once 25 rows are held, load-more is marked finished.
            if (total > mList.size()) {
                curPage++;
                refresh_layout.setLoadmoreFinished(false);
            }else{
                refresh_layout.setLoadmoreFinished(true);
            }
        }
        // An empty result shows the list-empty title and makes the icon tappable for a retry.
        if(mList.size()==0){
            hideLoading(true, true, getString(R.string.list_empty_title));
        }else{
            hideLoading(false, false, null);
        }
    }

    @Override
    public void onRefreshAllListFailed(int code, String msg) {
        isQuery = false;
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadmore();
        ToastUtils.showToast(getActivity(),msg);
        // The error text appears only when nothing is loaded. Rows already shown are kept and only
        // the indicator is hidden.
        if(mList.size()==0){
            hideLoading(true, true, msg);
        }else{
            hideLoading(false, false, null);
        }
    }

    @Override
    public void onLoadMoreAllListSuccess(List<OrderInfo> data, long total) {
        // hideLoading is not called here, so the empty view's state stays as it was.
        isQuery = false;
        refresh_layout.finishLoadmore();
        ToastUtils.showToast(getActivity(),"加载成功");
        if (data != null) {
            mList.addAll(data);
            adapter.notifyDataSetChanged();
            if (total > mList.size()) {
                curPage++;
                refresh_layout.setLoadmoreFinished(false);
            }else{
                refresh_layout.setLoadmoreFinished(true);
            }
        }

    }

    @Override
    public void onLoadMoreAllListFailed(int code, String msg) {
        // curPage is left unchanged, so the next load-more asks for the same page again.
        isQuery = false;
        refresh_layout.finishLoadmore();
        ToastUtils.showToast(getActivity(),msg);
    }
}
