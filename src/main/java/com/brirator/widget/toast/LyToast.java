/*
 * Posts each toast through RunnableHandler onto the UI thread, so it can be called from any
 * thread. The given context is swapped for its application context before it is captured, so the
 * pending toast holds no activity.
 */
package com.brirator.widget.toast;

import android.content.Context;
import android.widget.Toast;

import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.RunnableHandler;

/**
 * Toasts from any thread, with the application context when the caller has none.
 */
public class LyToast {

    public static void showLongTimeToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showShortTimeToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, final String msg, final int duration) {
        final Context target = context != null ? context.getApplicationContext() : ContextUtil.getApplicationContext();
        RunnableHandler.runOnUiThread(() -> Toast.makeText(target, msg, duration).show());
    }
}
