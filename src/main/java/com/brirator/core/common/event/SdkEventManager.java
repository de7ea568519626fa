/*
 * Routes SDK events through one greenrobot EventBus that is built from collected subscriber
 * indexes. Until installEventBus runs, register and postEvent park subscribers and events in two
 * FIFO lists. Installation builds the default bus, then replays both lists in arrival order.
 * initEventListener drives the startup order: add indexes, register the manager itself, load the
 * listener classes named in a string resource, then install. The manager's own instance also
 * subscribes to lifecycle events to log app identity, track the game activity, apply the locale
 * and hide the navigation bar.
 */
package com.brirator.core.common.event;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.LyUtils;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.ScreenUtil;
import com.brirator.core.common.util.permission.PermissionManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * Central access to the SDK event bus; subscribers and events are queued until the bus is installed.
 */
public class SdkEventManager {
    /**
     * Null until installEventBus or getEventBus assigns it; register and unregister use this null
     * check to choose between the bus and the queue.
     */
    private static volatile EventBus mEventBus;
    /**
     * Collects subscriber indexes, so every index must be added before installEventBus builds the
     * default bus from it.
     */
    private static volatile EventBusBuilder mEventBusBuilder;
    /**
     * Becomes true only after both queues are drained, so postEvent keeps queueing while the
     * replay is still running.
     */
    private static Boolean isEventBusPrepared = false;

    /**
     * Subscribers registered before installation, replayed in insertion order.
     */
    private static List<Object> mSubscribers = new ArrayList<>();
    private static List<Object> mEvents = new ArrayList<>();

    private SdkEventManager() { }

    /**
     * Creates the builder on first use, so indexes can arrive before anything else is set up.
     */
    public static void addIndex(SubscriberInfoIndex index) {
        if(mEventBusBuilder == null){
            LyLog.v("开始创建mEventBusBuilder");
            mEventBusBuilder = EventBus.builder();
        }
        mEventBusBuilder.addIndex(index);
    }

    public static void installEventBus(){
        if(mEventBusBuilder == null){
            mEventBusBuilder = EventBus.builder();
        }
        // installDefaultEventBus makes this the instance that EventBus.getDefault returns, so
        // getEventBus and other getDefault callers share it.
        mEventBus = mEventBusBuilder.installDefaultEventBus();

        // remove(0) keeps arrival order, and register now sees a non-null bus, so it registers
        // directly instead of queueing again.
        for(;!mSubscribers.isEmpty();){
            register(mSubscribers.remove(0));
        }

        // The emptiness check runs every round, so events that subscribers post through postEvent
        // during this replay are appended and delivered too.
        for(;!mEvents.isEmpty();){
            getEventBus().post(mEvents.remove(0));
        }
        isEventBusPrepared = true;
    }


    private static EventBus getEventBus() {
        if (null == mEventBus) {
            mEventBus = EventBus.getDefault();
        }
        return mEventBus;
    }

    public static void register(Object subscriber) {
        try {
            // A null subscriber is logged and ignored; any failure from the bus is printed and not
            // rethrown.
            if (subscriber == null) {
                LyLog.e("subscriber订阅者不能为空");
                return;
            }
            if(mEventBus != null){
                getEventBus().register(subscriber);
            }else{
                mSubscribers.add(subscriber);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void unregister(Object subscriber) {
        if (null != subscriber) {
            try {
                // Before installation the subscriber only leaves the queue: asking for the bus
                // here would create the default one, and installEventBus would then throw.
                if (mEventBus != null) {
                    getEventBus().unregister(subscriber);
                } else {
                    mSubscribers.remove(subscriber);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Before installation the event is queued and posted only after all queued subscribers are
     * registered, so late registrants still receive it.
     */
    public static void postEvent(Object event) {
        if(isEventBusPrepared){
            getEventBus().post(event);
        }else{
            mEvents.add(event);
        }

    }

    public static void postStickyEvent(Object event) {
        // Sticky events have no queue, so calling this before installation throws.
        if(mEventBus == null){
            throw new RuntimeException("mEventBus 为空，请检查逻辑是否有误");
        }else{
            mEventBus.postSticky(event);
        }

    }

    public static void cancelEventDelivery(Object event) {
        getEventBus().cancelEventDelivery(event);
    }

    /**
     * Registers this manager, instantiates the listeners whose fully qualified names are set in the
     * sdk_event_listeners string resource (through their static getInstance method), then installs the event bus.<br>
     *
     * 注册本管理器，通过静态getInstance方法实例化sdk_event_listeners里设置的各个监听者，然后安装事件总线。
     */
    public static void initEventListener() {
        addIndex("com.brirator.core.EventBusIndex");
        // The bus is not installed yet, so this instance is queued and registered during
        // installation.
        register(SdkEventManagerHolder.sdkEventManager);
        PermissionManager.getInstance();
        registerEventListener();
        // Install comes last so the bus is built with every index added above before the queues
        // are replayed.
        installEventBus();
    }

    /**
     * Holds the lazily created single instance that receives lifecycle events.
     */
    private static class SdkEventManagerHolder {
        private final static SdkEventManager sdkEventManager = new SdkEventManager();
    }

    private static void registerEventListener() {
        String listeners = LyUtils.cutLastComma(LyUtils.removeWhitespace(ResourceUtil.findStringByName("sdk_event_listeners")));

        // A missing or empty resource stops initialization with an exception.
        if (TextUtils.isEmpty(listeners)) {
            throw new RuntimeException("请设置sdk_event_listeners");
        }

        // 注册监听事件
        String[] listenersArray = TextUtils.split(listeners, ",");

        long startTime = System.currentTimeMillis();
        for (String listener : listenersArray) {
            int index=listener.lastIndexOf(".");//找到最后一个.的下标
            // Derives the index class from the listener's package: for x.y.Listener the prefix up
            // to the last dot is x.y., giving x.y.EventBusIndex; a name without a dot gives just
            // EventBusIndex.
            String subscriberInfoIndexClazz=listener.substring(0, index + 1).concat("EventBusIndex");
            // A missing index class is only logged inside addIndex, so the listener itself is
            // still loaded.
            addIndex(subscriberInfoIndexClazz);
            if (!TextUtils.isEmpty(listener)) {
                try {
                    Class<?> listenerClazz = Class.forName(listener);
                    Method getInstanceMethod = listenerClazz
                            .getMethod("getInstance");
                    // The receiver is null because getInstance is static.
                    getInstanceMethod.invoke(null);
                } catch (Exception e) {
                    Log.e("LyLog", "listener：" + listener);
                    e.printStackTrace();
                }

            }
        }
        long timeConsuming = System.currentTimeMillis() - startTime;
        Log.d("LyLog", "event_listeners:" + listeners + " \n耗时:" + timeConsuming);
    }



    private static void addIndex(String subscriberInfoIndexClazz){
        try {
            Class<?> indexClass=Class.forName(subscriberInfoIndexClazz);
            // newInstance needs a public no-argument constructor; any failure, including a missing
            // class, is logged with the class name and skipped.
            SubscriberInfoIndex index=(SubscriberInfoIndex) indexClass.newInstance();
            addIndex(index);
        }catch (Exception e){
            Log.e("LyLog", "subscriberInfoIndexClazz："+subscriberInfoIndexClazz);
            e.printStackTrace();
        }
    }

    /**
     * 应用生命周期事件订阅者方法
     *
     * @param event 应用生命周期事件
     */
    @Subscribe(priority = Integer.MAX_VALUE, threadMode = ThreadMode.MAIN)
    public void onLifecycleEvent(LifecycleEvent event) {
        // Highest priority runs this before lower-priority main-thread subscribers of the same
        // event, so the game activity and locale are set before they react.
        LifecycleEventType lifeType = event.getLifecycleEventType();
        Activity activity = event.getActivity();
        Log.d("LyLog", "lifeType:" + lifeType);
        switch (lifeType) {
            case onApplicationCreate:
                // Builds a multi-line debug summary of package name, app version name, SDK
                // version, SHA1 and key hash.
                StringBuilder buffer = new StringBuilder(" \n ");
                buffer.append("\t").append("PackageName->").append(event.getApplication().getPackageName());
                // If the package lookup fails, the version line is left out and the rest of the
                // summary is still logged.
                try {
                    PackageInfo pInfo = event.getApplication().getPackageManager()
                            .getPackageInfo(event.getApplication().getPackageName(), 0);
                    buffer.append("\n \t APK_VERSION_NAME->").append(pInfo.versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                buffer.append("\n \t SDK_VERSION_NAME->").append("3.1.0")
                        .append("\n \t SHA1->").append(LyUtils.getSHA1(event.getApplication()))
                        .append("\n \t KeyHash->").append(LyUtils.getKeyHash(event.getApplication()));
                Log.d("LyLog", buffer.toString());
                break;
            case onGameActivityCreate:

                // No break: creating a game activity also falls through to the locale change
                // below.
                ContextUtil.setGameActivity(activity);
            case onSdkActivityCreate:
                ResourceUtil.changeLocale(activity, null);
                break;
            case onGameActivityStart:
                ContextUtil.setGameActivity(activity);
                break;
            case onGameActivityResume:
                ContextUtil.setGameActivity(activity);
                break;
            case onGameWindowFocusChanged:
            case onSdkWindowFocusChanged:
                // Only gaining focus hides the navigation bar; losing focus leaves it as it is.
                if (event.isHasFocus()) {
                    ScreenUtil.getInstance(activity).hideNavigationBar(activity.getWindow());
                }
                break;
            default:
                break;
        }
    }
}
