/*
 * Loads an image URL into an ImageView through Glide, in one of several styles: as is, as a
 * circle, with rounded corners, center-cropped, or as an animated GIF. The circle and
 * rounded-corner styles share the nested Round transformation. Round redraws the decoded bitmap
 * through a clamped BitmapShader into a rounded rectangle.
 */
package com.obsavik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class ImageUtils {

    /** A plain image. */
    public static void initImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** An avatar, cut to a circle. */
    public static void initImgTrans(Context context, String url, ImageView imageView) {
        // A radius of -1 is negative, so Round uses half the shorter side, which makes a circle
        // for a square bitmap and a pill shape for any other.
        Glide.with(context).load(url).transform(new Round(context, -1)).into(imageView);
    }

    /** An avatar with rounded corners. */
    public static void initImgTranss(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new Round(context, 8)).into(imageView);
    }

    /** A cover, cropped to fill its view. */
    public static void initImgs(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    /** An animated GIF. */
    public static void initGif(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).asGif().into(imageView);
    }

    /** Rounds the corners by radiusDp, or makes a circle when radiusDp is negative. */
    static class Round extends BitmapTransformation {
        private final float radius;

        Round(Context context, float radiusDp) {
            super(context);
            // Converts dp to pixels once; -1 stays negative at any density, and that negative
            // value is what selects the circle in transform.
            radius = radiusDp * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int w = toTransform.getWidth(), h = toTransform.getHeight();
            // The output keeps the input's size, and pixels outside the rounded shape stay
            // transparent because a new ARGB_8888 bitmap starts cleared.
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // Example: a 200x100 bitmap with a negative radius gets r = 50, a pill; 8dp at density
            // 2 gives 16 px corners.
            float r = radius < 0 ? Math.min(w, h) / 2f : radius;
            new Canvas(out).drawRoundRect(0, 0, w, h, r, r, paint);
            return out;
        }

        @Override
        public String getId() {
            // Glide uses this id as part of its cache key; it includes the pixel radius, so the
            // circle and corner variants of one URL are cached apart.
            return "round" + radius;
        }
    }
}
