package com.obsavik.view;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * 底部导航栏的按钮. A tab of the RadioGroup tab bar: a RadioButton whose check circle is removed,
 * so only its text and drawableTop show.
 */
public class BMRadioButton extends AppCompatRadioButton {

    public BMRadioButton(Context context) {
        this(context, null);
    }

    public BMRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public BMRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setButtonDrawable(null);
    }
}
