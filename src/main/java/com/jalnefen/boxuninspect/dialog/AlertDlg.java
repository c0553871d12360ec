/*
 * Shows a message dialog with one submit button. A click reports the type code given to the
 * constructor to the listener, if one is set, and then closes the dialog. show(String) fills the
 * message view first, while plain show keeps whatever text the view already holds.
 */
package com.jalnefen.boxuninspect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.jalnefen.boxuninspect.R;

public class AlertDlg extends Dialog implements View.OnClickListener {

    private TextView msgView;

    public AlertDlg(@NonNull Context context, int type) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dlg_alert);
        // Stored only to be handed back in onAlertSubmit, so one listener can tell several alerts
        // apart.
        this.type = type;
        msgView = findViewById(R.id.tv_alert_msg);
        findViewById(R.id.bt_submit).setOnClickListener(this);
    }
    @Override
    public void show() {
        super.show();
    }

    public void show(String msg) {
        // findViewById returns null when the layout lacks this id, so the text is skipped rather
        // than crashing.
        if(msgView!=null){
            msgView.setText(msg);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private int type;
    private OnAlertSubmitListener listener;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_submit) {
            if(listener!=null){
                listener.onAlertSubmit(type);
            }
        }
        // Runs for any click, with or without a listener, so the dialog always closes.
        this.dismiss();
    }

   public interface OnAlertSubmitListener {
        void onAlertSubmit(int type);
    }

    public OnAlertSubmitListener getListener() {
        return listener;
    }

    public void setListener(OnAlertSubmitListener listener) {
        this.listener = listener;
    }
}
