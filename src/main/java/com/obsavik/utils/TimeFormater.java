package com.obsavik.utils;

import java.util.Locale;

public class TimeFormater {

    /** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatMs(long ms) {
        long seconds = ms / 1000;
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
