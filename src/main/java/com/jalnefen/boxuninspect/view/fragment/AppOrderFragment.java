/*
 * Lists order records page by page in a RecyclerView under a pull-to-refresh layout. It requests
 * pages from NewAppOrderPresent and takes the results through the NewAppOrderView callbacks. The
 * isQuery flag lets only one request run at a time: refresh, load-more and retry set it, and each
 * success or failure callback clears it. curPage is the next page to fetch; refresh sets it to 1
 * and empties mList, and successful pages append rows and advance it while the reported total
 * exceeds the rows held. An empty view built once holds a loading indicator, a message and an icon
 * that retries the last page after a failure or an empty result.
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
import com.jalnefen.boxuninspect.presenter.NewAppOrderPresent;
import com.jalnefen.boxuninspect.presenter.view.NewAppOrderView;
import com.jalnefen.boxuninspect.utils.ToastUtils;
import com.jalnefen.boxuninspect.view.activity.ImageActivity;
import com.jalnefen.boxuninspect.view.adapter.AppOrderDataAdapter;
import com.jalnefen.boxuninspect.view.refreshview.OnRefreshLoadmoreListener;
import com.jalnefen.boxuninspect.view.refreshview.RefreshLayout;
import com.jalnefen.boxuninspect.view.refreshview.SmartRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Its callbacks mirror the presenter's two request kinds. Refresh results may swap between the
 * loading indicator and the message box, while load-more results only append rows.
 */
public class AppOrderFragment extends BaseFragment implements OnRefreshLoadmoreListener, View.OnClickListener, NewAppOrderView {
    private NewAppOrderPresent present;
    @FindViewById(R.id.list_view)
    private RecyclerView list_view;
    @FindViewById(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    private AppOrderDataAdapter adapter;
    private AVLoadingIndicatorView loadingView;
    private View emptyIcon;
    private String defaultEmptyMsg;
    private TextView emptyMsgVew;
    private View emptyBox;
    private View emptyView;
    /**
     * The page number the next request uses. It starts at 1, is set back to 1 on refresh and grows
     * only after a page arrives with more rows still to come.
     */
    private int curPage = 1;
    /**
     * Set while a request is in flight, so that a second gesture or a retry cannot start an
     * overlapping one.
     */
    private boolean isQuery = false;
    /**
     * The adapter gets this same list, so appending to it and calling notifyDataSetChanged shows
     * the new rows.
     */
    private List<OrderInfo> mList = new ArrayList<>();
    /**
     * val is put under an empty-string argument key, which this class never reads.
     */
    public static AppOrderFragment newInstance(String val) {
        AppOrderFragment fragment = new AppOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("", val);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
    }

    private void initListView() {
        present=new NewAppOrderPresent(getActivity(),this);
        adapter = new AppOrderDataAdapter(getActivity(), mList);
        refresh_layout.setOnRefreshLoadmoreListener(this);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.check_list_empty_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        // Full-size layout params let the empty view cover the whole list area.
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
        // The initial load goes through onRefresh. isQuery is false at this point, so the request
        // is actually sent.
        onRefresh(refresh_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The listener is attached only when hideLoading was called with isLastFail true.
            case R.id.check_empty_icon://加载失败重新加载
                retryLoad();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // An overlapping pull only closes its own spinner and sends nothing.
        if (isQuery) {
            refreshlayout.finishLoadmore();
            return;
        }
        // The flag is set before the presenter call, so the request counts as running as soon as
        // it starts.
        isQuery = true;
        present.onGetAppOrderList(curPage);
        showLoading();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (isQuery) {
            refreshlayout.finishRefresh();
            return;
        }
        isQuery = true;
        // Clearing and redrawing before the request makes page 1 replace the old rows rather than
        // follow them.
        mList.clear();
        curPage = 1;
        adapter.notifyDataSetChanged();
        present.onGetAppOrderList(curPage);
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
     * emptyVisiable shows or hides the message box. A null or empty msg leaves the current text
     * alone. isLastFail decides whether the icon retries when tapped.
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
     * The retry fetches curPage without clearing the list or checking isQuery, so after a failed
     * first load it asks for page 1 again.
     */
    private void retryLoad() {
        isQuery = true;
        present.onGetAppOrderList(curPage);
        showLoading();
    }
    /**
     * Opens ImageActivity and passes the URL in the "urlImage" extra.
     */
    private void showImageActivity(String url){
        Intent intent=new Intent();
        intent.setClass(getActivity(),ImageActivity.class);
        intent.putExtra("urlImage",url);
        getActivity().startActivity(intent);
    }

    @Override
    public void onRefreshAppListSuccess(List<OrderInfo> data, long total) {
        isQuery = false;
        // Both spinners are stopped, since either gesture may have led to this result.
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadmore();
        ToastUtils.showToast(getActivity(),"加载成功");
        if (data != null) {
            mList.addAll(data);
            adapter.notifyDataSetChanged();
            // Example: total is 30 and the first page returns 10 rows, so curPage becomes 2 and
            // load-more stays available. When 30 rows are held, load-more is marked finished.
            if (total > mList.size()) {
                curPage++;
                refresh_layout.setLoadmoreFinished(false);
            }else{
                refresh_layout.setLoadmoreFinished(true);
            }
        }
        // An empty list after success shows the list-empty title, and the icon can be tapped to
        // try again.
        if(mList.size()==0){
            hideLoading(true, true, getString(R.string.list_empty_title));
        }else{
            hideLoading(false, false, null);
        }
    }

    @Override
    public void onRefreshAppListFailed(int code, String msg) {
        isQuery = false;
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadmore();
        ToastUtils.showToast(getActivity(),msg);
        // The failure message is shown in the empty view only when no rows are loaded. Otherwise
        // the existing rows stay and the indicator is hidden.
        if(mList.size()==0){
            hideLoading(true, true, msg);
        }else{
            hideLoading(false, false, null);
        }
    }

    @Override
    public void onLoadMoreAppListSuccess(List<OrderInfo> data, long total) {
        // No hideLoading call follows, so the empty view keeps whatever state it had.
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
    public void onLoadMoreAppListFailed(int code, String msg) {
        // curPage is not advanced, so the next load-more requests the same page again.
        isQuery = false;
        refresh_layout.finishLoadmore();
        ToastUtils.showToast(getActivity(),msg);
    }
}
