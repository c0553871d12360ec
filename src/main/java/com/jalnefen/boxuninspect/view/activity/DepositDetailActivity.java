/*
 * Shows a paged list of withdrawal records in a RecyclerView inside a pull-to-refresh layout. A
 * refresh clears the list and asks the presenter for page 1, and a load-more asks for curPage. The
 * presenter's success or failure callbacks append the results and decide whether more pages
 * remain. The isQuery flag allows only one request at a time, and an empty view inside the adapter
 * shows a loading indicator, then an empty message that can be tapped to retry.
 */
package com.jalnefen.boxuninspect.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalnefen.boxuninspect.view.adapter.DepositDetailDataAdapter;
import com.jalnefen.boxuninspect.view.refreshview.OnRefreshLoadmoreListener;
import com.jalnefen.boxuninspect.view.refreshview.RefreshLayout;
import com.jalnefen.boxuninspect.view.refreshview.SmartRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class DepositDetailActivity extends BaseActivity implements OnRefreshLoadmoreListener,DetailView,View.OnClickListener {

    @FindViewById(R.id.list_view)
    private RecyclerView list_view;
    /**
     * Package-private but injected the same way as the private fields.
     */
    @FindViewById(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    /**
     * Same list instance the adapter is built with, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<DetailInfoEntity> mList = new ArrayList<>();
    private DetailPresent present;
    private DepositDetailDataAdapter adapter;

    private View emptyBox;
    private View emptyView;
    private String defaultEmptyMsg;
    private View emptyIcon;
    private TextView emptyMsgVew;
    private AVLoadingIndicatorView loadingView;
    /**
     * Next page to request; it advances only after a successful response shows that more records
     * remain.
     */
    private int curPage = 1;
    /**
     * Set before each request and cleared in all four result callbacks; while it is true, new
     * refresh and load-more gestures are ignored.
     */
    private boolean isQuery = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_detail);

        ViewInjecter.inject(this);
        initUI();
    }

    private void initUI(){
        findViewById(R.id.iv_top_bar_back).setOnClickListener(this);
        present = new DetailPresent(this,this);
        adapter = new DepositDetailDataAdapter(this,mList);

        refresh_layout.setOnRefreshLoadmoreListener(this);

         /*初始化空布局*/
        emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_empty_view, null, false);

        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);

        defaultEmptyMsg = getString(R.string.default_empty_msg);
        emptyMsgVew = emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);

        emptyBox = emptyView.findViewById(R.id.check_empty_box);

        //空视图宽高填充父布局
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);

        loadingView = emptyView.findViewById(R.id.check_loading_view);

        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.black));

        loadingView.smoothToShow();

        list_view.setLayoutManager(new LinearLayoutManager(this));
        //在recyclerview中，需要将空布局置于适配器中来实现
        adapter.setEmptyView(emptyView);

        // 设置适配器
        list_view.setAdapter(adapter);



        // Runs the first load through the refresh path; isQuery is still false here, so the
        // request is sent.
        onRefresh(refresh_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Delivered only after hideLoading has enabled retry, because that is the only place
            // this listener is attached.
            case R.id.check_empty_icon:

                retryLoad();
                break;
            case R.id.iv_top_bar_back:
                finish();
                break;
        }
    }

    /**
     * Hides the message box inside the empty view and shows the spinner, which is visible only
     * while the list is empty.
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
     * @param isShowEmpty 是否显示空布局
     * @param isEnableRetry 是否允许点击空布局重新加载
     * @param msg 空布局显示的消息内容
     */
    private void hideLoading(boolean isShowEmpty,boolean isEnableRetry,String msg){
        if(isShowEmpty){
            if(emptyBox.getVisibility() != View.VISIBLE){
                emptyBox.setVisibility(View.VISIBLE);
            }
        }else{
            if(emptyBox.getVisibility() == View.VISIBLE){
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }
        // A null or empty message keeps the text already shown.
        if(!TextUtils.isEmpty(msg)){
            emptyMsgVew.setText(msg);
        }
        if(isEnableRetry){
            // Attaching or removing this listener is what turns tap-to-retry on or off.
            emptyIcon.setOnClickListener(this);
        }else{
            emptyIcon.setOnClickListener(null);
        }
        if(loadingView.getVisibility() == View.VISIBLE){
            loadingView.setVisibility(View.INVISIBLE);
        }
        loadingView.hide();
    }

    private void retryLoad(){
        // Requests the current page again without clearing the list; the in-flight flag is set.
        isQuery = true;
        present.onDetail(curPage,"-2");
        showLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 上拉加载
     * @param refreshLayout
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {

        // A request is already running, so only the footer animation is stopped and no second
        // request is sent.
        if(isQuery){
            refreshLayout.finishLoadmore();
        }else{
            isQuery = true;
            present.onDetail(curPage,"-2");
            showLoading();
        }
    }

    /**
     * 下拉刷新
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if(isQuery){
            refreshLayout.finishRefresh();
        }else{
            isQuery = true;
            // The list is cleared and the adapter notified before the request, so the empty view
            // with its spinner shows while page 1 loads.
            mList.clear();
            curPage = 1;
            adapter.notifyDataSetChanged();
            present.onDetail(curPage,"-2");
            //添加加载动画
            showLoading();
        }
    }

    @Override
    public void onRefreshListSuccess(DetailEntity detailEntity) {
        isQuery = false;
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadmore();

        int total = detailEntity.getTotal();
        List<DetailInfoEntity> list = detailEntity.getList();

        // Results are appended; a refresh starts from an empty list because onRefresh cleared it.
        mList.addAll(list);
        adapter.notifyDataSetChanged();

        // For example, with a total of 25 and 10 records held, curPage moves from 1 to 2 and
        // load-more stays enabled; once 25 are held, load-more is marked finished.
        if(total > mList.size()){
            curPage ++;
            refresh_layout.setLoadmoreFinished(false);
        }else{
            refresh_layout.setLoadmoreFinished(true);
        }
        if(mList.size()==0){
            // An empty result shows the empty-list title and allows a retry tap.
            hideLoading(true, true, getString(R.string.list_empty_title));
        }else{
            hideLoading(false, false, null);
        }
    }

    @Override
    public void onRefreshListFailed(int code,String reason) {
        isQuery = false;
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadmore();
        ToastUtils.showToast(this, reason);
        if(mList.size()==0){
            // The failure reason appears both as a toast and in the empty view when nothing is
            // loaded.
            hideLoading(true, true, reason);
        }else{
            hideLoading(false, false, null);
        }
    }

    @Override
    public void onLoadMoreListSuccess(DetailEntity detailEntity) {
        isQuery = false;
        refresh_layout.finishLoadmore();

        ToastUtils.showToast(this,"加载成功");
        int total = detailEntity.getTotal();
        List<DetailInfoEntity> list = detailEntity.getList();

        // Appended without any page check, so the list grows by whatever the response holds.
        mList.addAll(list);

        adapter.notifyDataSetChanged();

        if(total > mList.size()){
            curPage ++;
            refresh_layout.setLoadmoreFinished(false);
        }else{
            refresh_layout.setLoadmoreFinished(true);
        }
    }

    @Override
    public void onLoadMoreListFailed(int code,String reason) {
        isQuery = false;
        // curPage is left unchanged, so the next load-more asks for the same page again.
        refresh_layout.finishLoadmore();
        ToastUtils.showToast(this,reason);
    }
}
