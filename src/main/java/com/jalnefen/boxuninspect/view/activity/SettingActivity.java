/*
 * Runs the settings screen, where only the login-password row does real work. A tap opens a
 * LoginRePasswordDlg with this activity as its listener. A submit from that dialog goes to the
 * LoginPwdChangePresent made in initUI, which reports back through onChangeSuccess or
 * onChangeFailed.
 */
package com.jalnefen.boxuninspect.view.activity;

import android.os.Bundle;
import android.view.View;

import com.jalnefen.boxuninspect.R;
import com.jalnefen.boxuninspect.core.app.BaseActivity;
import com.jalnefen.boxuninspect.core.viewinject.OnClick;
import com.jalnefen.boxuninspect.core.viewinject.ViewInjecter;
import com.jalnefen.boxuninspect.dialog.LoginRePasswordDlg;
import com.jalnefen.boxuninspect.model.entity.Me;
import com.jalnefen.boxuninspect.presenter.LoginPwdChangePresent;
import com.jalnefen.boxuninspect.presenter.view.LoginPwdChangeView;
import com.jalnefen.boxuninspect.utils.ToastUtils;

public class SettingActivity extends BaseActivity implements LoginRePasswordDlg.OnOperationListener,LoginPwdChangeView{

    private LoginPwdChangePresent changePresent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ViewInjecter.inject(this);

        initUI();
    }

    private void initUI() {
        changePresent = new LoginPwdChangePresent(this,this);

    }

    @OnClick({R.id.top_bar_back,
            R.id.rl_login_pwd,
            R.id.rl_deposit_pwd})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.top_bar_back://返回
                finish();
                break;
            case R.id.rl_login_pwd://修改登录密码
                onChangeLoginPwd();
                break;
            case R.id.rl_deposit_pwd://修改存取保证金密码
                // The deposit-password row does nothing but show a toast saying the feature is not
                // available yet.
                ToastUtils.showToast(this,"暂未开发，敬请期待！");
                break;
        }
    }

    public void onChangeLoginPwd() {
        // A new dialog is built on every tap, and it reports back through this activity's listener
        // methods.
        LoginRePasswordDlg dialog = new LoginRePasswordDlg(this);
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public void onLoginSubmit(String pwd, String newPwd, String renewPwd) {
        // Only the current and the new password reach the presenter; the repeated new password
        // from the dialog is not passed on.
        changePresent.onChange(pwd,newPwd);
    }

    @Override
    public void onLoginCancle() {

    }

    @Override
    public void onChangeSuccess() {
        // After a successful change the USER_IS_FIRST_LOGIN entry of the Me store is set to "0".
        Me.info().update(Me.USER_IS_FIRST_LOGIN, "0");

        ToastUtils.showToast(this,"登录密码修改成功");

    }

    @Override
    public void onChangeFailed(int resultCode, String errorString) {
        // The presenter's error text is shown as is, and the activity stays open so the user can
        // try again from the row.
        ToastUtils.showToast(this,errorString);
    }
}
