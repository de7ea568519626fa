package com.brirator.antiaddiction.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirator.antiaddiction.heart.event.HeartEvent;
import com.brirator.core.common.event.SdkEventManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 防沉迷心跳: while the role is logged in to a server, posts a HeartEvent at once and then every
 * heart seconds (from the init reply). A heart of 0 or less sends none.
 */
public class Heartbeat {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int heart;
    private boolean serverLogin;
    private Runnable beat;

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public void setServerLoginStatus(boolean serverLogin) {
        this.serverLogin = serverLogin;
    }

    /**
     * Restarts the beat with these values; does nothing before a server login or without a user.
     */
    public void startHeartbeat(final String platformUId, final int age, final int accountType,
                               final String isRealName, final AtomicBoolean isFirst) {
        if (!serverLogin || heart <= 0 || TextUtils.isEmpty(platformUId)) {
            return;
        }
        destoryHeartbeat();
        beat = new Runnable() {
            @Override
            public void run() {
                SdkEventManager.postEvent(new HeartEvent.Builder().platformUId(platformUId).age(age)
                        .accountType(accountType).isRealName(isRealName).isFirstHeart(isFirst.get() ? 1 : 0).build());
                handler.postDelayed(this, heart * 1000L);
            }
        };
        handler.post(beat);
    }

    public void destoryHeartbeat() {
        if (beat != null) {
            handler.removeCallbacks(beat);
            beat = null;
        }
    }
}
