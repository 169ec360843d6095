package com.obsavik.utils;

import android.os.SystemClock;

public class ButtonUtils {

    private static final long INTERVAL = 1000;
    private static long lastTime;
    private static int lastId = -1;

    /** True when the same view was clicked less than a second ago. */
    public static boolean isFastDoubleClick(int viewId) {
        long now = SystemClock.uptimeMillis();
        boolean fast = viewId == lastId && now - lastTime < INTERVAL;
        lastId = viewId;
        lastTime = now;
        return fast;
    }
}
