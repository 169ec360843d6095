// Stand-in for the EasyPhotos library (com.huantansheng.easyphotos): the image engine the picker draws its thumbnails with.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.widget.ImageView;

/** Supplied by the app (e.g. a Glide-backed engine) to EasyPhotos.createAlbum. */
public interface ImageEngine {
    /** Shows the image file at {@code path} (an absolute file path) in {@code imageView}. */
    void loadPhoto(Context context, String path, ImageView imageView);
}
