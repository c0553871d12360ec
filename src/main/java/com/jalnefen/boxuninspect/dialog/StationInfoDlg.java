/*
 * Read-only dialog that fills three text views with a station's id, name and address and closes
 * when its submit button is clicked.
 */
package com.jalnefen.boxuninspect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.jalnefen.boxuninspect.R;

/**
 * 车站信息
 */

public class StationInfoDlg extends Dialog implements View.OnClickListener{
    private TextView tv_station_id;
    private TextView tv_station_name;
    private TextView tv_station_address;

    public StationInfoDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);

        setContentView(R.layout.dlg_station_info);
        tv_station_id = findViewById(R.id.tv_station_id);
        tv_station_name = findViewById(R.id.tv_station_name);
        tv_station_address = findViewById(R.id.tv_station_address);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }
    @Override
    public void show() {
        super.show();

    }
    /**
     * Text is set before super.show, so the dialog appears already filled; the null checks skip
     * any view the layout lacks. The plain show() displays whatever an earlier call left.
     */
    public void show(String stationId,String stationName, String address){
        if (tv_station_id != null){
            tv_station_id.setText(stationId);
        }
        if (tv_station_name != null){
            tv_station_name.setText(stationName);
        }
        if (tv_station_address != null){
            tv_station_address.setText(address);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // tv_submit is the only view given this listener, so every click here ends with the dialog
        // closed.
        if (v.getId() == R.id.tv_submit){
            dismiss();
        }
        dismiss();
    }
}
