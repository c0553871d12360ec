/*
 * Shows a paged list of inspection event records fetched through DetailPresent, with
 * pull-to-refresh and load-more on a SmartRefreshLayout. Each gesture asks the presenter for page
 * curPage, and the presenter answers through the DetailView callbacks, which append to mList, move
 * curPage on while the reported total exceeds what is loaded, and switch load-more on or off.
 * isQuery is set before every request and cleared in every callback, so a gesture that arrives
 * meanwhile only ends its animation. An empty view inside the adapter shows a spinner during a
 * request, then a message whose icon can act as a retry button.
 */
package com.jalnefen.boxuninspect.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnefen.boxuninspect.R;
import com.jalnefen.boxuninspect.core.app.BaseActivity;
import com.jalnefen.boxuninspect.core.viewinject.FindViewById;
import com.jalnefen.boxuninspect.core.viewinject.ViewInjecter;
import com.jalnefen.boxuninspect.model.entity.DetailEntity;
import com.jalnefen.boxuninspect.model.entity.DetailInfoEntity;
import com.jalnefen.boxuninspect.presenter.DetailPresent;
import com.jalnefen.boxuninspect.presenter.view.DetailView;
import com.jalnefen.boxuninspect.utils.ToastUtils;
import com.jalnefen.boxuninspect.view.adapter.DetailDataAdapter;
import com.jalnefen.boxuninspect.view.refreshview.OnRefreshLoadmoreListener;
import com.jalnefen.boxuninspect.view.refreshview.RefreshLayout;
import com.jalnefen.boxuninspect.view.refreshview.SmartRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseActivity implements OnRefreshLoadmoreListener, DetailView, View.OnClickListener {
    @FindViewById(R.id.list_view)
    private RecyclerView list_view; // 巡检事件列表
    @FindViewById(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout; // 刷新组件

    private DetailDataAdapter adapter; // 巡检事件列表适配器
    /**
     * The adapter is built on this same list, so each change is followed by notifyDataSetChanged;
     * only onRefresh clears it and only the success callbacks grow it.
     */
    private List<DetailInfoEntity> mList = new ArrayList<>(); // 巡检事件列表数据集
    private DetailPresent present; // 巡检事件 present 方法实现类

    /**
     * showLoading and hideLoading switch between the parts of this view: emptyBox holds the
     * message, emptyIcon is the retry target and loadingView is the spinner.
     */
    private View emptyView;
    private TextView emptyMsgVew;
    private View emptyIcon;
    private View emptyBox;
    private AVLoadingIndicatorView loadingView;

    /**
     * Set once from resources; a later message passed to hideLoading replaces the text, and
     * nothing puts this default back.
     */
    private String defaultEmptyMsg;
    /**
     * 页码
     */
    private int curPage = 1;


    /**
     * True from the moment a request is sent until one of the four result callbacks runs; while
     * true, onRefresh and onLoadmore send nothing.
     */
    private boolean isQuery = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);
        ViewInjecter.inject(this);
        initUI();
    }

    private void initUI() {
        findViewById(R.id.iv_top_bar_back).setOnClickListener(this);

        present = new DetailPresent(this, this);
        adapter = new DetailDataAdapter(this, mList);
        refresh_layout.setOnRefreshLoadmoreListener(this);

        /* 设置列表空数据 空View */
        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);

        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);

        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        // The view was inflated with a null parent, so the layout params from its XML root are
        // dropped; without these params it would not fill the RecyclerView.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(lp);

        loadingView = emptyView.findViewById(R.id.check_loading_view);
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.black));
        // The spinner is shown at once because initUI ends by starting the first load.
        loadingView.smoothToShow();
        /* 设置列表空数据 空View */

        list_view.setLayoutManager(new LinearLayoutManager(this));
        adapter.setEmptyView(emptyView);
        list_view.setAdapter(adapter);
        // Starts the first load: isQuery is still false here, so page 1 is requested with an empty
        // list.
        onRefresh(refresh_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This case is reachable only after hideLoading has been called with errHandle true,
            // because only then does the icon get this listener.
            case R.id.check_empty_icon:
                retryLoad();
                break;
            case R.id.iv_top_bar_back:
                finish();
                break;
        }
    }

    private void showLoading() {
        // Swaps the message box for the spinner; INVISIBLE rather than GONE keeps the box's space
        // in the layout.
        if (emptyBox.getVisibility() == View.VISIBLE) {
            emptyBox.setVisibility(View.INVISIBLE);
        }
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loadingView.smoothToShow();
    }

    /**
     * show decides whether the message box is visible, errHandle turns the icon into a retry
     * button or clears that, and a null or empty msg keeps the text already shown.
     */
    private void hideLoading(boolean show, boolean errHandle, String msg) {
        if (show) {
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

        if (errHandle)
            emptyIcon.setOnClickListener(this);
        else
            emptyIcon.setOnClickListener(null);

        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        loadingView.hide();
    }

    /**
     * Requests curPage as it stands. mList is not cleared; isQuery is set as for a gesture.
     */
    private void retryLoad() {
        isQuery = true;
        present.onDetail(curPage, "");
        showLoading();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 加载更多
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // curPage already points at the next unloaded page, because the success callbacks advance
        // it only after a page has been appended.
        if (isQuery) {
            refreshLayout.finishLoadmore();
        } else {
            isQuery = true;
            // 请求巡检事件
            present.onDetail(curPage, "");
            showLoading();
        }
    }

    /**
     * 刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (isQuery) {
            refreshLayout.finishRefresh();
        } else {
            isQuery = true;
            // The list is cleared and the adapter notified before the request, so the old rows
            // disappear at once instead of staying until the answer arrives.
            mList.clear();
            curPage = 1;
            adapter.notifyDataSetChanged();

            present.onDetail(curPage, "");
            showLoading();
        }
    }

    /**
     * 刷新执行成功，对返回数据处理并显示在列表中，空数据时展示 空View
     *
     * @param entity
     */
    @Override
    public void onRefreshListSuccess(DetailEntity entity) {
        isQuery = false;
        // Both gesture animations are ended here, since this callback does not know which gesture
        // started the request.
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadmore();
        final int count = entity.getTotal();
        List<DetailInfoEntity> list = entity.getList();
        mList.addAll(list);
        adapter.notifyDataSetChanged();
        // Example: if the total is 25 and pages hold 10 rows, loading 10 makes curPage 2, loading
        // 20 makes it 3, and at 25 the total is no longer larger, so load-more is marked finished.
        if (count > mList.size()) {
            curPage++;
            refresh_layout.setLoadmoreFinished(false);
        } else {
            refresh_layout.setLoadmoreFinished(true);
        }
        // An empty result shows the empty-list title, with the icon ready to retry.
        if (mList.size() == 0)
            hideLoading(true, true, getString(R.string.list_empty_title));
        else
            hideLoading(false, false, null);
    }

    /**
     * 刷新执行失败
     *
     * @param code
     * @param message
     */
    @Override
    public void onRefreshListFailed(int code, String message) {
        isQuery = false;
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadmore();
        ToastUtils.showToast(this, message);
        // The server message goes to a toast and, when nothing is listed, into the empty box as
        // well, with retry enabled.
        if (mList.size() == 0)
            hideLoading(true, true, message);
        else {
            hideLoading(false, false, null);
        }
    }

    /**
     * 加载更多执行成功，对返回数据处理并显示在列表中
     *
     * @param entity
     */
    @Override
    public void onLoadMoreListSuccess(DetailEntity entity) {
        isQuery = false;
        refresh_layout.finishLoadmore();
        ToastUtils.showToast(this, "加载成功");
        final int count = entity.getTotal();
        List<DetailInfoEntity> list = entity.getList();

        mList.addAll(list);
        adapter.notifyDataSetChanged();
        // Same paging rule as in onRefreshListSuccess: curPage moves on only while the total
        // exceeds the rows now held.
        if (count > mList.size()) {
            curPage++;
            refresh_layout.setLoadmoreFinished(false);
        } else {
            refresh_layout.setLoadmoreFinished(true);
        }
    }

    /**
     * 加载更多失败
     *
     * @param code
     * @param message
     */
    @Override
    public void onLoadMoreListFailed(int code, String message) {
        // curPage is left as it was, so the next load-more asks for the same page again.
        isQuery = false;
        refresh_layout.finishLoadmore();
        ToastUtils.showToast(this, message);
    }

}
