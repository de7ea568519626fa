/*
 * Subclasses supply attachBaseSdkContext and onSdkCreate, and this class calls them after the
 * framework's own work. The first runs right after the base context is attached. The second runs
 * at the end of onCreate, once ContextUtil is set up, the bus installed, the application create
 * event posted and the activity callbacks registered. Those callbacks choose game or SDK by exact
 * class, and post nothing on pause, on save-state, or on the resume of an SDK activity.
 */
package com.brirator.core.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.util.ContextUtil;

/**
 * The application the SDK starts from: it installs the event bus with the listeners named in
 * sdk_event_listeners, keeps ContextUtil's activity stack and relays activity lifecycles as
 * LifecycleEvents, game activity (ContextUtil.GAMEACTIVITYCLAZZ) and SDK activities apart.
 */
public abstract class BaseSdkApplication extends Application {
    /**
     * The bus can be installed once per process; a host that creates its application again in the
     * same process (a test runner) reuses it.
     */
    private static boolean eventBusInstalled = false;

    public abstract void attachBaseSdkContext(Context base);

    public abstract void onSdkCreate();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        attachBaseSdkContext(base);
    }

    @Override
    public void onCreate() {
        // ContextUtil is set up before the bus is installed or any event is posted.
        super.onCreate();
        ContextUtil.init(this);
        if (!eventBusInstalled) {
            eventBusInstalled = true;
            SdkEventManager.initEventListener();
        }
        SdkEventManager.postEvent(new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onApplicationCreate).application(this).build());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ContextUtil.addActivity(activity, false);
                post(activity, LifecycleEventType.onGameActivityCreate, LifecycleEventType.onSdkActivityCreate);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                post(activity, LifecycleEventType.onGameActivityStart, LifecycleEventType.onSdkActivityStart);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Passed to ContextUtil again on each resume as well as on create, so an activity
                // brought back to the front is added once more.
                ContextUtil.addActivity(activity, false);
                // An SDK activity's resume has no event type, so post sends nothing for it.
                post(activity, LifecycleEventType.onGameActivityResume, null);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                post(activity, LifecycleEventType.onGameActivityStop, LifecycleEventType.onSdkActivityStop);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ContextUtil.removeActivity(activity);
                post(activity, LifecycleEventType.onGameActivityDestroy, LifecycleEventType.onSdkActivityDestroy);
            }
        });
        // Runs last, so subclass code can post events and rely on the lifecycle callbacks being in
        // place.
        onSdkCreate();
    }

    private static void post(Activity activity, LifecycleEventType gameType, LifecycleEventType sdkType) {
        // Matches the exact class: a subclass of the game activity, or any activity while
        // GAMEACTIVITYCLAZZ is null, counts as an SDK activity.
        LifecycleEventType type = activity.getClass() == ContextUtil.GAMEACTIVITYCLAZZ ? gameType : sdkType;
        if (type != null) {
            SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(type).activity(activity).build());
        }
    }
}
