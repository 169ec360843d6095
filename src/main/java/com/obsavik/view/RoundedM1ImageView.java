package com.obsavik.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像. An ImageView clipped to a circle (user avatars).
 */
public class RoundedM1ImageView extends RoundClipImageView {

    public RoundedM1ImageView(Context context) {
        this(context, null);
    }

    public RoundedM1ImageView(Context context, AttributeSet attrs) {
        super(context, attrs, true, 0);
    }
}
