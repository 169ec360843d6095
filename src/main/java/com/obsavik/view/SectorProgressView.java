package com.obsavik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扇形进度. A download indicator: a ring with a filled sector that grows clockwise from twelve
 * o'clock as the progress goes from 0 to 1.
 */
public class SectorProgressView extends View {
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private float progress = 0;

    public SectorProgressView(Context context) {
        this(context, null);
    }

    public SectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setColor(Color.argb(200, 255, 255, 255));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        sectorPaint.setColor(Color.argb(200, 255, 255, 255));
        sectorPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sets the progress, a fraction from 0 to 1; values outside are clamped. Safe to call from any
     * thread.
     */
    public void setProgerss(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        canvas.drawOval(oval, ringPaint);
        // The sector sits inside the ring with a gap of one stroke width.
        oval.inset(stroke * 2, stroke * 2);
        canvas.drawArc(oval, -90, 360 * progress, true, sectorPaint);
    }
}
