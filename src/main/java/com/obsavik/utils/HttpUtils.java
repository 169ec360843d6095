/*
 * Runs a Runnable later on the main thread by posting it to a Handler that is bound to the main
 * Looper.
 */
package com.obsavik.utils;

import android.os.Handler;
import android.os.Looper;

public class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUIThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
