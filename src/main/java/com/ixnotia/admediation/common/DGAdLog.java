package com.ixnotia.admediation.common;

import android.util.Log;

/**
 * Logs a format and its arguments (the callers' tags hold %s).
 */
public class DGAdLog {
    private static final String TAG = "DGAd";

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
