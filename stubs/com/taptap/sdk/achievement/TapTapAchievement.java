package com.taptap.sdk.achievement;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapLogin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the TapTap SDK 4.x achievements (not served by a registry): keeps each achievement's
 * steps in memory and reports to the registered callbacks. Registering reports at once whether
 * achievements can be used (SDK set up and a TapTap account signed in). The codes are this
 * stand-in's own; it shows no toasts.
 */
public final class TapTapAchievement {
    private static final int CODE_READY = 0;
    private static final int CODE_UNLOCKED = 1;
    private static final int CODE_INCREMENTED = 2;
    private static final int ERROR_NOT_READY = -1;
    private static final int ERROR_BAD_STEPS = -2;

    private static final List<TapAchievementCallback> callbacks = new CopyOnWriteArrayList<>();
    private static final Map<String, Integer> steps = new HashMap<>();
    private static boolean toastEnable;

    private TapTapAchievement() {
    }

    public static void registerCallback(TapAchievementCallback callback) {
        callbacks.add(callback);
        if (ready()) {
            callback.onAchievementSuccess(CODE_READY, null);
        } else {
            callback.onAchievementFailure(TapTapException.class.getSimpleName(), ERROR_NOT_READY, "TapTap 未初始化或未登录");
        }
    }

    public static void unregisterCallback(TapAchievementCallback callback) {
        callbacks.remove(callback);
    }

    public static void setToastEnable(boolean enable) {
        toastEnable = enable;
    }

    public static void unlock(String achievementId) {
        if (ready()) {
            steps.put(achievementId, Integer.MAX_VALUE);
            success(CODE_UNLOCKED, new TapTapAchievementResult(achievementId, Integer.MAX_VALUE));
        } else {
            failure(ERROR_NOT_READY, "TapTap 未初始化或未登录");
        }
    }

    public static void increment(String achievementId, int step) {
        if (!ready()) {
            failure(ERROR_NOT_READY, "TapTap 未初始化或未登录");
        } else if (step <= 0) {
            failure(ERROR_BAD_STEPS, "步数必须大于0");
        } else {
            Integer old = steps.get(achievementId);
            int total = (int) Math.min(Integer.MAX_VALUE, (long) (old == null ? 0 : old) + step);
            steps.put(achievementId, total);
            success(CODE_INCREMENTED, new TapTapAchievementResult(achievementId, total));
        }
    }

    private static boolean ready() {
        return TapTapSdk.isInitialized() && TapTapLogin.getCurrentTapAccount() != null;
    }

    private static void success(int code, TapTapAchievementResult result) {
        for (TapAchievementCallback callback : callbacks) {
            callback.onAchievementSuccess(code, result);
        }
    }

    private static void failure(int code, String message) {
        for (TapAchievementCallback callback : callbacks) {
            callback.onAchievementFailure(TapTapException.class.getSimpleName(), code, message);
        }
    }
}
