package com.taptap.sdk.core;

import android.content.Context;

import com.taptap.sdk.achievement.options.TapTapAchievementOptions;

/**
 * Stand-in for the TapTap SDK 4.x core (not served by a registry): remembers that the SDK was
 * set up, which sign-in and achievements ask before they work.
 */
public final class TapTapSdk {
    private static TapTapSdkOptions options;

    private TapTapSdk() {
    }

    public static void init(Context context, TapTapSdkOptions sdkOptions, TapTapAchievementOptions... moduleOptions) {
        options = sdkOptions;
    }

    public static boolean isInitialized() {
        return options != null;
    }
}
