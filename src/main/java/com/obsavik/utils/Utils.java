/*
 * Assorted helpers: string storage in one private SharedPreferences file, screen width,
 * dp-to-pixel conversion, layout-size setters, formatting of timestamps given in seconds, and the
 * app's version code. Every size setter goes through setLinViewWidthHeight, which changes the
 * view's existing LayoutParams and sets them back on the view.
 */
package com.obsavik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    private static final String PREFS = "obsavik";

    public static String getMsg(Context context, String key) {
        // A key that was never saved reads as the empty string, not null.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveMsg(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5dp at density 1.5 is 7.5,
        // plus 0.5 gives 8 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static void setRelViewHeight(View view, int height) {
        // Keeps the current width; the view must already have LayoutParams, or
        // getLayoutParams().width throws a NullPointerException.
        setLinViewWidthHeight(view, view.getLayoutParams().width, height);
    }

    public static void setLinViewHeight(View view, int height) {
        setLinViewWidthHeight(view, view.getLayoutParams().width, height);
    }

    public static void setLinViewWidth(View view, int width) {
        setLinViewWidthHeight(view, width, view.getLayoutParams().height);
    }

    public static void setLinViewWidthHeight(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        // Setting the params back requests a new layout; changing the fields alone would not.
        view.setLayoutParams(params);
    }

    /** Seconds since 1970 as "yyyy-MM-dd HH:mm". */
    public static String stampToDate(String seconds) {
        return format("yyyy-MM-dd HH:mm", seconds);
    }

    /** Seconds since 1970 as "yyyy-MM-dd". */
    public static String stampToYDM(String seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    static String format(String pattern, String seconds) {
        try {
            // Seconds are multiplied by 1000 to get the milliseconds Date expects, and the result
            // is shown in the device's default time zone; "0" is 1970-01-01 00:00 in UTC.
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (RuntimeException e) {
            // Null, blank or non-numeric input lands here: null gives "", and any other text is
            // returned unchanged.
            return seconds == null ? "" : seconds;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the app's own package cannot be looked up.
            return 0;
        }
    }
}
