package com.brirator.core.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Schedules work on the main thread.
 */
public class RunnableHandler {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * Always posts, even from the main thread, so the runnable runs after the current work.
     */
    public static void runOnMainQueue(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    /**
     * Runs at once when already on the main thread, otherwise posts.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
