package com.obsavik.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角图片. An ImageView with corners rounded by 5dp (album covers in lists).
 */
public class RoundedImageView extends RoundClipImageView {

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs, false, 5);
    }
}
