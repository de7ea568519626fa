/*
 * Connectivity checks based on the active network. A null context, a missing service or any lookup
 * error all count as no network. A network that exists but is not connected is treated as absent.
 */
package com.brirator.core.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络状态工具
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Both a null manager and a thrown exception give null, so callers only need one null
            // check.
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            LyLog.e("NetworkUtils:" + e.getMessage());
            return null;
        }
    }

    public static boolean isNetworkAvaiable(Context context) {
        NetworkInfo info = context == null ? null : activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The active network's type name ("WIFI", "MOBILE", ...), or "NONE" when there is none.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = context == null ? null : activeNetwork(context);
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public static void toWifiSettings(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }
}
