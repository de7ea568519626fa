package com.brirator.core.common.util;

import android.util.Log;

/**
 * Log wrapper with the SDK's tag. A null message is logged as "null".
 */
public class LyLog {
    private static final String TAG = "LyLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
