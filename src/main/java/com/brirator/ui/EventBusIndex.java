/*
 * Maps each subscriber class to the handler methods, event types and thread modes that EventBus
 * should register for it, so the bus can read them from this table instead of scanning classes by
 * reflection. The static block builds one entry per subscriber class through putIndex, and
 * EventBus calls getSubscriberInfo when an instance of that class registers. Each handler is named
 * by a string, so a listed method must exist on its class with a parameter of the given event
 * type. The table is written only during class initialization and is read-only afterwards.
 */
package com.brirator.ui;

import com.brirator.core.common.event.SdkEvent;
import com.brirator.core.common.event.data.AchievementEvent;
import com.brirator.core.common.event.download.DownloadEvent;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.event.pay.SdkPayEvent;
import com.brirator.core.common.event.share.ShareEvent;
import com.brirator.core.common.event.splash.SplashEvent;
import com.brirator.core.common.event.uiaction.UiViewEvent;
import com.brirator.download.DownloadManager;
import com.brirator.pay.PayManager;
import com.brirator.qq.QQManager;
import com.brirator.taptap.TapAchievementManager;
import com.brirator.taptap.TapLoginManager;
import com.brirator.taptap.TapShareManager;
import com.brirator.task.init.event.ReqInitResultEvent;
import com.brirator.task.thirdlogin.event.SdkAccountEvent;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountResultEvent;
import com.brirator.task.tmpuser.event.TmpUserResultEvent;
import com.brirator.task.ttx.event.TtxLimitResultEvent;
import com.brirator.ui.fragment.FragBindPhone;
import com.brirator.ui.fragment.FragKeyLogin;
import com.brirator.ui.fragment.FragLoginSwitch;
import com.brirator.ui.task.UITaskManager;
import com.brirator.ui.task.bindphone.event.BindPhoneEvent;
import com.brirator.ui.task.invitecode.event.InviteCodeEvent;
import com.brirator.ui.task.invitecode.event.InviteCodeResultEvent;
import com.brirator.ui.task.sentcode.event.SendCodeEvent;
import com.brirator.ui.task.sentcode.event.SendCodeResultEvent;
import com.brirator.ui.task.upgradle.event.AccountUpgradeEvent;
import com.brirator.wechat.WeChatManager;
import com.brirator.weiboshare.WeiboShareManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** EventBus subscriber index; the method names below are looked up by name on each subscriber class. */
public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, so a subclass that registers gets no entry from this
     * table unless it is listed itself.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag asks EventBus to keep looking for handlers in superclasses after this
        // entry. Handlers with only three arguments default to priority 0 and are not sticky.
        putIndex(new SimpleSubscriberInfo(UIManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("splashEvent", SplashEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("initEvent", ReqInitResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("uiViewAction", UiViewEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("sdkEvent", SdkEvent.class, ThreadMode.MAIN),
        }));

        // The POSTING handler with priority 4 runs on the posting thread before any priority-0
        // handler of SdkAccountResultEvent. UILoginManager at Integer.MAX_VALUE still runs ahead
        // of it.
        putIndex(new SimpleSubscriberInfo(PayManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("sdkAccountResult", SdkAccountResultEvent.class, ThreadMode.POSTING, 4, false),
            new SubscriberMethodInfo("sdkPayEvent", SdkPayEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("payLimitResultEvent", TtxLimitResultEvent.class, ThreadMode.MAIN),
        }));

        // The handler name sdkEvent is reused across several classes for different event types,
        // because the pairing of name and event type is resolved separately for each class.
        putIndex(new SimpleSubscriberInfo(FragBindPhone.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("sdkEvent", SendCodeResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(UITaskManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("sendInviteCode", InviteCodeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("sendCodeEvent", SendCodeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("bindPhoneEvent", BindPhoneEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("guestUpgrade", AccountUpgradeEvent.class, ThreadMode.MAIN),
        }));

        // TapLoginManager, QQManager and WeChatManager each register a loginFail handler for
        // SdkAccountResultEvent at default priority on MAIN. They therefore receive it only after
        // the POSTING handlers with higher priority.
        putIndex(new SimpleSubscriberInfo(TapLoginManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onActivityLife", LifecycleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("thirdAccountEvent", ThirdAccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginFail", SdkAccountResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("taptapAccountResultEvent", ThirdAccountResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(QQManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onActivityLife", LifecycleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("thirdAccountEvent", ThirdAccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("qqAccountResultEvent", ThirdAccountResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginFail", SdkAccountResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareEvent", ShareEvent.class, ThreadMode.MAIN),
        }));

        // Integer.MAX_VALUE makes sdkAccountResult the first handler for SdkAccountResultEvent.
        // Posted from the main thread, the order is UILoginManager (MAX_VALUE), PayManager (4),
        // TapAchievementManager (2), then the priority-0 loginFail handlers. EventBus allows
        // cancelEventDelivery only from POSTING handlers, so only these could stop later delivery.
        putIndex(new SimpleSubscriberInfo(UILoginManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("inviteCodeEvent", InviteCodeResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("sdkAccountEvent", SdkAccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThirdAccountEvent", ThirdAccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("sdkAccountResult", SdkAccountResultEvent.class, ThreadMode.POSTING, Integer.MAX_VALUE, false),
        }));

        putIndex(new SimpleSubscriberInfo(WeiboShareManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onActivityLife", LifecycleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareEvent", ShareEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FragLoginSwitch.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("sdkEvent", SendCodeResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FragKeyLogin.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("sdkEvent", TmpUserResultEvent.class, ThreadMode.MAIN),
        }));

        // lifecycleEvent runs at priority 4 on the posting thread, ahead of the MAIN handlers in
        // the login and share managers that receive the same LifecycleEvent at priority 0.
        putIndex(new SimpleSubscriberInfo(DownloadManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("initRestData", ReqInitResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("lifecycleEvent", LifecycleEvent.class, ThreadMode.POSTING, 4, false),
            new SubscriberMethodInfo("requestDownload", DownloadEvent.class, ThreadMode.MAIN),
        }));

        // With priority 2, loginResult receives SdkAccountResultEvent after UILoginManager and
        // PayManager but before the default-priority handlers.
        putIndex(new SimpleSubscriberInfo(TapAchievementManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("loginResult", SdkAccountResultEvent.class, ThreadMode.POSTING, 2, false),
            new SubscriberMethodInfo("onSdkEvent", AchievementEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TapShareManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onShareEvent", ShareEvent.class, ThreadMode.MAIN),
        }));

        // ShareEvent reaches QQManager, WeiboShareManager, TapShareManager and WeChatManager at
        // equal priority on MAIN, so no order among them is set here.
        putIndex(new SimpleSubscriberInfo(WeChatManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onActivityLife", LifecycleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("weChatAccountEvent", ThirdAccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("weChatAccountResultEvent", ThirdAccountResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginFail", SdkAccountResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShareEvent", ShareEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * The subscriber class reported by the info object becomes the key. Listing a class twice
     * would silently replace its earlier entry.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this once per subscriber class it has not yet cached. A null result makes it
     * fall back to finding that class's handlers by reflection, unless it was configured to use
     * only indexes.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A found entry is turned into Method objects by name. A handler that was renamed or
        // removed makes registration throw an EventBusException rather than return null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
