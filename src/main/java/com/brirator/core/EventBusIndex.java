/*
 * Lists, for EventBus, each subscriber class's handler methods with their event type, thread mode,
 * priority and sticky flag, so EventBus can look them up from this table instead of scanning
 * annotations by reflection. The static block fills one map keyed by subscriber class, and
 * getSubscriberInfo answers lookups from it. Each entry has to stay in step with the @Subscribe
 * annotations of its class, because method name, parameter type, thread mode and priority are all
 * copied here. Priority decides delivery order among subscribers to the same event.
 */
package com.brirator.core;

import com.brirator.antiaddiction.AntiAddictionManager;
import com.brirator.antiaddiction.heart.event.HeartEvent;
import com.brirator.antiaddiction.heart.event.HeartResultEvent;
import com.brirator.appevents.AppEventsManager;
import com.brirator.core.common.event.AppEventsEvent;
import com.brirator.core.common.event.SdkEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.WebViewCloseEvent;
import com.brirator.core.common.event.data.TrackEvent;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.event.role.UpdateRoleInfoEvent;
import com.brirator.core.common.util.permission.PermissionManager;
import com.brirator.data.DataManager;
import com.brirator.sdk.LySDKLifecycel;
import com.brirator.sdk.LySDKManager;
import com.brirator.task.TaskManager;
import com.brirator.task.destroyaccount.event.DestroyAccountReqEvent;
import com.brirator.task.init.event.ReqInitEvent;
import com.brirator.task.init.event.ReqInitResultEvent;
import com.brirator.task.logoutactivation.event.LogoutActivationEvent;
import com.brirator.task.realname.event.AllowAntiaddictionEvent;
import com.brirator.task.realname.event.RealNameEvent;
import com.brirator.task.thirdlogin.event.SdkAccountEvent;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountResultEvent;
import com.brirator.task.tmpuser.event.TmpUserEvent;
import com.brirator.task.ttx.SkuListManager;
import com.brirator.task.ttx.event.CreateOrderEvent;
import com.brirator.task.ttx.event.OrderVerifyEvent;
import com.brirator.task.ttx.event.QueryOrderStatusEvent;
import com.brirator.task.ttx.event.QuerySkusEvent;
import com.brirator.task.ttx.event.QuerySkusResultEvent;
import com.brirator.task.ttx.event.TtxLimitEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Filled once in the static initializer and only read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument lets EventBus also check superclasses for subscriber methods. Entries
        // that give only a thread mode get priority 0 and are not sticky; renaming a method or
        // changing its parameter type needs the matching entry updated.
        putIndex(new SimpleSubscriberInfo(AppEventsManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLifecycleEvent", LifecycleEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSdkEvent", SdkEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUpdateRoleInfoEvent", UpdateRoleInfoEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAppEventsEvent", AppEventsEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSdkAccountResultEvent", SdkAccountResultEvent.class, ThreadMode.POSTING, 3, false),
        }));

        // The three POSTING subscribers to SdkAccountResultEvent run in the order AppEventsManager
        // (3), DataManager (2), LySDKManager (1), all on the thread that posts the login result.
        putIndex(new SimpleSubscriberInfo(DataManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onTrackEvent", TrackEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSdkAccountResultEvent", SdkAccountResultEvent.class, ThreadMode.POSTING, 2, false),
        }));

        // Integer.MAX_VALUE puts SdkEventManager ahead of every other LifecycleEvent subscriber
        // here, all of which have priority 0.
        putIndex(new SimpleSubscriberInfo(SdkEventManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLifecycleEvent", LifecycleEvent.class, ThreadMode.MAIN, Integer.MAX_VALUE, false),
        }));

        // loginOut receives SdkAccountResultEvent on the main thread, unlike the three POSTING
        // subscribers of that event.
        putIndex(new SimpleSubscriberInfo(AntiAddictionManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onActivityLife", LifecycleEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("initResult", ReqInitResultEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("allowAntiaddiction", AllowAntiaddictionEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("loginServer", UpdateRoleInfoEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("loginOut", SdkAccountResultEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("heartEvent", HeartEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("heartReslut", HeartResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SkuListManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onQuerySkusResult", QuerySkusResultEvent.class, ThreadMode.MAIN),
        }));

        // No thread mode is given, so lifecycelResult runs on the posting thread at priority 0.
        putIndex(new SimpleSubscriberInfo(PermissionManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("lifecycelResult", LifecycleEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(LySDKLifecycel.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("appLifecycleEvent", LifecycleEvent.class, ThreadMode.MAIN),
        }));

        // onSdkEvent is registered on SdkEvent here and in AppEventsManager, so both classes
        // receive each posted SdkEvent on the main thread.
        putIndex(new SimpleSubscriberInfo(LySDKManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onSdkAccountEvent", SdkAccountEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSdkEvent", SdkEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("loginResult", SdkAccountResultEvent.class, ThreadMode.POSTING, 1, false),
                new SubscriberMethodInfo("onWebViewClose", WebViewCloseEvent.class, ThreadMode.MAIN),
        }));

        // onThirdLoginResultEvent has no thread mode, so it runs as POSTING.
        putIndex(new SimpleSubscriberInfo(TaskManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLifecycleEvent", LifecycleEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("initSuccess", ReqInitResultEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onThirdLoginResultEvent", ThirdAccountResultEvent.class),
                new SubscriberMethodInfo("realNameEvent", RealNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onTmpUserEvent", TmpUserEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCreateOrderEvent", CreateOrderEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPayLimitEvent", TtxLimitEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onVerifyEvent", OrderVerifyEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onQuerySkusEvent", QuerySkusEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onQueryOrderStatusEvent", QueryOrderStatusEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDestroyAccountReqEvent", DestroyAccountReqEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("logoutActivation", LogoutActivationEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onInitEvent", ReqInitEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * The map holds one entry per class, so a second entry for the same class replaces the first.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for a class not listed here; EventBus then finds that class's subscriber
        // methods by reflection.
        return SUBSCRIBER_INDEX.get(subscriberClass);
    }
}
