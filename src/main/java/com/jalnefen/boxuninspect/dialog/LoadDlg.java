/*
 * Modal loading dialog whose indicator animates in after the dialog appears and animates out after
 * the dialog is dismissed.
 */
package com.jalnefen.boxuninspect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.jalnefen.boxuninspect.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadDlg extends Dialog {

    private AVLoadingIndicatorView avi_load;

    public LoadDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dlg_load);
        avi_load = findViewById(R.id.avi_load);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() so the animation starts on a visible window.
        avi_load.smoothToShow();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        avi_load.smoothToHide();
    }
}
