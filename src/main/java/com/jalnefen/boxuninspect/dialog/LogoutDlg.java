/*
 * Confirmation dialog with submit and cancel views that report to an optional listener and then
 * close. The show variants set the message, and the two-argument one also shows and sets a title
 * view, before showing.
 */
package com.jalnefen.boxuninspect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.jalnefen.boxuninspect.R;

public class LogoutDlg extends Dialog implements View.OnClickListener {

    private TextView msgView;
    private TextView dlg_title;

    public LogoutDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.logout_dlg);

        msgView = findViewById(R.id.title_tips_view);
        dlg_title = findViewById(R.id.dlg_title);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Sets only the message, so any title already on the view stays as it is.
     */
    public void show(String msg) {
        if (msgView != null) {
            msgView.setText(msg);
        }
        super.show();
    }

    public void show(String msg, String title) {
        if (msgView != null) {
            msgView.setText(msg);
        }
        if (dlg_title != null) {
            // Made visible here because only this variant supplies a title, and it stays visible
            // on later shows of the same dialog.
            dlg_title.setVisibility(View.VISIBLE);
            dlg_title.setText(title);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private OnOperationListener listener;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            if (listener != null) {
                listener.onSubmit();
            }
        } else if (v.getId() == R.id.cancel) {
            if (listener != null) {
                listener.onCancel();
            }
        }
        // Any click closes the dialog, after the matching callback if a listener is set.
        this.dismiss();
    }

    public interface OnOperationListener {
        void onSubmit();

        void onCancel();
    }

    public OnOperationListener getListener() {
        return listener;
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }


}
