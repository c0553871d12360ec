/*
 * Dialog announcing an available app version with its release notes. It reports the user's choice
 * through OnOperationListener: onUpdate for the update button, onNoUpdate otherwise, and closes
 * either way.
 */
package com.jalnefen.boxuninspect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalnefen.boxuninspect.R;

/**
 * 版本更新信息的对话框
 */

public class VersionInfoDlg extends Dialog implements View.OnClickListener{
    private OnOperationListener listener;
    private TextView versionTitle;
    private TextView versionView;
    public VersionInfoDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.versin_info_dlg);
        versionTitle = findViewById(R.id.title_tips_view);
        versionView  = findViewById(R.id.version_info_view);
        findViewById(R.id.update).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }
    public void show(String version,String remark){
        // An empty version keeps the title already shown; version "2.1" gives 发现新版本：V2.1.
        if (versionTitle != null && !TextUtils.isEmpty(version)) {
            versionTitle.setText("发现新版本：V" + version);
        }
        // An empty remark leaves the notes view's text and visibility as the layout or an earlier
        // call set them.
        if (versionView != null && !TextUtils.isEmpty(remark)) {
            versionView.setVisibility(View.VISIBLE);
            versionView.setText(remark);
        }
        super.show();
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Any click other than update, which here can only be cancel, counts as declining. With no
        // listener, the dialog just closes.
        if (v.getId() == R.id.update){
            if (listener != null){
                listener.onUpdate();
            }
        }else {
            if (listener != null){
                listener.onNoUpdate();
            }
        }
        dismiss();
    }

    public OnOperationListener getListener() {
        return listener;
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

    public interface OnOperationListener{
        void onUpdate();
        void onNoUpdate();
    }
}
