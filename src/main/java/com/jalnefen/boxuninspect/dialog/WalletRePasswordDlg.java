/*
 * Dialog for resetting the wallet password. It collects the financial password, a new password and
 * its repeat, applies the same ordered checks as WalletPasswordSettingDlg, and hands all three to
 * onWalletSubmit. Close reports onWalletCancle. A failed check shows a toast and keeps the dialog
 * open; a successful submit or a close dismisses it.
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

/**
 * 钱包密码重置事件
 */

public class WalletRePasswordDlg extends Dialog implements View.OnClickListener{
    private OnOperationListener listener;

    private EditText loginPassword;
    private EditText password;
    private EditText rePassword;
    public WalletRePasswordDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);

        setContentView(R.layout.dlg_wallet_re_password);
        loginPassword = findViewById(R.id.et_login_password);
        password = findViewById(R.id.et_password);
        rePassword = findViewById(R.id.et_re_password);

        // Masks typed characters in all three fields.
        loginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        rePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        findViewById(R.id.bt_submit).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_submit ){
            // Without a listener, submit skips every check and only dismisses.
            if (listener != null){
                // The first failing check wins and returns before dismiss; e.g. an empty financial
                // password is reported even when the new passwords also differ.
                if (TextUtils.isEmpty(loginPassword.getText().toString())){
                    ToastUtils.showToast(getContext(), "财务密码不能为空。");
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

                // equals compares exactly, so a trailing space in one field counts as a mismatch.
                if (!rePassword.getText().toString().equals(password.getText().toString())) {
                    ToastUtils.showToast(getContext(), "两次新密码输入不相同，请重新输入！");
                    return;
                }

                // Util.isContainAll decides the strength rule, and only the new password is
                // tested, after it has matched its repeat.
                if (!Util.isContainAll(password.getText().toString())){
                    ToastUtils.showToast(getContext(), "密码必须包含大小写字母和数字，且长度为6到18位！");
                    return;
                }

                // By this point rePassword equals password, so the third argument repeats the
                // second.
                listener.onWalletSubmit(loginPassword.getText().toString(), password.getText().toString(), rePassword.getText().toString());
            }
        }else if (v.getId() == R.id.close){
            if (listener != null){
                listener.onWalletCancle();
            }
        }

        dismiss();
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

    /**
     * Both callbacks run inside the click, before the dialog dismisses.
     */
    public interface OnOperationListener{
        /**
         * 点击取消的回调
         */
        void onWalletCancle();
        /**
         * 点击提交的回调
         *
         * @param loginPassword
         *          财务密码
         * @param password
         *          钱包新密码
         * @param rePassword
         *          确认钱包新密码
         */
        void onWalletSubmit(String loginPassword,String password, String rePassword);
    }
}
