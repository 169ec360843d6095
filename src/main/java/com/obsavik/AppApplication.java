package com.obsavik;

import android.app.Application;

public class AppApplication extends Application {

    /** The backend's base URL, ending in "/"; read from the server_url setting. */
    public static String url;

    @Override
    public void onCreate() {
        super.onCreate();
        url = getString(R.string.server_url);
    }
}
