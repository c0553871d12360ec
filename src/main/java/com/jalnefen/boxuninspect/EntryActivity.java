package com.jalnefen.boxuninspect;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnefen.boxuninspect.core.app.BaseActivity;
import com.jalnefen.boxuninspect.index.MainActivity;
import com.jalnefen.boxuninspect.model.entity.Me;
import com.jalnefen.boxuninspect.view.activity.LoginActivity;

public class EntryActivity extends BaseActivity{

    /**
     * Runs on the main thread through the app handler. The isFinishing check skips routing if the
     * activity was closed during the one-second delay; onDestroy removes it.
     */
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if(!isFinishing()){
                Intent intent;
                // A null or empty id counts as not logged in.
                if(TextUtils.isEmpty(Me.info().id)){//未登陆
                    intent=new Intent(getActiviry(), LoginActivity.class);
                }else {
                    intent=new Intent(getActiviry(), MainActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        this.getHandler().postDelayed(runnable,1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated instance posts its own runnable; this one must not route a second time.
        this.getHandler().removeCallbacks(runnable);
    }
}
