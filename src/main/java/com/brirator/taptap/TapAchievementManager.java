/*
 * Turns TapTap achievements on after a TapTap login and sends game achievement events to the
 * TapTap SDK. A successful TapTap login result registers the achievement callback and enables
 * toasts. The callback's success or failure then sets initSuccess. Achievement events are
 * forwarded only while initSuccess is true. A logout result unregisters the callback and clears
 * the flag.
 */
package com.brirator.taptap;

import android.text.TextUtils;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.data.AchievementEvent;
import com.brirator.core.common.util.LyLog;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;
import com.taptap.sdk.achievement.TapAchievementCallback;
import com.taptap.sdk.achievement.TapTapAchievement;
import com.taptap.sdk.achievement.TapTapAchievementResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TapAchievementManager {

    public TapAchievementManager() {
        SdkEventManager.register(this);
    }

    private static class ManagerHolder {
        public final static TapAchievementManager manager = new TapAchievementManager();
    }

    public static TapAchievementManager getInstance() {
        return ManagerHolder.manager;
    }

    /**
     * Priority 2 makes this run before lower-priority subscribers, and POSTING runs it on the
     * thread that posted the event. A code counts as success from SUCCESS up to 299 inclusive.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    public void loginResult(SdkAccountResultEvent accountResultEvent) {
        if (accountResultEvent.getEventType() == EventType.LOGIN_RES) {
            BaseResult result = accountResultEvent.getRes();
            if (result.getCode() >= AccountStatusCode.SUCCESS.getCode() && result.getCode() <= 299
                    && accountResultEvent.getAccountPlatform() == PlatformDef.TAPTAP) {
                // Registration is skipped while initialized, so a repeated login does not register
                // the callback a second time.
                if (!initSuccess) {
                    TapTapAchievement.registerCallback(callback);
                    TapTapAchievement.setToastEnable(true);
                }

            }
        } else if (accountResultEvent.getEventType() == EventType.LOGOUT_RES) {
            try {
                // Unregisters only after a confirmed init. Any SDK exception is swallowed, and in
                // that case the flag keeps its value.
                if (initSuccess) {
                    TapTapAchievement.unregisterCallback(callback);
                    initSuccess = false;
                }
            } catch (Throwable e) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkEvent(AchievementEvent achievementEvent) {
        if (initSuccess) {
            String reachId = achievementEvent.getReachAchievement();
            // A reach ID takes precedence; a step ID with its number is used only when the reach
            // ID is empty.
            if (!TextUtils.isEmpty(reachId)) {
                LyLog.v("成功请求上报成就：E_" + reachId);
                TapTapAchievement.unlock(reachId);
            } else {
                String stepID = achievementEvent.getStepAchievement();
                int stepNum = achievementEvent.getStepNumber();
                if (!TextUtils.isEmpty(stepID)) {
                    LyLog.v("成功请求上报成就：E_" + stepID);
                    TapTapAchievement.increment(stepID, stepNum);
                } else {
                    LyLog.e("请求上报成就，未设置ID");
                }
            }

        } else {
            LyLog.e("请求上报成就失败" + "  tapInit:" + initSuccess);
        }
    }

    /**
     * Its success marks the achievement system ready, and its failure turns reporting off until a
     * later success.
     */
    TapAchievementCallback callback = new TapAchievementCallback() {
        @Override
        public void onAchievementSuccess(int code, TapTapAchievementResult result) {
            initSuccess = true;
            LyLog.v("Tap成就系统初始化成功");
        }

        @Override
        public void onAchievementFailure(String exceptionName, int errorCode, String errorMessage) {
            LyLog.v("Tap成就系统初始化失败");
            initSuccess = false;
        }
    };

    /**
     * Written by the callback and by logout handling, and read by onSdkEvent on the main thread.
     */
    private boolean initSuccess = false;


}
