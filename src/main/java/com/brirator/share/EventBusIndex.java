/*
 * Gives EventBus a prebuilt map from subscriber class to its subscribed methods, so it can find
 * ShareManager's handlers without scanning them by reflection. The static block fills the map once
 * when the class loads, and getSubscriberInfo is a plain lookup after that.
 */
package com.brirator.share;

import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.event.share.ShareEvent;
import com.brirator.task.init.event.ReqInitResultEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** EventBus subscriber index of the share package (sdk_event_listeners names its ShareManager). */
public class EventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

    static {
        // The true flag has EventBus also check ShareManager's superclasses for subscriber
        // methods; all three handlers are delivered on the main thread.
        SUBSCRIBER_INDEX.put(ShareManager.class, new SimpleSubscriberInfo(ShareManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onActivityLife", LifecycleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("initEvent", ReqInitResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareEvent", ShareEvent.class, ThreadMode.MAIN),
        }));
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class not in the map, and EventBus then finds that class's
        // subscriber methods on its own.
        return SUBSCRIBER_INDEX.get(subscriberClass);
    }
}
