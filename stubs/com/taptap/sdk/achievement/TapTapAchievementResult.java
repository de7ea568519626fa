package com.taptap.sdk.achievement;

/** Stand-in for the TapTap SDK 4.x achievement result (not served by a registry): id and steps reached. */
public class TapTapAchievementResult {
    final String achievementId;
    final int steps;

    TapTapAchievementResult(String achievementId, int steps) {
        this.achievementId = achievementId;
        this.steps = steps;
    }
}
