/*
 * A lazily created single instance that loads a local file path into an ImageView with Glide,
 * center-cropped to fill the view.
 */
package com.obsavik.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

import java.io.File;

/**
 * 相册选择器的图片引擎. EasyPhotos draws the picked files' thumbnails with Glide through this
 * engine.
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * synchronized, so first calls made at the same time still create only one instance.
     */
    public static synchronized GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, String path, ImageView imageView) {
        Glide.with(context).load(new File(path)).centerCrop().into(imageView);
    }
}
