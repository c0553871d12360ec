/*
 * Hosts four order lists (all, app, system and refund) in one container and switches between them
 * with a RadioGroup. The FRG_FLAG extra from the starting intent, 1 to 4, picks the first tab by
 * clicking its radio button, which leads into onCheckedChanged; any other value, or no extra,
 * selects all orders. Each check change opens a transaction kept in mTransaction, hides every
 * fragment already created, then adds the chosen one the first time or shows it, and commits.
 * Fragments are created lazily and only hidden, never removed, so each keeps its instance across
 * switches.
 */
package com.jalnefen.boxuninspect.view.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalnefen.boxuninspect.R;
import com.jalnefen.boxuninspect.core.app.BaseActivity;
import com.jalnefen.boxuninspect.core.app.BaseFragment;
import com.jalnefen.boxuninspect.core.viewinject.FindViewById;
import com.jalnefen.boxuninspect.core.viewinject.OnClick;
import com.jalnefen.boxuninspect.core.viewinject.ViewInjecter;
import com.jalnefen.boxuninspect.view.fragment.AllOrderFragment;
import com.jalnefen.boxuninspect.view.fragment.AppOrderFragment;
import com.jalnefen.boxuninspect.view.fragment.RefundOrderFragment;
import com.jalnefen.boxuninspect.view.fragment.SystemOrderFragment;

public class NewOrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static final String FRG_FLAG = "frg_flag";

    /**
     * The selected tab as 1 to 4; it starts as the intent value, -1 when the extra is absent, and
     * onCheckedChanged updates it.
     */
    private int frg;

    @FindViewById(R.id.rg_status)
    private RadioGroup rg_status;

    @FindViewById(R.id.rb_all_order)
    private RadioButton rb_all_order;
    @FindViewById(R.id.rb_app_order)
    private RadioButton rb_app_order;
    @FindViewById(R.id.rb_system_order)
    private RadioButton rb_system_order;
    @FindViewById(R.id.rb_refund_order)
    private RadioButton rb_refund_order;
    @FindViewById(R.id.iv_top_bar_back)
    ImageView iv_top_bar_back;

    // 各 Fragment 通过 show/hide 切换
    private BaseFragment appOrderFrg;
    private BaseFragment allOrderFrg;
    private BaseFragment systemOrderFrg;
    private BaseFragment refundOrderFrg;
    /**
     * Valid only between beginTransaction and commit inside onCheckedChanged; the on* and add*
     * methods write to it and rely on it being open.
     */
    protected FragmentTransaction mTransaction;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedBundle) {
        // No saved fragments are restored: the fields below start empty, so initUI adds each tab's
        // fragment anew, and a restored copy would stay beside it, never hidden.
        super.onCreate(null);

        setContentView(R.layout.activity_new_order);
        ViewInjecter.inject(this);

        fragmentManager = getFragmentManager();


        // 获取启动 Activity 的 Intent 传递数据
        Intent mIntent = getIntent();
        // Example: an intent carrying 3 starts on the system-order tab, while an intent without
        // the extra gives -1 and falls back to all orders.
        frg = mIntent.getIntExtra(FRG_FLAG, -1);

        initUI();
    }

    /**
     * 初始化页面
     */
    private void initUI() {
        // The listener must be set before performClick below, or the first check change would
        // never reach onCheckedChanged and no fragment would be added.
        rg_status.setOnCheckedChangeListener(this);
        if (frg == 1) {
            rb_all_order.performClick();
        } else if (frg == 2) {
            rb_app_order.performClick();
        } else if (frg == 3) {
            rb_system_order.performClick();
        } else if (frg == 4) {
            rb_refund_order.performClick();
        } else {
            rb_all_order.performClick();
        }
    }

    /**
     * RadioGroup 状态改变回调，隐藏已有 Fragment 并显示选中的 Fragment
     *
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mTransaction = fragmentManager.beginTransaction();
        // Hiding runs before the switch, so a fragment created in this same transaction is not
        // hidden and appears when the transaction commits.
        hideFragments();
        switch (checkedId) {
            case R.id.rb_all_order:
                frg = 1;
                onAllOrder();
                break;
            case R.id.rb_app_order:
                frg = 2;
                onAppOrder();
                break;
            case R.id.rb_system_order:
                frg = 3;
                onSystemOrder();
                break;
            case R.id.rb_refund_order:
                frg = 4;
                onRefundOrder();
                break;
        }
        // One commit per check change; the hides and the add or show take effect together.
        mTransaction.commit();
    }

    @OnClick({R.id.iv_top_bar_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_back:
                finish();
                break;
        }
    }

    /**
     * 显示 AllOrderFragment，不存在时创建并添加
     */
    protected void onAllOrder() {
        // A null field means the tab has never been opened; the new instance is added, which makes
        // it visible without a separate show.
        if (allOrderFrg == null) {
            allOrderFrg = AllOrderFragment.newInstance(null);
            addAllOrder();
        } else {
            mTransaction.show(allOrderFrg);
        }
    }

    /**
     * 显示 AppOrderFragment，不存在时创建并添加
     */
    protected void onAppOrder() {
        if (appOrderFrg == null) {
            appOrderFrg = AppOrderFragment.newInstance(null);
            addAppOrder();
        } else {
            mTransaction.show(appOrderFrg);
        }
    }

    /**
     * 显示 SystemOrderFragment，不存在时创建并添加
     */
    protected void onSystemOrder() {
        if (systemOrderFrg == null) {
            systemOrderFrg = SystemOrderFragment.newInstance(null);
            addSystemOrder();
        } else {
            mTransaction.show(systemOrderFrg);
        }
    }

    /**
     * 显示 RefundOrderFragment，不存在时创建并添加
     */
    protected void onRefundOrder() {
        if (refundOrderFrg == null) {
            refundOrderFrg = RefundOrderFragment.newInstance(null);
            addRefundOrder();
        } else {
            mTransaction.show(refundOrderFrg);
        }
    }

    /**
     * 添加 AllOrderFragment
     */
    protected void addAllOrder() {
        // Every tab is added to the same container, rl_content, and hideFragments keeps all but
        // the selected one hidden.
        mTransaction.add(R.id.rl_content, allOrderFrg);
    }

    /**
     * 添加 AppOrderFragment
     */
    protected void addAppOrder() {
        mTransaction.add(R.id.rl_content, appOrderFrg);
    }

    /**
     * 添加 SystemOrderFragment
     */
    protected void addSystemOrder() {
        mTransaction.add(R.id.rl_content, systemOrderFrg);
    }

    /**
     * 添加 RefundOrderFragment
     */
    protected void addRefundOrder() {
        mTransaction.add(R.id.rl_content, refundOrderFrg);
    }


    /**
     * 隐藏掉已经存在的 Fragment
     */
    private void hideFragments() {
        // Only fragments already created are hidden; a tab never opened has no instance yet.
        if (allOrderFrg != null) {
            mTransaction.hide(allOrderFrg);
        }
        if (appOrderFrg != null) {
            mTransaction.hide(appOrderFrg);
        }
        if (systemOrderFrg != null) {
            mTransaction.hide(systemOrderFrg);
        }
        if (refundOrderFrg != null) {
            mTransaction.hide(refundOrderFrg);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
