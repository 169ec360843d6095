package com.obsavik.utils;

import java.io.File;

public class VerifyUtil {

    /** The current time in seconds since 1970: two calls within one request agree. */
    public static String SystemDatas() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    public static String stampToDate(String seconds) {
        return Utils.stampToDate(seconds);
    }
}
