/*
 * Turns SDK outcomes into analytics events. It listens on the SDK event bus for lifecycle,
 * payment, role-update and login results, builds an AppEventsEvent with the current user and role
 * ids, and posts it back on the bus. The userId and roleId fields are shared state: login and role
 * updates set them, and a role update with null role info clears them. Every outgoing event copies
 * them at send time. SharedPreferences flags keep level, N-day-login and order events from
 * repeating across restarts, and AppEventsConfig supplies the on/off switch, the channel id and
 * the event-name-to-token map.
 */
package com.brirator.appevents;

import android.content.Context;
import android.text.TextUtils;

import com.brirator.appevents.constant.AppEventsConfig;
import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.constant.ShareStatusCode;
import com.brirator.core.common.constant.TtxStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.event.AppEventsEvent;
import com.brirator.core.common.event.SdkEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.event.pay.SdkPayResultEvent;
import com.brirator.core.common.event.role.UpdateRoleInfoEvent;
import com.brirator.core.common.event.share.ShareResultEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.core.common.util.TimeUtils;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : 事件管理器
 *     other  : Facebook、Adjust、Firebase，当前统一发送到这3个渠道
 * </pre>
 */
public class AppEventsManager {

    /**
     * Holder idiom: the single instance is created when getInstance first touches this class, and
     * JVM class initialization makes that creation happen only once, even across threads.
     */
    private static class AppEventsManagerHolder {
        public static final AppEventsManager appEventsManager = new AppEventsManager();
    }

    public static AppEventsManager getInstance() {
        return AppEventsManagerHolder.appEventsManager;
    }

    /**
     * userId 用于在登录时，达成新增用户事件
     * PlatformUId
     */
    private String userId;
    /**
     * Latest role info from onUpdateRoleInfoEvent; it becomes null after a role update that
     * carried no role.
     */
    private RoleInfo mRoleInfo;
    private String roleId;

    /**
     * Construction also registers the object as a bus subscriber, so every instance built here,
     * not only the shared one, receives the subscribed events.
     */
    public AppEventsManager() {
        // Config is loaded before registering, so isLogEvent, the channel id and the token map are
        // set before any handler can run.
        AppEventsConfig.initConfig();
        SdkEventManager.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifecycleEvent(LifecycleEvent event) {
        // 无配置，则返回
        if (!AppEventsConfig.isLogEvent)
            return;
        // Only application creation is acted on; every other lifecycle type falls through to the
        // default case.
        LifecycleEventType type = event.getLifecycleEventType();
        switch (type) {
        case onApplicationCreate:
            onApplicationCreate(event.getApplication());
            break;
        default:
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkEvent(SdkEvent event) {
        // 无配置，则返回
        if (!AppEventsConfig.isLogEvent)
            return;
        // The cast in each case relies on the event type matching the event's class, e.g. PAY_RES
        // events being SdkPayResultEvent.
        EventType eventType = event.getEventType();
        switch (eventType) {
        case PAY_RES:
            SdkPayResultEvent realEvent = (SdkPayResultEvent) event;
            // Only successful payments are reported. The platform order id passed here (the game's
            // order id when there is none, as on the web cashier) is the key onAppEventsEvent uses
            // to report each order once.
            if (TtxStatusCode.SUCCESS.getCode() == realEvent.getBaseResult().getCode()) {
                // TextUtils.isEmpty treats null and "" alike, so either one makes the game order
                // id the fallback.
                String orderId = realEvent.getPaymentInfo().getPlatformOrderId();
                // 记录一次成功支付的次数
                sendAppEventsEvent(AppEventsConfig.ev_krypton_gold, null, TextUtils.isEmpty(orderId) ? realEvent.getPaymentInfo().getGameOrderId() : orderId,
                        realEvent.getPaymentInfo().getAmount(), realEvent.getPaymentInfo().getCurrency());
            }
            break;
        case SHARE_RES:
            ShareResultEvent shareResultEvent = (ShareResultEvent) event;
            if (ShareStatusCode.SUCCESS.getCode() == shareResultEvent.getRes().getCode()) {
            } else if (ShareStatusCode.CANCEL.getCode() == shareResultEvent.getRes().getCode()) {
            } else if (ShareStatusCode.FAIL.getCode() == shareResultEvent.getRes().getCode()) {
            }
            break;
        default:
            break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRoleInfoEvent(UpdateRoleInfoEvent event) {
        // 无配置，则返回
        if (!AppEventsConfig.isLogEvent)
            return;
        // Stored before the null check, so a null role also clears mRoleInfo.
        mRoleInfo = event.getRoleInfo();

        // Null role info is treated as logout: both ids are cleared, so later events carry none
        // until the next login or role update.
        if (mRoleInfo == null) {
            // 退出账号
            userId = null;
            roleId = null;
            return;
        }

        // Overwrites the userId set at login with the role's platform uid.
        userId = mRoleInfo.getPlatformUId();
        roleId = mRoleInfo.getRoleId();

        // Only levels that have a configured token are reported, once per role. For example,
        // prefix "lv" and level 30 give "lv30".
        String eventName = AppEventsConfig.buildLvEventName(event.getRoleInfo().getRoleLevel());
        // The sent flag is scoped to user and role, e.g. "lv30_u1_r9", so another role of the same
        // user can still report lv30.
        String sentKey = eventName + "_" + userId + "_" + roleId;
        if (AppEventsConfig.ev_events_tokens.containsKey(eventName)
                && !SharedPreferencesUtils.getBoolean(sentKey, false)) {
            // The flag is set first, so a later update at the same level finds it and sends
            // nothing.
            SharedPreferencesUtils.setBoolean(sentKey, true);
            // Level events carry no token or order id and an amount of "0".
            sendAppEventsEvent(eventName, null, null, "0", null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppEventsEvent(AppEventsEvent event) {
        Context context = event.getContext();
        String platforms = event.getPlatforms();
        String channelId = event.getChannelId();
        String userId = event.getUserId();
        String roleId = event.getRoleId();
        String eventName = event.getEventName();
        String eventToken = event.getEventToken();
        String orderId = event.getOrderId();
        String amount = event.getAmount();
        String currencyCode = event.getCurrencyCode();
        Map<String, String> extendParams = event.getExtendParams();

        // 充值事件，同一条订单，只记录一次
        if (!TextUtils.isEmpty(orderId)) {
            try {
                if (SharedPreferencesUtils.getBoolean("onKryptonGold_" + orderId, false)) {
                    return;
                }
                SharedPreferencesUtils.setBoolean("onKryptonGold_" + orderId, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (extendParams != null) {
            if (!extendParams.isEmpty()) {
                // TODO: 处理自定义事件
            }
        }
    }

    /**
     * @param eventName  事件名称
     * @param eventToken 渠道分配的token
     * @param orderId    订单号
     * @param amount     金额，0表示未知金额，运营商计费和非付费计费，需要传入0
     */
    public void sendAppEventsEvent(String eventName, String eventToken, String orderId, String amount, String currencyCode) {
        // Debug log of every outgoing event's fields.
        LyLog.d("sendAppEventsEvent->eventName:" + eventName + ", eventToken:" + eventToken + ", orderId:" + orderId + ", amount:" + amount + ", currencyCode:" + currencyCode);

        // Reads the userId and roleId fields at call time, so the event reflects whichever login
        // or role update came last; the platforms string is fixed.
        AppEventsEvent appEventsEvent = new AppEventsEvent.Builder()
                .context(ContextUtil.getApplicationContext())
                .platforms("FB,Adjust,Firebase")
                .channelId(AppEventsConfig.lyChannelId + "")
                .userId(userId)
                .roleId(roleId)

                .eventName(eventName)
                .eventToken(eventToken)
                .orderId(orderId)
                .amount(amount + "")
                .currencyCode(currencyCode)
                .build();
        // Posted on the shared bus, where this class's onAppEventsEvent is also registered for
        // AppEventsEvent.
        SdkEventManager.postEvent(appEventsEvent);
    }

    /**
     * Like sendAppEventsEvent, but with no order id, amount or currency, only the caller's extend
     * params, so onAppEventsEvent never applies its order check to these events.
     */
    public void trackEvent(String eventName, String eventToken, Map<String, String> extendParams) {
        LyLog.d("eventName:" + eventName + ", eventToken:" + eventToken);

        AppEventsEvent appEventsEvent = new AppEventsEvent.Builder()
                .context(ContextUtil.getApplicationContext())
                .platforms("FB,Adjust,Firebase")
                .channelId(AppEventsConfig.lyChannelId + "")
                .userId(userId)
                .roleId(roleId)

                .eventName(eventName)
                .eventToken(eventToken)
                .extendParams(extendParams).build();

        SdkEventManager.postEvent(appEventsEvent);
    }

    //================================事件监听开始==================================

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 3)
    public void onSdkAccountResultEvent(SdkAccountResultEvent mEvent) {
        // Runs synchronously on the posting thread at priority 3, ahead of the other POSTING
        // subscribers to this event listed in EventBusIndex (DataManager at 2, LySDKManager at 1).
        EventType eventType = mEvent.getEventType();
        if (eventType == EventType.LOGIN_RES) {
            // 登录失败则返回
            BaseResult res = mEvent.getRes();
            // A failed login changes nothing, so the previous userId stays.
            if (AccountStatusCode.SUCCESS.getCode() != res.getCode())
                return;

            // Set before sending, so the registration or N-day event carries the new user's id.
            userId = mEvent.getPlatformUId();
            if (mEvent.isFirstJoin()) {
                // 通知新增用户成功
                sendAppEventsEvent(AppEventsConfig.ev_registration, null, null, "0", null);
            } else {
                // 触发N日登陆
                long loginDate = mEvent.getLoginDate();
                // A login date of 0 means none was given, so the current time is used instead.
                if (0 == loginDate)
                    loginDate = System.currentTimeMillis();
                long firstBootDate = mEvent.getFirstJoinDate();
                // E.g. if daysBetween returns 7, the name is "day7_login", which is sent only when
                // ev_events_tokens has a token under that name.
                int nDays = TimeUtils.daysBetween(firstBootDate, loginDate);

                String eventName = AppEventsConfig.buildNDaysLoginEventName(nDays);
                if (AppEventsConfig.ev_events_tokens.containsKey(eventName)) {
                    boolean isTrack = SharedPreferencesUtils.getBoolean(userId + "_" + eventName);
                    if (isTrack) {
                        return;
                    }
                    // The per-user flag, e.g. "u1_day7_login", is set before sending, so each user
                    // sends each N-day event at most once while that preference is stored.
                    SharedPreferencesUtils.setBoolean(userId + "_" + eventName, true);
                    sendAppEventsEvent(eventName, null, null, "0", null);
                }
            }
        }
    }
    //================================事件监听结束==================================

    //Application.onCreate()时，调用
    private void onApplicationCreate(Context context) {
    }
}
