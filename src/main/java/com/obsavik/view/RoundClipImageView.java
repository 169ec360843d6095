package com.obsavik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The base of the rounded ImageViews: the picture is clipped to a circle or to a rectangle with
 * rounded corners. The background, if any, is not clipped.
 */
public class RoundClipImageView extends AppCompatImageView {
    private final boolean circle;
    private final float radius;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    /**
     * @param circle   true for a circle in the middle of the view, whose diameter is its shorter side
     * @param radiusDp the corner radius in dp when not a circle
     */
    public RoundClipImageView(Context context, AttributeSet attrs, boolean circle, int radiusDp) {
        super(context, attrs);
        this.circle = circle;
        this.radius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        path.reset();
        if (circle) {
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            rect.set(0, 0, w, h);
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
