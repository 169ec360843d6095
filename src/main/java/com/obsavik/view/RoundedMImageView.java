package com.obsavik.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角大图. An ImageView with corners rounded by 8dp (a post's single picture).
 */
public class RoundedMImageView extends RoundClipImageView {

    public RoundedMImageView(Context context) {
        this(context, null);
    }

    public RoundedMImageView(Context context, AttributeSet attrs) {
        super(context, attrs, false, 8);
    }
}
