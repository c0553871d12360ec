/*
 * Withdrawal screen: it reads the available balance text and an account entity from the launching
 * intent, then checks the typed amount against that balance before handing it to a presenter. A
 * text watcher turns the input red while the amount exceeds the balance. The presenter answers
 * through onSuccess, which returns RESULT_OK to the caller and closes the screen, or through
 * onFailed, which shows the message as a toast.
 */
package com.jalnefen.boxuninspect.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnefen.boxuninspect.R;
import com.jalnefen.boxuninspect.core.app.BaseActivity;
import com.jalnefen.boxuninspect.core.viewinject.FindViewById;
import com.jalnefen.boxuninspect.core.viewinject.OnClick;
import com.jalnefen.boxuninspect.core.viewinject.ViewInjecter;
import com.jalnefen.boxuninspect.model.entity.FinaAcctEntity;
import com.jalnefen.boxuninspect.presenter.DepositPresent;
import com.jalnefen.boxuninspect.presenter.view.DepositView;
import com.jalnefen.boxuninspect.utils.BigDecimalUtils;
import com.jalnefen.boxuninspect.utils.ToastUtils;

/**
 * 提现界面
 */
public class DepositActivity extends BaseActivity implements DepositView{

    @FindViewById(R.id.amount_input)
	private EditText amount_input;	//提现金额
    @FindViewById(R.id.bt_submit)
    private TextView bt_submit;	//提交申请
    @FindViewById(R.id.tv_all_deposit)
    private TextView tv_all_deposit;	//全部金额

    @FindViewById(R.id.tv_account)
    private TextView tv_account;	//可提现余额
    @FindViewById(R.id.rl_deposit)
    private RelativeLayout rl_deposit;	//提现界面
    @FindViewById(R.id.rl_deposit_tips)
    private RelativeLayout rl_deposit_tips;	//提现成功提示
    /**
     * Balance exactly as received in the "account" extra; it is both displayed and used as the
     * subtrahend in every amount comparison.
     */
    private String account;	//可提现余额
    private DepositPresent present;
    private FinaAcctEntity finaAcctEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);

        // Fills the annotated view fields and click bindings, so it must run after setContentView
        // and before initUI touches any view.
        ViewInjecter.inject(this);

        account = getIntent().getStringExtra("account");
        // Source of the account info and real name sent with the withdrawal request.
        finaAcctEntity = (FinaAcctEntity)getIntent().getSerializableExtra("FinaAcctEntity");
        initUI();
    }

    private void initUI(){
        if(!TextUtils.isEmpty(account)){
            tv_account.setText(account);
        }

        onEditViewChange();
        rl_deposit.setVisibility(View.VISIBLE);
        rl_deposit_tips.setVisibility(View.GONE);
        // Created last; the activity passes itself as the view that receives the presenter's
        // success and failure callbacks.
        present = new DepositPresent(this,this);
    }

    /**
     * 点击不同的控件进行处理
     * @param v
     */
    @OnClick({R.id.top_bar_back,R.id.bt_submit,R.id.tv_all_deposit})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.top_bar_back:
                finish();
                break;
            // Checks run in order: empty, then not above zero (a lone decimal point counts as
            // zero), then above balance; only input passing all three is submitted.
            case R.id.bt_submit:
                String depositAmount = amount_input.getText().toString();
                if(TextUtils.isEmpty(depositAmount)){
                    ToastUtils.showToast(this, "提现金额不能为空");
                }else if(depositAmount.equals(".") || Double.valueOf(depositAmount) <= 0){
                    ToastUtils.showToast(this, "提现金额不能为零");
                }else{
                    // The difference is compared as text with "0.00": a result such as "20.00"
                    // sorts above it because '2' follows '0', while a negative result sorts below
                    // because '-' comes before '0'.
                    String sub = BigDecimalUtils.sub(depositAmount, account, 2);
                    if(sub.compareTo("0.00")>0){
                        ToastUtils.showToast(this, "提现金额不能大于余额");
                    }else{
                        // The amount goes out as the raw typed string, together with the account
                        // fields from the intent extra and an empty final argument.
                        present.onDeposit(depositAmount,finaAcctEntity.getAccInfo(),finaAcctEntity.getRealname(),"");
                    }
                }
                break;
            case R.id.tv_all_deposit:
                // Setting the text also fires the watcher, so the color is recomputed for the full
                // balance.
                amount_input.setText(account.toString());
                break;
        }
    }

    /**
     * edittext设置监听事件，金额大于余额时改变字体颜色
     */
    public void onEditViewChange(){
        amount_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text and a lone decimal point are skipped, so they keep the last color.
                if(!TextUtils.isEmpty(s.toString()) && !s.toString().equals(".")){
                    // Uses the same text comparison as the submit check, so the red color matches
                    // the case that submit would reject.
                    String sub = BigDecimalUtils.sub(s.toString(), account, 2);
                    if(sub.compareTo("0.00")>0){
                        amount_input.setTextColor(getResources().getColor(R.color.red));
                    }else{
                        amount_input.setTextColor(getResources().getColor(R.color.black));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onSuccess() {
        // The tips panel is made visible, but finish is called right after, so the caller sees
        // only the RESULT_OK result.
        rl_deposit.setVisibility(View.GONE);
        rl_deposit_tips.setVisibility(View.VISIBLE);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailed(int code,String msg) {
        ToastUtils.showToast(this,msg);
    }
}
