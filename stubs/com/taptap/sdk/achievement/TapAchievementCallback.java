package com.taptap.sdk.achievement;

/** Stand-in for the TapTap SDK 4.x achievement callback (not served by a registry). */
public interface TapAchievementCallback {
    void onAchievementSuccess(int code, TapTapAchievementResult result);

    void onAchievementFailure(String exceptionName, int errorCode, String errorMessage);
}
