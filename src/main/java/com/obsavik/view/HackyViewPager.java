package com.obsavik.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可控制滑动的ViewPager. setScanScroll(false) stops all swiping; setNextIsCanScrollble(false)
 * stops swiping forward (to the next page) while swiping back still works.
 */
public class HackyViewPager extends ViewPager {
    private boolean isCanScroll = true;
    private boolean nextIsCanScroll = true;
    private float downX;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    public void setNextIsCanScrollble(boolean nextIsCanScroll) {
        this.nextIsCanScroll = nextIsCanScroll;
    }

    // A finger left of where it went down drags towards the next page.
    private boolean isForward(MotionEvent ev) {
        return !nextIsCanScroll && ev.getX() < downX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isCanScroll) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isForward(ev)) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // pointer index out of range on multi-touch
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isCanScroll) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isForward(ev)) {
                    // swallowed: the page stays where the last allowed move left it
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isForward(ev)) {
                    // A cancel settles back on the current page instead of flinging forward.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    boolean handled = super.onTouchEvent(cancel);
                    cancel.recycle();
                    return handled;
                }
                break;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
