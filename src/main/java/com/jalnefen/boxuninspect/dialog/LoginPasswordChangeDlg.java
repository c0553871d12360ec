/*
 * Asks for a new password twice. On submit it checks the fields in order: neither is empty, they
 * are equal, and the value passes Util.isContainAll. The first failure shows a toast and returns,
 * which leaves the dialog open for correction. Only when every check passes does the listener get
 * the login password from the constructor plus the new password, and then the dialog closes.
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

public class LoginPasswordChangeDlg extends Dialog implements View.OnClickListener {

    private EditText password;
    private EditText rePassword;

    public LoginPasswordChangeDlg(@NonNull Context context, String loginPassword) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dlg_login_password_change);
        this.loginPassword = loginPassword;
        password = findViewById(R.id.et_password);
        rePassword = findViewById(R.id.et_re_password);

        // Masks typed characters in both fields.
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        rePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        findViewById(R.id.bt_submit).setOnClickListener(this);
    }

    private OnOperationListener listener;
    /**
     * Taken from the constructor, never edited in this dialog, and passed back unchanged in onOk.
     */
    private String loginPassword;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_submit) {
            // With no listener the checks are skipped and the click just falls through to dismiss.
            if(listener!=null){

                if (TextUtils.isEmpty(password.getText().toString())) {
                    ToastUtils.showToast(getContext(), "新密码不能为空。");
                    return;
                }

                if (TextUtils.isEmpty(rePassword.getText().toString())) {
                    ToastUtils.showToast(getContext(), "确认密码不能为空。");
                    return;
                }

                // Exact, case-sensitive comparison, so "Abc123" and "abc123" count as different.
                if(!rePassword.getText().toString().equals(password.getText().toString())){
                    ToastUtils.showToast(getContext(), "两次密码输入不相同，请重新输入！");
                    return;
                }

                // The strength rule lives in Util.isContainAll, and this toast is shown whenever
                // it returns false.
                if(!Util.isContainAll(password.getText().toString())){
                    ToastUtils.showToast(getContext(), "密码必须包含大小写字母和数字，且长度为6到18位！");
                    return;
                }

                // rePassword equals password here because of the check above, so either field
                // gives the same value.
                listener.onOk( loginPassword, rePassword.getText().toString());
            }
        }
        // Reached only after a successful submit or when no listener is set, because every failed
        // check returns before this line.
        dismiss();

    }

    public interface OnOperationListener {
        void onOk(String loginPassword, String password);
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
