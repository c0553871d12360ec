/*
 * Login screen: it checks that the username and password are not empty, sends them through
 * LoginPresent, and on success stores the returned user fields in Me and sets the push alias to
 * the user id. On a first login, when isfirstlogin is "1", the user stays here with a
 * password-change dialog that cannot be cancelled, and its OK goes through LoginPwdChangePresent.
 * Otherwise, or once the change succeeds, MainActivity is started and this activity finishes. The
 * login button is unclickable while a login is pending, and both failure callbacks make it
 * clickable again.
 */
package com.jalnefen.boxuninspect.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalnefen.boxuninspect.R;
import com.jalnefen.boxuninspect.core.app.BaseActivity;
import com.jalnefen.boxuninspect.core.viewinject.FindViewById;
import com.jalnefen.boxuninspect.core.viewinject.OnClick;
import com.jalnefen.boxuninspect.core.viewinject.ViewInjecter;
import com.jalnefen.boxuninspect.dialog.LoadDlg;
import com.jalnefen.boxuninspect.dialog.LoginPasswordChangeDlg;
import com.jalnefen.boxuninspect.index.MainActivity;
import com.jalnefen.boxuninspect.jpush.JPushManager;
import com.jalnefen.boxuninspect.model.entity.Me;
import com.jalnefen.boxuninspect.model.entity.UserInfoEntity;
import com.jalnefen.boxuninspect.presenter.LoginPresent;
import com.jalnefen.boxuninspect.presenter.LoginPwdChangePresent;
import com.jalnefen.boxuninspect.presenter.view.LoginPwdChangeView;
import com.jalnefen.boxuninspect.presenter.view.LoginView;
import com.jalnefen.boxuninspect.utils.ToastUtils;

/**
 * 登录 UI
 * com.jalnefen.boxuninspect.view.activity.LoginActivity
 */
public class LoginActivity extends BaseActivity implements LoginPasswordChangeDlg.OnOperationListener
        , LoginView, LoginPwdChangeView {
    @FindViewById(R.id.et_username)
    private EditText et_username; // 用户名
    /**
     * Shown only while the username field holds text, switched by the watcher in onCreate.
     */
    @FindViewById(R.id.iv_icon_cancel)
    private ImageView iv_icon_cancel; // 用户名清空控件
    @FindViewById(R.id.et_password)
    private EditText et_password; // 密码
    @FindViewById(R.id.iv_icon_cancel_2)
    private ImageView iv_icon_cancel_2; // 密码清空控件
    @FindViewById(R.id.bt_login)
    private Button bt_login; // 登录按钮

    /**
     * Created on first use in onChangeDlg and reused after that.
     */
    private LoginPasswordChangeDlg dlg; // 密码修改对话框
    private LoginPwdChangePresent changePresent; // 密码修改 present 方法实现类
    private LoginPresent present;// 登录 present 方法实现类
    private LoadDlg loadDlg; // loading

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);

        setContentView(R.layout.activity_login);
        ViewInjecter.inject(this);

        // Hides the clear icon with GONE whenever the field becomes empty and shows it on the
        // first character, so the icon never clears an empty field.
        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    iv_icon_cancel.setVisibility(View.VISIBLE);
                } else {
                    iv_icon_cancel.setVisibility(View.GONE);
                }
            }
        });
        // 对密码进行隐藏处理
        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    iv_icon_cancel_2.setVisibility(View.VISIBLE);
                } else {
                    iv_icon_cancel_2.setVisibility(View.GONE);
                }
            }
        });

        // Both presenters get this activity as their view, so their results come back through the
        // LoginView and LoginPwdChangeView callbacks below.
        present = new LoginPresent(this, this);
        changePresent = new LoginPwdChangePresent(this, this);
        loadDlg = new LoadDlg(this);
    }

    /**
     * 用于页面点击事件监听
     */
    @OnClick({R.id.iv_icon_cancel, R.id.iv_icon_cancel_2, R.id.bt_login, R.id.tv_forget_pwd})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_icon_cancel: // 清空用户名
                et_username.setText("");
                break;

            case R.id.iv_icon_cancel_2: // 清空密码
                et_password.setText("");
                break;

            case R.id.tv_forget_pwd: // 忘记密码； 暂未开发
                ToastUtils.showToast(this, "暂未开发，敬请期待！");
                break;

            case R.id.bt_login: // 用户登录；
                // The text is not trimmed, so input made only of spaces passes the empty checks
                // below.
                final String username = et_username.getText().toString();
                final String password = et_password.getText().toString();

                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showToast(this, "用户名不能为空！");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(this, "密码不能为空！");
                } else {
                    present.onLogin(username, password);
                    // Blocks a second login while this one is pending; onLoginFailed or
                    // onChangeFailed makes the button clickable again.
                    bt_login.setClickable(false);
                    loadDlg.show();
                }
                break;
        }
    }

    /**
     * 登录成功 弹出修改密码窗口
     */
    private void onChangeDlg() {
        if (dlg == null) {
            // The dialog receives the password as typed when it is first created; because the
            // dialog is reused, later calls do not pass it again.
            dlg = new LoginPasswordChangeDlg(this, et_password.getText().toString());
            dlg.setListener(this);
        }
        // The dialog cannot be closed with back or by tapping outside it, so the user cannot skip
        // the change step this way.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    /**
     * 密码修改 OK  回调方法， LoginPasswordChangeDlg.OnOperationListener 实现方法
     *
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     */
    @Override
    public void onOk(String oldPwd, String newPwd) {
        // The result comes back asynchronously in onChangeSuccess or onChangeFailed.
        changePresent.onChange(oldPwd, newPwd);
    }

    /**
     * 跳转到主界面
     */
    private void onGotoMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here removes the login screen from the back stack, so pressing back in the
        // main screen does not return to it.
        finish();
    }

    //
    // LoginView 接口回调
    //
    @Override
    public void onLoginSuccess(UserInfoEntity entity) {
        // The loading dialog is closed before either branch below, because both leave the login
        // form.
        loadDlg.dismiss();
        Me.info().update(Me.USER_ADDRESS, entity.getAddress());
        Me.info().update(Me.USER_NAME, entity.getName());
        Me.info().update(Me.USER_NO, entity.getStno());
        Me.info().update(Me.USER_LOGO, entity.getLogo());
        Me.info().update(Me.USER_ID, entity.getId());
        Me.info().update(Me.USER_IS_FIRST_LOGIN, entity.getIsfirstlogin());
        Me.info().update(Me.USER_IS_FIRST_FIN_PWD, entity.getIsfirstfinpwd());
        Me.info().update(Me.USER_LAST_LOGIN_TIME, entity.getLastlogintime());
        Me.info().update(Me.USER_STATION_URL, entity.getStationUrl());
        JPushManager.getManager().setAlias(entity.getId());

        // 判断 是否第一次登陆，如果是第一次登陆则修改，不是第一次登陆则进入主页面
        if (!entity.getIsfirstlogin().equals("1")) {
            onGotoMain();
        } else {
            onChangeDlg();
        }
    }

    @Override
    public void onLoginFailed(int code, String message) {
        loadDlg.dismiss();
        ToastUtils.showToast(this, message);
        bt_login.setClickable(true);
    }

    //
    // LoginPwdChangeView 接口回调
    //
    @Override
    public void onChangeSuccess() {
        // Clears the stored first-login flag so that Me no longer reports a pending password
        // change.
        Me.info().update(Me.USER_IS_FIRST_LOGIN, "0");
        onGotoMain();
    }

    @Override
    public void onChangeFailed(int code, String message) {
        ToastUtils.showToast(this, message);
        bt_login.setClickable(true);
    }


}
