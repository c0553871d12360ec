/*
 * Dialog asking for the wallet password. A non-empty entry goes to OnOperationListener.onSubmit
 * and close reports onCancelSumbit; both then dismiss it.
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

/**
 * 输入钱包密码提交
 */

public class WalletPasswordSubmitDlg extends Dialog implements View.OnClickListener {
    private EditText password;
    private OnOperationListener listener;
    public WalletPasswordSubmitDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);

        setContentView(R.layout.dlg_wallet_password_submit);
        password = findViewById(R.id.et_password);
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.bt_submit).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_submit){
            if (listener != null){
                // The only check is that the field is not empty; on failure, return skips dismiss
                // so the dialog stays open. With no listener, submit closes without checking.
                if (TextUtils.isEmpty(password.getText().toString())){
                    ToastUtils.showToast(getContext(), "财务密码不能为空。");
                    return;
                }
                // The text is passed as typed; a field of only spaces is not empty to
                // TextUtils.isEmpty, so it reaches onSubmit.
                listener.onSubmit(password.getText().toString());
            }
        }else if (v.getId() == R.id.close){
            if (listener != null){
                listener.onCancelSumbit();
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
        void onCancelSumbit();
        /**
         * 点击提交的回调
         *
         * @param password
         *          钱包原密码
         */
        void onSubmit(String password);
    }
}
