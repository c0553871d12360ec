/*
 * Shows one image full screen in a zoomable PhotoView, loaded with Glide from the "urlImage"
 * string passed in the intent. The launcher icon appears while the image loads and again if
 * loading fails. The back view, wired through @OnClick by ViewInjecter.inject after
 * setContentView, closes the screen.
 */
package com.jalnefen.boxuninspect.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalnefen.boxuninspect.R;
import com.jalnefen.boxuninspect.core.app.BaseActivity;
import com.jalnefen.boxuninspect.core.viewinject.FindViewById;
import com.jalnefen.boxuninspect.core.viewinject.OnClick;
import com.jalnefen.boxuninspect.core.viewinject.ViewInjecter;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

public class ImageActivity extends BaseActivity {

    @FindViewById(R.id.back)
    ImageView back;
    @FindViewById(R.id.image_view)
    PhotoView image_view;

    private String urlImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image);
        ViewInjecter.inject(this);

        urlImage = getIntent().getStringExtra("urlImage");
        Glide.with(this).load(urlImage)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(image_view);
    }


    @OnClick({R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
        }
    }


}
