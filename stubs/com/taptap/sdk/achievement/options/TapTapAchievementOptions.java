package com.taptap.sdk.achievement.options;

/**
 * Stand-in for the TapTap SDK 4.x achievement options (not served by a registry). This stand-in
 * shows no toasts, so the flag is only kept.
 */
public class TapTapAchievementOptions {
    final boolean enableToast;

    public TapTapAchievementOptions(boolean enableToast) {
        this.enableToast = enableToast;
    }
}
