package com.obsavik.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class JumpApplictionUtil {

    /** Starts the installed app with that package name, else opens the url to get it. */
    public static void doStartApplicationWithPackageName(Context context, String packageName, String url) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
