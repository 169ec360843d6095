package com.obsavik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 弧形. Fills the view with a white dome: an arc from the bottom left corner up to the middle of
 * the top edge and down to the bottom right corner, which rounds off the header above it.
 */
public class Arc extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public Arc(Context context) {
        this(context, null);
    }

    public Arc(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The oval is twice as high as the view, so its upper half is the dome.
        oval.set(0, 0, w, h * 2);
        canvas.drawArc(oval, 180, 180, true, paint);
    }
}
