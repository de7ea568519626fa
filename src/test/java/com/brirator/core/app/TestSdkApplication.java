package com.brirator.core.app;

import android.content.Context;

import com.brirator.core.common.event.SdkEventManager;
import com.brirator.sdk.SdkApplication;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's application with a recorder: before the bus is installed it registers a recorder and posts an event,
 * as the SDK's own code does from attachBaseSdkContext.
 */
public class TestSdkApplication extends SdkApplication {
    public static final Recorder RECORDER = new Recorder();
    /** Registered and unregistered again before the bus is installed. */
    public static final Recorder UNREGISTERED = new Recorder();
    public static final String EARLY_EVENT = "posted before installation";

    public static class Recorder {
        public final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onString(String event) {
            events.add(event);
        }

        @Subscribe
        public void onLifecycle(LifecycleEvent event) {
            events.add(event);
        }
    }

    private static boolean recorderRegistered;

    @Override
    public void attachBaseSdkContext(Context base) {
        super.attachBaseSdkContext(base);
        if (!recorderRegistered) {
            recorderRegistered = true;
            SdkEventManager.register(RECORDER);
            SdkEventManager.register(UNREGISTERED);
            SdkEventManager.unregister(UNREGISTERED);
            SdkEventManager.postEvent(EARLY_EVENT);
        }
    }
}
