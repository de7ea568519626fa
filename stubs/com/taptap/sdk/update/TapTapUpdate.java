package com.taptap.sdk.update;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the TapTap SDK 4.x forced update (not served by a registry): opens the TapTap
 * client so the player can update the game there; with no client installed the update is
 * cancelled.
 */
public final class TapTapUpdate {
    private TapTapUpdate() {
    }

    public static void updateGame(Activity activity, TapTapUpdateCallback callback) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.taptap");
        if (intent == null) {
            callback.onCancel();
        } else {
            activity.startActivity(intent);
        }
    }
}
