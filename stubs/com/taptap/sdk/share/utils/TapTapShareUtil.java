package com.taptap.sdk.share.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the TapTap SDK 4.x share checks (not served by a registry): is the TapTap client
 * installed, and does it take a multi-image share.
 */
public final class TapTapShareUtil {
    public static final String TAPTAP_PACKAGE = "com.taptap";

    private TapTapShareUtil() {
    }

    public static boolean checkTapTapInstall(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(TAPTAP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkTapTapSupportShare(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").setPackage(TAPTAP_PACKAGE);
        return !activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
