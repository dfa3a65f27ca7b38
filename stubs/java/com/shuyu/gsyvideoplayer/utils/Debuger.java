/*
 * Logs every message, whereas the library's Debuger logs only after Debuger.enable().
 */
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

/**
 * Stand-in for GSYVideoPlayer's Debuger (not served by any registry): writes to the log.
 */
public class Debuger {
    public static final String TAG = "GSYVideoPlayer";

    public static void printfError(String text) {
        Log.e(TAG, text);
    }

    public static void printfWarning(String text) {
        Log.w(TAG, text);
    }
}
