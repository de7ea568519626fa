package com.brirator.core.common.util;

import android.content.Context;

import java.util.Locale;

public class CommonUtil {

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * A size or percentage for display, with two decimals.
     */
    public static String getNumber(double number) {
        return String.format(Locale.US, "%.2f", number);
    }
}
