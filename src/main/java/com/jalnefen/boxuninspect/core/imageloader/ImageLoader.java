package com.jalnefen.boxuninspect.core.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * App-wide image loader setup: keeps the application context and sets Glide up once at start.
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    private Context context;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // Builds Glide's singleton now, so the first Glide.with(...) on a screen finds it ready.
        Glide.get(this.context);
    }
}
