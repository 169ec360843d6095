package com.obsavik.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角矩形的头像. An ImageView with corners rounded by 6dp (the chat avatars).
 */
public class RoundRectImageView extends RoundClipImageView {

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs, false, 6);
    }
}
