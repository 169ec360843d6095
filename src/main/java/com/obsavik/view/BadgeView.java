/*
 * A white-text TextView on a rounded red background that sits over a target, placed by FrameLayout
 * gravity and margins. Sizes set in the constructor are dp values converted at the screen density.
 * show() wraps the target on its first call, then raises the badge above the target and makes it
 * visible; hide() only sets GONE. Position and margin changes apply at once when the badge already
 * sits in a FrameLayout; otherwise they are stored and applied when show() wraps the target.
 */
package com.obsavik.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标. A count badge over a target view. show() puts the target and the badge in one
 * FrameLayout that takes the target's place and layout params, with the badge on top at the
 * chosen corner.
 */
public class BadgeView extends TextView {
    /**
     * Values for setBadgePosition; applyPosition treats any other value as top right.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private View target;
    private int badgePosition = POSITION_TOP_RIGHT;
    /**
     * In pixels; the constructor sets 5dp.
     */
    private int badgeMargin;
    private GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        badgeMargin = dp(5);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setPadding(dp(5), 0, dp(5), 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        // A corner radius of 8dp on a 16dp minimum height makes a one-digit badge a circle and
        // longer text a pill.
        background.setCornerRadius(dp(8));
        background.setColor(Color.RED);
        setBackgroundDrawable(background);
    }

    /** One of the POSITION_ constants. */
    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
        applyPosition();
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        // The badge keeps drawing this same drawable, so a new color only needs a redraw.
        invalidate();
    }

    /** The gap in pixels between the badge and the target's edges. */
    public void setBadgeMargin(int badgeMargin) {
        this.badgeMargin = badgeMargin;
        applyPosition();
    }

    public void show() {
        // The wrap happens once: after the first call the badge has a parent, and later calls skip
        // to the elevation and visibility steps. A target without a ViewGroup parent is not
        // wrapped.
        if (getParent() == null && target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) target.getParent();
            int index = group.indexOfChild(target);
            // The container takes the target's index and LayoutParams, so its slot and size in the
            // parent stay the same while the target fills the container.
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            group.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            group.addView(container, index, lp);
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Added after the target, so the badge is drawn on top of it.
            container.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Now that the parent is a FrameLayout, the stored position and margin take effect.
            applyPosition();
        }
        // A raised Button is drawn above later siblings, so the badge is raised higher.
        ViewCompat.setElevation(this, ViewCompat.getElevation(target) + dp(8));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With no outline provider, the raised badge casts no shadow.
            setOutlineProvider(null);
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE keeps the wrapper in place, so a later show() only makes the badge visible again.
        setVisibility(View.GONE);
    }

    private void applyPosition() {
        ViewParent parent = getParent();
        if (!(parent instanceof FrameLayout)) {
            return;
        }
        // The cast holds because the children of a FrameLayout carry FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // The same margin goes on every side, but only the sides at the chosen edges move the
        // badge: top right is inset 5dp from the top and from the right.
        lp.setMargins(badgeMargin, badgeMargin, badgeMargin, badgeMargin);
        setLayoutParams(lp);
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 5dp at density 2.75 is 13.75, plus 0.5 gives 14.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
