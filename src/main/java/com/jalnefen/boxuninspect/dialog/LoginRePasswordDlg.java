/*
 * Collects the current login password and a new password typed twice. Submit checks, in order,
 * that no field is empty, that both new entries match, and that the new one passes
 * Util.isContainAll. The first failure toasts and returns with the dialog still open. Success
 * passes all three strings to onLoginSubmit. The close view reports onLoginCancle instead. Both
 * paths then dismiss.
 */
package com.jalnefen.boxuninspect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.jalnefen.boxuninspect.R;
import com.jalnefen.boxuninspect.utils.ToastUtils;
import com.jalnefen.boxuninspect.utils.Util;

public class LoginRePasswordDlg extends Dialog implements View.OnClickListener {

    private EditText loginPassword;
    private EditText password;
    private EditText rePassword;

    public LoginRePasswordDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dlg_login_re_password);
        loginPassword = findViewById(R.id.et_login_password);
        password = findViewById(R.id.et_password);
        rePassword = findViewById(R.id.et_re_password);

        // All three fields are masked so none of the passwords shows on screen.
        loginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        rePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        findViewById(R.id.bt_submit).setOnClickListener(this);
        // The close view shares this listener, so onClick tells the two apart by view id.
        findViewById(R.id.close).setOnClickListener(this);
    }

    private OnOperationListener listener;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_submit) {
            // With no listener none of the checks run, and submit simply closes the dialog.
            if(listener!=null){

                if (TextUtils.isEmpty(loginPassword.getText().toString())) {
                    ToastUtils.showToast(getContext(), "登陆密码不能为空。");
                    return;
                }

                if (TextUtils.isEmpty(password.getText().toString())) {
                    ToastUtils.showToast(getContext(), "新密码不能为空。");
                    return;
                }

                if (TextUtils.isEmpty(rePassword.getText().toString())) {
                    ToastUtils.showToast(getContext(), "确认密码不能为空。");
                    return;
                }

                // Only the two new-password fields are compared, and the login password is never
                // checked against them here.
                if(!rePassword.getText().toString().equals(password.getText().toString())){
                    ToastUtils.showToast(getContext(), "两次新密码输入不相同，请重新输入！");
                    return;
                }

                // Only the new password is tested for strength, and the login password is just
                // required to be non-empty.
                if(!Util.isContainAll(password.getText().toString())){
                    ToastUtils.showToast(getContext(), "密码必须包含大小写字母和数字，且长度为6到18位！");
                    return;
                }

                // Both new-password arguments are equal at this point, and checking the login
                // password is left to the listener.
                listener.onLoginSubmit(loginPassword.getText().toString(),password.getText().toString(), rePassword.getText().toString());
            }

        } else if (v.getId() == R.id.close) {
            // Cancel is reported before the dismiss below, so the listener runs while the dialog
            // is still showing.
            if (listener != null) {
                listener.onLoginCancle();
            }
        }
        // Reached after a successful submit, after close, or when no listener is set, but never
        // after a failed check.
        dismiss();
    }

    public interface OnOperationListener {
        void onLoginSubmit(String loginPassword,String password,String rePassword);

        void onLoginCancle();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public OnOperationListener getListener() {
        return listener;
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

}
