/*
 * Sets up the WeChat open SDK around the SDK's activities and routes account and share events to
 * the login and share managers. One lazily built instance registers with SdkEventManager, so its
 * @Subscribe methods receive lifecycle, login and share events on the main thread. Lifecycle
 * events create and register the IWXAPI, and later unregister it together with the refresh
 * receiver. The login and share handlers hand that same api on, so they rely on a create event
 * having come first.
 */
package com.brirator.wechat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.event.share.ShareEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountResultEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;
import com.brirator.wechat.login.WeChatLoginManager;
import com.brirator.wechat.share.WeChatShareManager;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信管理器
 */

public class WeChatManager {

    IDiffDevOAuth oauth;
    /**
     * Replaced by each regToWx call and null until a qualifying activity has been created; this is
     * the api the login and share managers receive.
     */
    private IWXAPI api;

    /**
     * Subscribing here means every instance, the holder's included, receives events.
     */
    public WeChatManager() {
        SdkEventManager.register(this);
    }

    /**
     * 获取微信管理器实例
     */
    public static WeChatManager getInstance() {
        return WeChatManagerHolder.manager;
    }

    private String getAppId() {
        return ResourceUtil.findStringByName("wx_appid");
    }

    // One receiver, registered with each activity that sets WeChat up and unregistered when it is destroyed.
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-registers the app id with the api from the latest regToWx when the refresh
            // broadcast arrives.
            api.registerApp(getAppId());
        }
    };

    /**
     * The api is created before registerApp and before the receiver is attached, because the
     * receiver calls into it; a second call replaces api and attaches the same receiver to the new
     * activity.
     */
    private void regToWx(Activity context) {
        api = WXAPIFactory.createWXAPI(context, getAppId(), true);
        api.registerApp(getAppId());
        context.registerReceiver(refreshReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        oauth = DiffDevOAuthFactory.getDiffDevOAuth();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityLife(LifecycleEvent event) {
        LifecycleEventType eventType = event.getLifecycleEventType();
        switch (eventType) {
            case onGameActivityCreate:
                LyLog.v("游戏页面onCreate  微信初始化");
                regToWx(ContextUtil.getGameActivity());
                break;
            case onSdkActivityCreate:
                Activity current = event.getActivity();
                // getClass().toString() gives "class " plus the qualified name, so this is a
                // substring match; the registration itself uses ContextUtil's current activity.
                if (current.getClass().toString().contains(".LyMainActivity"))
                    regToWx(ContextUtil.getCurrentActivity());
                break;
            case onGameActivityDestroy:
                api.unregisterApp();
                unregisterRefreshReceiver(event.getActivity());
                break;
            case onSdkActivityDestroy:
                current = event.getActivity();
                if (current.getClass().toString().contains(".LyMainActivity")) {
                    api.unregisterApp();
                    unregisterRefreshReceiver(current);
                }
                break;
        }
    }

    /**
     * Android throws IllegalArgumentException for a receiver that is not registered with that
     * activity; catching it lets both destroy paths tear down without crashing.
     */
    private void unregisterRefreshReceiver(Activity activity) {
        try {
            activity.unregisterReceiver(refreshReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered with this activity.
        }
    }

    /**
     * 微信请求登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatAccountEvent(ThirdAccountEvent event) {
        if (event.getAccountPlatform() == PlatformDef.WECHAT) {
            WeChatLoginManager.getInstance().thirdLoginRequest(event, api);
        }
    }

    /**
     * 微信登录结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatAccountResultEvent(ThirdAccountResultEvent event) {
        // Forwarded without the platform check that the request handler applies.
        WeChatLoginManager.getInstance().thirdLoginResult(event);
    }

    // 微信登录失败时注销
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginFail(SdkAccountResultEvent event) {
        if (event.getEventType() == EventType.LOGIN_RES
                && PlatformDef.WECHAT == event.getAccountPlatform()) {
            BaseResult baseResult = event.getRes();
            // Codes below SUCCESS's code, or at 300 and above, count as failure; SUCCESS's code
            // through 299 leaves the app registered.
            if (baseResult.getCode() < AccountStatusCode.SUCCESS.getCode()
                    || baseResult.getCode() >= 300) {
                try {
                    api.unregisterApp();
                } catch (Exception ignored) {
                    // 忽略注销异常
                }
            }
        }
    }

    /**
     * 微信分享事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent event) {
        String shareType = event.getShareType();
        // Null or empty types are skipped, and the two type names match regardless of case.
        if (!TextUtils.isEmpty(shareType) && (shareType.equalsIgnoreCase("SHARE_WX_FRIENDS")
                || shareType.equalsIgnoreCase("SHARE_WX_CIRCEL"))) {
            WeChatShareManager.getInstance().shareImage(event, api);
        }
    }

    /**
     * Holder idiom: the instance, and so its event registration, comes into being on the first
     * getInstance call.
     */
    private static class WeChatManagerHolder {
        public static final WeChatManager manager = new WeChatManager();
    }

}
