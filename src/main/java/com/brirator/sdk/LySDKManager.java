/*
 * Serves as the game's single entry point: each public method either answers from local state and
 * saved preferences, or posts an event on SdkEventManager and lets the subscriber methods below
 * handle the result and call the game's SdkListener. Startup runs in a chain: init posts a splash
 * event, SPLASH_RES starts the device-id lookup, its callback sends the init request, and INIT_RES
 * reports success or failure or blocks the game behind a forced update. A successful LOGIN_RES
 * fills userInfo, platformUId and authToken, which pay, the UI views and destroyAccount read;
 * LOGOUT_RES and a successful account deletion clear them. The role calls store roleInfo, which
 * pay and the UI views require. The allowRequestApi flag, set by INIT_RES, gates login, pay, share
 * and the views.
 */
package com.brirator.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.brirator.appevents.AppEventsManager;
import com.brirator.core.app.SplashView;
import com.brirator.core.common.constant.ApkChannelDef;
import com.brirator.core.common.constant.ApkPlatform;
import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.constant.LoginType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.constant.RoleType;
import com.brirator.core.common.constant.ShareStatusCode;
import com.brirator.core.common.constant.TtxStatusCode;
import com.brirator.core.common.constant.UiViewAction;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.entity.SdkPaymentInfo;
import com.brirator.core.common.entity.UiViewInfo;
import com.brirator.core.common.event.SdkEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.WebViewCloseEvent;
import com.brirator.core.common.event.data.AchievementEvent;
import com.brirator.core.common.event.download.DownloadEvent;
import com.brirator.core.common.event.exit.ExitGameEvent;
import com.brirator.core.common.event.exit.ExitGameResultEvent;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.event.pay.SdkPayEvent;
import com.brirator.core.common.event.pay.SdkPayResultEvent;
import com.brirator.core.common.event.role.UpdateRoleInfoEvent;
import com.brirator.core.common.event.share.ShareEvent;
import com.brirator.core.common.event.share.ShareResultEvent;
import com.brirator.core.common.event.splash.SplashEvent;
import com.brirator.core.common.event.uiaction.UiViewEvent;
import com.brirator.core.common.event.uiaction.UiViewResultEvent;
import com.brirator.core.common.share.ShareObject;
import com.brirator.core.common.util.CommonUtil;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LYEmulatorUtil;
import com.brirator.core.common.util.NetworkUtils;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.RunnableHandler;
import com.brirator.core.common.util.ScreenUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.core.common.util.UniqueIDUtil;
import com.brirator.core.common.util.http.ErrorReportHttp;
import com.brirator.core.common.util.permission.PermissionListener;
import com.brirator.core.common.util.permission.PermissionManager;
import com.brirator.core.entrance.bean.ApkFunctionSwitch;
import com.brirator.core.entrance.bean.UserInfo;
import com.brirator.core.entrance.bean.WebViewLocation;
import com.brirator.core.entrance.listener.OnCutoutChangeListener;
import com.brirator.core.entrance.listener.SdkListener;
import com.brirator.core.entrance.listener.WebViewDestoryListener;
import com.brirator.data.DataManager;
import com.brirator.task.destroyaccount.event.DestroyAccountReqEvent;
import com.brirator.task.destroyaccount.event.DestroyAccountResultEvent;
import com.brirator.task.destroyaccount.status.DestroyAccountStatusCode;
import com.brirator.task.init.bean.InitResData;
import com.brirator.task.init.event.ReqInitEvent;
import com.brirator.task.init.event.ReqInitResultEvent;
import com.brirator.task.init.status.InitStatusCode;
import com.brirator.task.thirdlogin.event.SdkAccountEvent;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;
import com.brirator.walle.WalleHelper;
import com.brirator.widget.dialog.UIAlertDialog;
import com.brirator.widget.dialog.UIAlertView;
import com.brirator.widget.dialog.UITip;
import com.brirator.widget.loading.LoadingDialog;
import com.brirator.widget.proxy.ClauseProxy;
import com.brirator.widget.webview.DefaultWebView;
import com.brirator.widget.webview.DialogWebViewManager;
import com.taptap.sdk.update.TapTapUpdate;
import com.taptap.sdk.update.TapTapUpdateCallback;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LySDKManager extends LySDKLifecycel {
    /**
     * Set only by a successful LOGIN_RES in loginResult. It is cleared by logout with a role, by
     * LOGOUT_RES and by a successful DESTROY_ACCOUNT_RES, and getUserInfo hides the null case from
     * callers.
     */
    private UserInfo userInfo;

    /**
     * The role last reported through updateRoleInfo, onCreateRole, onLoginServer or logout. pay,
     * showUiView and settingView refuse to run while it is null, and LOGOUT_RES, account deletion
     * and a failed login reset it to null.
     */
    private RoleInfo roleInfo;
    /**
     * Copied from each successful init response. While it is true, hasUserCenter answers false,
     * except for channel 122 with a package ending in .huawei.
     */
    private boolean needActCode = false;
    /**
     * Turned false only when INIT_RES demands a forced update; login, showUiView, settingView, pay
     * and share then return at once without any callback. A later successful init without that
     * demand turns it back on.
     */
    private boolean allowRequestApi = true;

    /**
     * Private, so the holder's instance is the only one. Registering here means events posted
     * before the first getInstance call are not seen by this object, and nothing in this class
     * unregisters it.
     */
    private LySDKManager() {
        Log.v("LyLog", "LySDKManager first created");

        SdkEventManager.register(this);
    }

    /**
     * The JVM builds the instance when this first access loads LySDKManagerHolder, which makes
     * creation lazy and thread-safe without locking.
     */
    public static LySDKManager getInstance() {
        return LySDKManagerHolder.INSTANCE;
    }

    /**
     * Login identity copied from the last successful LOGIN_RES. pay and the UI views pass it on as
     * it is, so it is null before any login; destroyAccount requires both values to be non-empty,
     * and logout or account deletion sets both to null.
     */
    private String platformUId;
    private String authToken;

    /**
     * Stores both the class and the instance in ContextUtil. init, login and the dialogs later
     * read the instance back through ContextUtil.getGameActivity.
     */
    @Override
    public void setGameActivity(Activity activity) {
        ContextUtil.GAMEACTIVITYCLAZZ = activity.getClass();
        ContextUtil.setGameActivity(activity);
    }

    /**
     * Records only the class, not the instance, so code that needs the game activity itself still
     * depends on setGameActivity.
     */
    @Override
    @Deprecated
    public void setGameActivityClazz(Class<? extends Activity> cls) {
        ContextUtil.GAMEACTIVITYCLAZZ = cls;
    }

    /**
     * Errors from ScreenUtil are printed and swallowed, so this call does not throw to the game.
     */
    @Override
    public void requestFullScreen(Activity activity) {
        try {
            ScreenUtil.getInstance(activity).requestFullScreen(activity);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Handles errors the same way as requestFullScreen; only the activity's window is passed on.
     */
    @Override
    public void hideNavigationBar(Activity activity) {
        try {
            ScreenUtil.getInstance(activity).hideNavigationBar(activity.getWindow());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Each channel family owns a half-open id range from its _UNKNOW id up to, but not including,
     * its _MAX id, and the first matching group decides the switch. An id outside every range gets
     * the object back as constructed, with neither switch set here.
     */
    @Override
    public ApkFunctionSwitch getApkFunctionSwitch() {
        ApkFunctionSwitch apkFunctionSwitch = new ApkFunctionSwitch();
        // Read once through the deprecated getter, which gives the same ApkChannelDef.getChannel
        // value that getApkChannel returns.
        ApkChannelDef apkChannelDef = getApkChannelDef();

        // Ids in these six ranges get the logout button. Because the upper bound is exclusive, an
        // id equal to a family's _MAX id already falls outside that family.
        if (
                (apkChannelDef.getChannelId() >= ApkChannelDef.MUMU_UNKNOW.getChannelId() && apkChannelDef.getChannelId() < ApkChannelDef.MUMU_MAX.getChannelId()) //MUMU
                        ||
                        (apkChannelDef.getChannelId() >= ApkChannelDef.DDY_UNKNOW.getChannelId() && apkChannelDef.getChannelId() < ApkChannelDef.DDY_MAX.getChannelId()) //DDY

                        ||
                        (apkChannelDef.getChannelId() >= ApkChannelDef.QUICK1_UNKNOW.getChannelId() && apkChannelDef.getChannelId() < ApkChannelDef.QUICK1_MAX.getChannelId()) //QUICK
                        ||
                        (apkChannelDef.getChannelId() >= ApkChannelDef.QUICK2_UNKNOW.getChannelId() && apkChannelDef.getChannelId() < ApkChannelDef.QUICK2_MAX.getChannelId()) //QUICK2
                        ||
                        (apkChannelDef.getChannelId() >= ApkChannelDef.QUICK3_UNKNOW.getChannelId() && apkChannelDef.getChannelId() < ApkChannelDef.QUICK3_MAX.getChannelId()) //QUICK3
                        ||
                        (apkChannelDef.getChannelId() >= ApkChannelDef.QUICK4_UNKNOW.getChannelId() && apkChannelDef.getChannelId() < ApkChannelDef.QUICK4_MAX.getChannelId()) //QUICK4

        ) {
            //有退出按钮
            apkFunctionSwitch.hasLogoutBtn();
        } else if (

                (apkChannelDef.getChannelId() >= ApkChannelDef.NORDAVO_UNKNOW.getChannelId() && apkChannelDef.getChannelId() < ApkChannelDef.NORDAVO_MAX.getChannelId()) //雷焱
                        ||
                        (apkChannelDef.getChannelId() >= ApkChannelDef.BILI_UNKNOW.getChannelId() && apkChannelDef.getChannelId() < ApkChannelDef.BILI_MAX.getChannelId()) //bili

        ) {
            // The second group of ranges gets the settings view instead of the logout button.
            apkFunctionSwitch.hasSettingView();
        } else if (
                (apkChannelDef.getChannelId() >= ApkChannelDef.QY_UNKNOW.getChannelId() && apkChannelDef.getChannelId() < ApkChannelDef.QY_MAX.getChannelId()) //QY

        ) {
            // Inside the QY range the package name decides: a name ending in .huawei gets the
            // settings view, and any other name gets the logout button.
            if (ContextUtil.getApplicationContext().getPackageName().endsWith(".huawei")) {
                apkFunctionSwitch.hasSettingView();
            } else {
                apkFunctionSwitch.hasLogoutBtn();
            }

        }

        return apkFunctionSwitch;
    }

    @Override
    @Deprecated
    public ApkChannelDef getApkChannelDef() {
        return ApkChannelDef.getChannel();
    }


    /**
     * Same as the three-argument init with no ad container.
     */
    @Override
    @Deprecated
    public void init(Activity activity, SdkListener sdkListener) {
        init(activity, null, sdkListener);
    }

    /**
     * Starts the startup chain. The SplashEvent result (SPLASH_RES in onSdkEvent) triggers the
     * device-id lookup and then the init request, whose answer reaches the listener stored here.
     * 25000 is passed as the splash's second time.
     */
    @Override
    public void init(Activity activity, ViewGroup adContainer, SdkListener sdkListener) {
        Log.v("LyLog", "LySDKManager.init()");
        // Stored before the splash event is posted, so it is in place when the splash result comes
        // back.
        this.sdkListener = sdkListener;
        SplashEvent event = new SplashEvent.Builder().setActivity(activity).setViewGroup(adContainer).setSecondTime(25000).build();
        SdkEventManager.postEvent(event);
    }

    @Override
    public void onGameReady() {
        SplashView.onGameReady();//通知闪屏可以消失
    }

    /**
     * Debounce flag for login. The call that posts a request sets it, and it is released 1500 ms
     * later, so repeated taps inside that window post nothing.
     */
    private AtomicBoolean hasRequestLogin = new AtomicBoolean(false);

    /**
     * Does nothing while allowRequestApi is false. The check and set of hasRequestLogin run under
     * the instance lock, so two threads calling at once cannot both post. When the flag is already
     * set, the early return leaves the method before the delayed reset below is scheduled.
     */
    @Override
    public void login(Activity activity, LoginType loginType) {
        Log.v("LyLog", "LySDKManager.login() " + (Looper.getMainLooper() == Looper.myLooper()));
        if (!allowRequestApi) return;
        try {
            // The login type goes into the inherited field and into preferences before the
            // duplicate check, so even a dropped duplicate call updates both.
            this.loginType = loginType;
            SharedPreferencesUtils.setString("ACCOUNT_REFRESHTOKEN", loginType.getTypeName());
            synchronized (this) {
                if (hasRequestLogin.get()) {
                    return;
                }
                hasRequestLogin.set(true);
                try {
                    // The event carries only its type and the activity; onSdkAccountEvent in this
                    // class ignores account events that have no platform set.
                    SdkAccountEvent event = new SdkAccountEvent(EventType.LOGIN_REQ);
                    event.setCurrentActivity(activity);
                    SdkEventManager.postEvent(event);
                    Log.v("LyLog", "LySDKManager.login() postEvent sdkAccountEvent");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    Log.v("LyLog", "LySDKManager.login() error:" + throwable.getMessage());
                }
                // startLogin is tracked even if posting threw, because that failure is caught just
                // above.
                sensorsTrackEvent("10002", "startLogin", null);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Releases the debounce flag: after a call at time t, another login is accepted from about
        // t plus 1500 ms.
        RunnableHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasRequestLogin.set(false);
            }
        }, 1500);

    }

    /**
     * Ends the current session through logout with no role, and the activity argument is not used.
     * The game hears the outcome through onLogoutSuccess once LOGOUT_RES arrives.
     */
    @Override
    public void switchAccount(Activity activity) {
        logout(null);
    }

    /**
     * Passes a null language, leaving the choice of locale to ResourceUtil.changeLocale.
     */
    @Override
    public Context attachBaseContext(Context newBase) {
        return changeLocale(newBase, null);
    }


    /**
     * Package suffixes are checked before the channel id, so ".an" or ".bilibili" wins over any
     * lyChannelId. An unmatched id falls back to NORDAVO.
     */
    @Override
    @Deprecated
    public ApkPlatform getApkPlatform() {
        String pkgName = ContextUtil.getApplicationContext().getPackageName();
        int channelId = ResourceUtil.findIntegerByName("lyChannelId");
        ApkPlatform apkPlatform = ApkPlatform.NORDAVO;
        // For example, a package ending .an with channel 122 gives NORDAVO, while the same id
        // under any other suffix gives QY.
        if (pkgName.endsWith(".an")) {
            apkPlatform = ApkPlatform.NORDAVO;
        } else if (pkgName.endsWith(".bilibili")) {
            apkPlatform = ApkPlatform.BILI;
        } else if (121 == channelId) {
            apkPlatform = ApkPlatform.MUMU;
        } else if (122 == channelId) {
            apkPlatform = ApkPlatform.QY;
        } else if (123 == channelId) {
            apkPlatform = ApkPlatform.DDY;
        } else if (100000 == channelId) {
            apkPlatform = ApkPlatform.QUICK;
        } else if (100001 == channelId) {
            apkPlatform = ApkPlatform.QUICK2;
        } else if (100002 == channelId) {
            apkPlatform = ApkPlatform.QUICK3;
        } else if (100005 == channelId) {
            apkPlatform = ApkPlatform.QUICK4;
        }
        // Logs the platform name that was chosen, including the NORDAVO fallback.
        Log.v("LyLog", "LySDKManager getApkPlatform() lyChannelId's name  is " + apkPlatform.getPlatformName());
        return apkPlatform;
    }

    @Override
    public ApkChannelDef getApkChannel() {
        return ApkChannelDef.getChannel();
    }

    @Override
    @Deprecated
    public boolean showJoinQQGroup() {
        // Reads the same qqGroup key that INIT_RES saves and that joinQQGroup uses.
        String qq = SharedPreferencesUtils.getString(ContextUtil.getCurrentActivity(), "qqGroup");
        return !TextUtils.isEmpty(qq);
    }

    @Override
    public boolean joinQQGroup() {
        // The saved value is used as the data URI of an intent that has no action set.
        String key = SharedPreferencesUtils.getString(ContextUtil.getCurrentActivity(), "qqGroup");
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(key));
        try {
            // Returns true once startActivity returns, not when the target app has handled the
            // link.
            ContextUtil.getCurrentActivity().startActivity(intent);
            return true;
        } catch (Exception e) {
            // If no activity can take the intent, a short toast is shown and false is returned
            // instead of throwing.
            Toast.makeText(ContextUtil.getCurrentActivity(), "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    @Deprecated
    public boolean hasUserCenter() {
        String pkgName = ContextUtil.getApplicationContext().getPackageName();
        int channelId = ResourceUtil.findIntegerByName("lyChannelId");
        // Channel 122 with a .huawei package answers true before the resource flag or needActCode
        // is consulted.
        if (122 == channelId && pkgName.endsWith(".huawei")) {
            return true;
        }
        // Otherwise the hasUserCenter boolean resource (default false) must be true and
        // needActCode must be false. For example, if the resource is true and the last init asked
        // for an activation code, the answer is false.
        return ResourceUtil.findBoolByName("hasUserCenter", false) && !needActCode;
    }

    /**
     * The last step of startup, called from the device-id callback in getOaidAndInit. Without a
     * network it fails init through sdkListenerProxy with FAIL_NONETWORK and posts nothing.
     */
    private void initRequest() {
        Activity activity = ContextUtil.getGameActivity();
        if (!NetworkUtils.isNetworkAvaiable(activity)) {
            sdkListenerProxy.onInitFail(InitStatusCode.FAIL_NONETWORK.getCode(), InitStatusCode.FAIL_NONETWORK.getDes());
            return;
        }
        // When ContextUtil tracks no current activity yet, the game activity is added, so later
        // getCurrentActivity calls, such as those for the forced-update dialogs, have one to
        // return.
        if (ContextUtil.getCurrentActivity() == null) {
            ContextUtil.addActivity(activity, false);
        }
        // The answer comes back as INIT_RES in onSdkEvent.
        SdkEventManager.postEvent(new ReqInitEvent.Builder().build());
    }

    /**
     * A request rejected for a missing role or missing role list still ends with onUiViewClose for
     * the requested action, and any exception thrown by that listener call is swallowed. When
     * allowRequestApi is false, the method returns with no callback at all.
     */
    @Override
    public void showUiView(Activity activity, UiViewInfo uiViewInfo) {
        Log.v("LyLog", "LySDKManager.showUiView()");
        if (!allowRequestApi) return;
        if (roleInfo == null) {
            Log.e("LyLog", "LySDKManager.showUiView() roleInfo is null, make sure you had call the updateRoleInfo method when user login");
            try {
                getSdkListener().onUiViewClose(uiViewInfo.getUiViewAction());
            } catch (Throwable throwable) {
            }
            return;
        }
        // Only the account center also needs the caller's list of roles; other actions go on
        // without it.
        if (uiViewInfo.getUiViewAction() == UiViewAction.ACCOUNT_CENTER && uiViewInfo.getRoleInfos() == null) {
            Log.e("LyLog", "LySDKManager.showUiView() uiViewInfo.roleInfos is null");
            try {
                getSdkListener().onUiViewClose(uiViewInfo.getUiViewAction());
            } catch (Throwable throwable) {
            }
            return;
        }
        // The request carries the stored role plus the login uid and token, which are null if no
        // login has succeeded; the result returns as UI_VIEWACTION_RES.
        SdkEventManager.postEvent(new UiViewEvent.Builder().activity(activity).action(uiViewInfo.getUiViewAction()).roleInfo(roleInfo).roleInfos(uiViewInfo.getRoleInfos()).userId(platformUId).authToken(authToken).build());
    }

    /**
     * Applies the same checks and posts the same UiViewEvent as showUiView; only the log text
     * differs.
     */
    @Override
    public void settingView(Activity activity, UiViewInfo uiViewInfo) {
        Log.v("LyLog", "LySDKManager.settingView()");
        if (!allowRequestApi) return;
        if (roleInfo == null) {
            Log.e("LyLog", "LySDKManager.settingView() roleInfo is null, make sure you had call the updateRoleInfo method when user login");
            try {
                getSdkListener().onUiViewClose(uiViewInfo.getUiViewAction());
            } catch (Throwable throwable) {
            }
            return;
        }
        if (uiViewInfo.getUiViewAction() == UiViewAction.ACCOUNT_CENTER && uiViewInfo.getRoleInfos() == null) {
            Log.e("LyLog", "LySDKManager.settingView() uiViewInfo.roleInfos is null");
            try {
                getSdkListener().onUiViewClose(uiViewInfo.getUiViewAction());
            } catch (Throwable throwable) {
            }
            return;
        }
        SdkEventManager.postEvent(new UiViewEvent.Builder().activity(activity).action(uiViewInfo.getUiViewAction()).roleInfo(roleInfo).roleInfos(uiViewInfo.getRoleInfos()).userId(platformUId).authToken(authToken).build());
    }

    /**
     * Never returns null. Before login or after logout, a new, empty UserInfo is handed out on
     * each call and is not stored.
     */
    @Override
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            return new UserInfo();
        }
        return userInfo;
    }


    /**
     * Runs on the main thread at priority 0 and turns account requests into ThirdAccountEvents for
     * the chosen platform.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
    public void onSdkAccountEvent(SdkAccountEvent sdkAccountEvent) {
        Log.v("LyLog", "LySDKManager.onSdkAccountEvent() called");


        final PlatformDef platformDef = sdkAccountEvent.getPlatformDef();
        // An event with no platform returns here untouched, whatever its type.
        if (sdkAccountEvent.getPlatformDef() == null) {
            Log.v("LyLog", "LySDKManager.onSdkAccountEvent() sdkAccountEvent.getPlatformDef() is null");
            return;
        }
        switch (sdkAccountEvent.getEventType()) {
            case LOGIN_REQ: {
                Log.v("LyLog", "LySDKManager.onSdkAccountEvent() loginReq");
                // Login goes through the game activity, with no fragment and ignoreCache false.
                SdkEventManager.postEvent(new ThirdAccountEvent.Builder(EventType.LOGIN_REQ).activity(ContextUtil.getGameActivity()).fragment(null).accountPlatform(platformDef).ignoreCache(false).build());
                Log.v("LyLog", "LySDKManager.onSdkAccountEvent() loginReq finish");
                break;
            }
            case LOGOUT_REQ: {
                Log.v("LyLog", "LySDKManager.onSdkAccountEvent() logout");
                // Logout uses the current activity rather than the game activity.
                SdkEventManager.postEvent(new ThirdAccountEvent.Builder(EventType.LOGOUT_REQ).activity(ContextUtil.getCurrentActivity()).accountPlatform(platformDef).build());
                Log.v("LyLog", "LySDKManager.onSdkAccountEvent() finish");
                break;
            }
            // Other event types are only logged.
            default: {
                Log.v("LyLog", "LySDKManager.onSdkAccountEvent() type>" + sdkAccountEvent.getEventType().getTypeName());
            }
        }
    }

    /**
     * LOGOUT_RES reaches both onSdkEvent, which clears the login and calls onLogoutSuccess, and
     * loginResult, which for this type only hides the loading dialog and logs.
     */
    private void sendLogoutSuccessEvent(BaseResult baseResult) {
        SdkEventManager.postEvent(new SdkAccountResultEvent.Builder(EventType.LOGOUT_RES).res(baseResult).build());
    }


    /**
     * When no login platform was recorded, logout finishes locally by posting LOGOUT_RES
     * directly. In every other case a LOGOUT_REQ goes to the recorded platform. A
     * passed role is kept as the current role, marked ROLE_EXIT, and the user info is dropped.
     */
    @Override
    public void logout(RoleInfo roleInfo) {
        Log.v("LyLog", "LySDKManager.logout()");
        String platformName = SharedPreferencesUtils.getString("LOGIN_SP_DIRECT_PLATFORM");
        // The caller's object is itself stored, so marking it ROLE_EXIT afterwards changes the
        // stored role too. userInfo is dropped at once, but platformUId and authToken stay until
        // LOGOUT_RES clears them.
        if (roleInfo != null) {
            this.roleInfo = roleInfo;
            this.userInfo = null;
            roleInfo.setRoleType(RoleType.ROLE_EXIT);
        }
        // In this class the key is written by a successful login and blanked by logout and by
        // account deletion, so a blank value means no platform to notify.
        if (TextUtils.isEmpty(platformName)) {
            sendLogoutSuccessEvent(new BaseResult(AccountStatusCode.LOGOUT_SUCCESS.getCode(), AccountStatusCode.LOGOUT_SUCCESS.getDes()));
            return;
        }
        SdkAccountEvent event = new SdkAccountEvent(EventType.LOGOUT_REQ);
        // The saved name is turned back into a PlatformDef. If that lookup yields null,
        // onSdkAccountEvent ignores the request.
        event.setPlatformDef(PlatformDef.getPlatformDefByName(platformName));
        SdkEventManager.postEvent(event);

        // Cleared after posting, so a later logout finishes locally unless a new login
        // has recorded a platform again.
        SharedPreferencesUtils.setString("LOGIN_SP_DIRECT_PLATFORM", "");
    }

    /**
     * Needs both the uid and the token from a login; without them it only shows a long toast.
     * Otherwise it opens the first of two confirmation dialogs, and closing either dialog does
     * nothing.
     */
    @Override
    public void destroyAccount() {
        if (TextUtils.isEmpty(this.platformUId) || TextUtils.isEmpty(this.authToken)) {
            Toast.makeText(ContextUtil.getGameActivity(), "请登录后再尝试", Toast.LENGTH_LONG).show();
            return;
        }
        new UITip.Builder(ContextUtil.getGameActivity())
                .setTitle("重要警告：注销账号")
                .setMessage(ResourceUtil.findStringByName("ly_destroy_account_msg"))
                .setSubmitClickListener(
                        "确认注销",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the first dialog opens the second one, so deletion
                                // takes two separate confirmations.
                                continueDestroyAccount();
                            }
                        })

                .setCloseClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).build().show();
    }

    /**
     * Only this dialog's submit button posts the deletion request. The result arrives as
     * DESTROY_ACCOUNT_RES in onSdkEvent.
     */
    private void continueDestroyAccount() {
        new UITip.Builder(ContextUtil.getGameActivity())
                .setTitle("操作确认")
                .setMessage(ResourceUtil.findStringByName("ly_destroy_account_msg2"))
                .setSubmitClickListener(
                        "确认注销",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DestroyAccountReqEvent destroyAccountReqEvent = new DestroyAccountReqEvent();
                                // uid and token are read when the button is clicked, not when
                                // destroyAccount was called.
                                destroyAccountReqEvent.platformUId = LySDKManager.this.platformUId;
                                destroyAccountReqEvent.authToken = LySDKManager.this.authToken;
                                SdkEventManager.postEvent(destroyAccountReqEvent);
                            }
                        })
                .setCloseClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).build().show();
    }

    /**
     * Stores the role first, so a role rejected by sendUpdateRoleEvent still stays current. A
     * non-null role gets ROLE_LEVELUP and is checked and posted; a RuntimeException for a missing
     * platform uid, server id or role id reaches the caller and skips the 10005 tracking. Passing
     * null only clears the stored role, and LOGOUT_RES and a failed login use it that way.
     */
    @Override
    public void updateRoleInfo(RoleInfo roleInfo) {
        Log.v("LyLog", "LySDKManager.updateRoleInfo()");
        this.roleInfo = roleInfo;
        Log.v("LyLog", "LySDKManager.updateRoleInfo() " + (roleInfo == null ? "roleInfo is null" : "roleInfo not null"));
        if (roleInfo != null) {
            // The error reporter gets the role id before validation, so it is updated even if the
            // role is then rejected.
            ErrorReportHttp.setRoleId(roleInfo.getRoleId());
            roleInfo.setRoleType(RoleType.ROLE_LEVELUP);
            sendUpdateRoleEvent(roleInfo);
            sensorsTrackRole("10005", null);
            Log.v("LyLog", "LySDKManager.updateRoleInfo() >" + roleInfo.toString());
        }
    }



    /**
     * Follows the same steps as updateRoleInfo, with ROLE_CREATED as the type.
     */
    @Override
    public void onCreateRole(RoleInfo roleInfo) {
        Log.v("LyLog", "LySDKManager.onCreateRole()");
        this.roleInfo = roleInfo;
        Log.v("LyLog", "LySDKManager.onCreateRole() " + (roleInfo == null ? "roleInfo is null" : "roleInfo not null"));
        if (roleInfo != null) {
            ErrorReportHttp.setRoleId(roleInfo.getRoleId());
            roleInfo.setRoleType(RoleType.ROLE_CREATED);
            sendUpdateRoleEvent(roleInfo);
            sensorsTrackRole("10005", null);
        }
        Log.v("LyLog", "LySDKManager.onCreateRole() >" + roleInfo);
    }

    /**
     * Follows the same steps as updateRoleInfo, with ROLE_LOGIN as the type.
     */
    @Override
    public void onLoginServer(RoleInfo roleInfo) {
        Log.v("LyLog", "LySDKManager.onLoginServer()");
        this.roleInfo = roleInfo;
        Log.v("LyLog", "LySDKManager.onLoginServer() " + (roleInfo == null ? "roleInfo is null" : "roleInfo not null"));
        if (roleInfo != null) {
            ErrorReportHttp.setRoleId(roleInfo.getRoleId());
            roleInfo.setRoleType(RoleType.ROLE_LOGIN);
            sendUpdateRoleEvent(roleInfo);
            sensorsTrackRole("10005", null);
        }
        Log.v("LyLog", "LySDKManager.onLoginServer() >" + roleInfo);
    }

    /**
     * 神策数据事件收集，businessId 为空时使用 "10002"
     */
    @Override
    public void sensorsTrackEvent(String businessId, String eventName, Map<String, String> properties) {
        Log.v("LyLog", "LySDKManager.sensorsTrackEvent(" + eventName + ") ");

        // TextUtils.isEmpty also covers null, so loginResult's failure tracking, which passes
        // null, lands under 10002.
        if (TextUtils.isEmpty(businessId)) {
            businessId = "10002";
        }

        DataManager.getInstance().sensorsTrack(businessId, eventName, properties);
    }

    /**
     * 事件收集
     */
    @Override
    public void trackEvent(String businessId, String eventName, Map<String, String> properties) {
        // This overload skips the DataManager tracking and any default businessId.
        AppEventsManager.getInstance().trackEvent(businessId, eventName, properties);
    }

    /**
     * 上报角色信息，业务id指定
     */
    @Override
    public void sensorsTrackRole(String businessId, Map<String, String> properties) {
        // Unlike sensorsTrackEvent, an empty businessId is passed on unchanged here.
        DataManager.getInstance().sensorsTrack(businessId, properties);
    }

    /**
     * 发送数据到神策和事件收集
     */
    @Override
    public void trackEvent(String businessId, String eventName, String eventValue, Map<String, String> properties) {
        Log.v("LyLog", "LySDKManager.trackEvent(" + eventName + ") 2");

        // DataManager tracking runs only for a non-empty businessId.
        if (!TextUtils.isEmpty(businessId))
            this.sensorsTrackEvent(businessId, eventName, properties);

        // This resolves to the three-argument overload, which receives eventName as its businessId
        // and eventValue as its eventName. For example, ("10002", "levelUp", "5", null) first
        // tracks levelUp under 10002, then calls AppEventsManager with businessId levelUp and
        // event name 5.
        trackEvent(eventName, eventValue, properties);
    }

    /**
     * 达成成就
     */
    @Override
    public void reachAchievement(String achievement) {
        Log.v("LyLog", "LySDKManager.reachAchievement()");
        // The achievement name is posted as given; no login or role is checked.
        SdkEventManager.postEvent(new AchievementEvent.Builder().reachAchievement(achievement).build());
    }

    /**
     * Without a role, PayManager answers onPayFail with the parameter code. The login uid and token
     * are copied into the order as they are now, and are null if no login has succeeded.
     */
    @Override
    public void pay(Activity activity, SdkPaymentInfo sdkPaymentInfo) {
        Log.v("LyLog", "LySDKManager.pay()");
        if (!allowRequestApi) return;
        // The role is checked after the allowRequestApi gate, so a blocked game gets no pay
        // callback at all.
        if (roleInfo == null) {
            Log.e("LyLog", "LySDKManager.pay() roleInfo is null, make sure you had call the updateRoleInfo method when user login");
            // PAY_RES later reads gameExt from the payment info, which is why it is the one field
            // copied into this fallback order.
            SdkEventManager.postEvent(new SdkPayEvent.Builder().activity(activity).paymentInfo(new PaymentInfo.Builder().gameExt(sdkPaymentInfo.getGameExt()).build()).build());
            return;
        }
        Log.v("LyLog", "LySDKManager.pay() "
                + "productCode>" + sdkPaymentInfo.getProductCode()
                + " productName>" + sdkPaymentInfo.getProductName()
                + " productTitle>" + sdkPaymentInfo.getProductTitle()
                + " productDesc>" + sdkPaymentInfo.getProductDesc()
        );
        // Product fields come from the caller, while server and role fields come from the stored
        // role as it is at this call.
        PaymentInfo paymentInfo = new PaymentInfo.Builder()
                .productCode(sdkPaymentInfo.getProductCode())
                .accurateProductCode(sdkPaymentInfo.getAccurateProductCode())
                .productTitle(sdkPaymentInfo.getProductTitle())
                .productName(sdkPaymentInfo.getProductName())
                .productDesc(sdkPaymentInfo.getProductDesc())
                .gameOrderId(sdkPaymentInfo.getGameOrderId())
                .gameExt(sdkPaymentInfo.getGameExt())
                .amount(sdkPaymentInfo.getAmount())
                .buyGameCurrency(sdkPaymentInfo.isBuyGameCurrency())
                .deliveryAddress(sdkPaymentInfo.getDeliveryAddress())
                .platformUId(platformUId)
                .authToken(authToken)
                .serverId(roleInfo.getServerId())
                .serverName(roleInfo.getServerName())
                .roleId(roleInfo.getRoleId())
                .roleName(roleInfo.getRoleName())
                .roleLv(roleInfo.getRoleLevel())
                .build();
        // The result comes back as PAY_RES in onSdkEvent.
        SdkEventManager.postEvent(new SdkPayEvent.Builder().activity(activity).roleInfo(roleInfo).paymentInfo(paymentInfo).build());

        // startPayment is tracked only for a full order; the no-role path returns before reaching
        // it.
        sensorsTrackEvent("10002", "startPayment", null);

    }

    @Override
    public void share(Activity activity, ShareObject shareObject) {
        Log.v("LyLog", "LySDKManager.share()");
        if (!allowRequestApi) return;
        // The share object is posted as given. SHARE_RES maps the outcome onto onShareSuccess,
        // onShareCancel or onShareError.
        SdkEventManager.postEvent(new ShareEvent.Builder().activity(activity).shareObject(shareObject).build());
    }

    /**
     * 获取渠道配置的值  walle提供的方式
     */
    @Override
    public String getChannelConfig(String key, String defaultValue) {
        //先判断有无缓存
        if (SharedPreferencesUtils.contains("WALL_" + key)) {
            // Read whatever its type: BasicInfo and ResourceUtil keep channel ids here as numbers.
            return String.valueOf(SharedPreferencesUtils.getValue("WALL_" + key));
        }

        // Lookup order: the WALL_ cache, then the walle config (cached on a hit), then a string
        // resource of the same name (not cached), then defaultValue. For example, with no cache
        // and no walle entry, a resource holding abc returns abc, and the next call reads the
        // resource again.
        String value = null;
        //优先读取walle的配置
        try {
            // Any error from the walle lookup is swallowed, and the resource lookup below still
            // runs.
            value = WalleHelper.getInstance().getConfigByKey(ContextUtil.getApplicationContext(), key, null);
            if (!TextUtils.isEmpty(value)) {
                //walle配置的缓存
                SharedPreferencesUtils.setString("WALL_" + key, value);
                return value;
            }
        } catch (Throwable throwable) {
        }
        if (TextUtils.isEmpty(value)) {
            value = ResourceUtil.findStringByName(key);
        }
        // An empty string from both sources counts as missing, so defaultValue is returned.
        if (!TextUtils.isEmpty(value)) {
            defaultValue = value;
        }
        Log.v("LyLog", "LySDKManager.getChannelConfig() " + key + " is " + defaultValue);
        return defaultValue;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkEvent(SdkEvent sdkEvent) {
        // Main-thread dispatcher for SDK results. While getSdkListener returns null, every event
        // is dropped, SPLASH_RES included, so startup goes no further.
        if (getSdkListener() == null) return;
        switch (sdkEvent.getEventType()) {
            case SPLASH_RES: {
                // The splash has finished, so device ids are fetched next, and the init request
                // follows in their callback.
                getOaidAndInit();
                break;
            }
            case INIT_RES: {
                ReqInitResultEvent reqInitResultEvent = (ReqInitResultEvent) sdkEvent;
                BaseResult baseResult = reqInitResultEvent.getRes();

                if (baseResult.getCode() == InitStatusCode.SUCCESS.getCode()) {
                    String pkgName = ContextUtil.getApplicationContext().getPackageName();
                    boolean isAn = false;
                    // An empty package name is treated like a .an package.
                    if (TextUtils.isEmpty(pkgName) || pkgName.endsWith(".an")) {
                        isAn = true;
                    }

                    final InitResData data = (InitResData) reqInitResultEvent.getData();
                    // needActCode and the publishing-house flag are saved before the update check,
                    // so they hold even when the game is then blocked.
                    needActCode = data.isNeedActCode();
                    SharedPreferencesUtils.setBoolean("isPublishingHouse", data.isEdition());

                    // A blank or unparsable version stays 0. For example, abc prints a trace and
                    // gives 0, which cannot exceed a positive versionCode, so no forced update
                    // follows.
                    int updateVersion = 0;
                    if (!TextUtils.isEmpty(data.getMandatory_update_version())) {
                        try {
                            updateVersion = Integer.parseInt(data.getMandatory_update_version());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            updateVersion = 0;
                        }
                    }
                    // All four conditions must hold to force an update: a .an or empty package,
                    // channel 102, mandatory_update equal to 1, and a newer version. For example,
                    // version 120 against versionCode 115 blocks the game, while 115 does not. In
                    // this branch onInitSuccess is never called.
                    if (isAn && BasicInfo.getInstance().getChannelId() == 102 && data.getMandatory_update() == 1 && updateVersion > BasicInfo.getInstance().getVersionCode()) {
                        // The loading dialog is closed so that the update dialog is the only thing
                        // shown.
                        LoadingDialog.hiddenDialog();

                        // From here the gated API calls return at once, and the game can go on
                        // only through the update dialog.
                        allowRequestApi = false;

                        try {
                            LYEmulatorUtil.isEmulator();
                        } catch (Throwable e) {
                        }

                        final String linkURL = data.getMandatory_update_url();
                        Log.v("LyLog", "LySDKManager.onSdkEvent() init res linkURL > " + linkURL);
                        // Without an update link the only way out is to exit the game. This return
                        // also skips saving qqGroup and the INIT_RES log at the end of the case.
                        if (TextUtils.isEmpty(linkURL)) {
                            UIAlertView uiAlertView = new UIAlertView();
                            uiAlertView.init();
                            uiAlertView.setMessage("游戏初始化出现异常，请联系客服");
                            uiAlertView.setSubmitListener("退出游戏", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ContextUtil.exitGame();
                                }
                            });
                            uiAlertView.create(ContextUtil.getCurrentActivity());
                            return;
                        }
                        // The dialog is built inside callSdkInMainThread; linkURL and data are
                        // final so that the nested listeners can read them.
                        callSdkInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                String updateTxt = null;
                                // Without a text, the size is divided by 1024 and shown with an MB
                                // suffix: for example, 51200 becomes 50.0 before
                                // CommonUtil.getNumber formats it. A supplied text is URL-decoded
                                // first.
                                if (TextUtils.isEmpty(data.getMandatory_update_txt())) {
                                    updateTxt = "资源大小：" + CommonUtil.getNumber(data.getMandatory_update_size() / 1024f) + "MB";
                                } else {
                                    updateTxt = URLDecoder.decode(data.getMandatory_update_txt());
                                }

                                // Final so that the click listener can dismiss this same dialog.
                                final UIAlertView uiAlertView = new UIAlertView();
                                uiAlertView.init();
                                uiAlertView.setMessage(updateTxt);
                                uiAlertView.setSubmitListener("立即更新", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog is dismissed before the chosen update route
                                        // starts.
                                        uiAlertView.dismiss();

                                        // Routes are tried in order: a link ending .apk in any
                                        // letter case is downloaded in-app; then come the
                                        // case-sensitive &lyLaunch=tap and &lyLaunch=haoyou
                                        // markers; any other link opens through a VIEW intent.
                                        if (linkURL.toLowerCase().endsWith(".apk")) {
                                            // The version string is parsed again for the download
                                            // event, and the URL is read from data rather than
                                            // from linkURL, though both hold the same value.
                                            SdkEventManager.postEvent(new DownloadEvent.Builder(EventType.DOWNLOAD_REQ).activity(ContextUtil.getCurrentActivity()).versionCode(Integer.parseInt(data.getMandatory_update_version())).downloadUrl(data.getMandatory_update_url()).build());
                                        } else if (linkURL.endsWith("&lyLaunch=tap")) {
                                            // Only a cancel is handled here: it shows a dialog
                                            // whose single button exits the game.
                                            TapTapUpdate.updateGame(ContextUtil.getCurrentActivity(), new TapTapUpdateCallback() {
                                                @Override
                                                public void onCancel() {
                                                    UIAlertDialog alertDialog = new UIAlertDialog.Builder(ContextUtil.getCurrentActivity())
                                                            .setMessage("游戏更新失败，游戏即将关闭。")
                                                            .setSubmitClickListener("退出游戏", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    ContextUtil.exitGame();
                                                                }
                                                            })
                                                            .build();
                                                    alertDialog.show();
                                                }
                                            });
                                        } else if (linkURL.endsWith("&lyLaunch=haoyou")) {
                                            // With the haoyou_appid resource set, the hykb link
                                            // with that id is opened; without it, the stripped
                                            // update link is opened.
                                            String appid = ResourceUtil.findStringByName("haoyou_appid");
                                            String haoyouLink = "hykb://openTopic?type=gamedetail&gameId=" + appid;

                                            String gameLink = linkURL;
                                            if (gameLink.contains("&lyLaunch=")) {
                                                // Cuts at the last &lyLaunch=, so
                                                // a?b=1&lyLaunch=haoyou becomes a?b=1.
                                                gameLink = gameLink.substring(0, gameLink.lastIndexOf("&lyLaunch="));
                                            }
                                            String uri = TextUtils.isEmpty(appid) ? gameLink : haoyouLink;

                                            try {
                                                Uri httpURI = Uri.parse(uri);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, httpURI);
                                                ContextUtil.getCurrentActivity().startActivity(intent);
                                            } catch (Throwable throwable) {
                                                // If the first link cannot be opened, the stripped
                                                // link is tried; an error from this second attempt
                                                // is not caught here.
                                                throwable.printStackTrace();
                                                Uri httpURI = Uri.parse(gameLink);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, httpURI);
                                                ContextUtil.getCurrentActivity().startActivity(intent);
                                            }
                                        } else {
                                            // Applies the same stripping as above, and a link
                                            // without the marker is opened unchanged; a failure to
                                            // open only prints a trace.
                                            String gameLink = linkURL;
                                            if (gameLink.contains("&lyLaunch=")) {
                                                gameLink = gameLink.substring(0, gameLink.lastIndexOf("&lyLaunch="));
                                            }
                                            try {
                                                Uri httpURI = Uri.parse(gameLink);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, httpURI);
                                                ContextUtil.getCurrentActivity().startActivity(intent);
                                            } catch (Throwable throwable) {
                                                throwable.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                uiAlertView.create(ContextUtil.getCurrentActivity());
                            }
                        });
                    } else {
                        // Also reached after an earlier blocked init, which turns the gated calls
                        // back on.
                        allowRequestApi = true;
                        getSdkListener().onInitSuccess();
                    }
                    // Read again from the event rather than from data; showJoinQQGroup and
                    // joinQQGroup use this saved value.
                    SharedPreferencesUtils.setString("qqGroup", ((InitResData) reqInitResultEvent.getData()).getQqGroup());
                } else {
                    // Failure codes and messages pass straight through to the game.
                    getSdkListener().onInitFail(baseResult.getCode(), baseResult.getMsg());
                }
                Log.v("LyLog", "LySDKManager.onSdkEvent() INIT_RES:" + baseResult);
                break;
            }
            case LOGOUT_RES: {
                // Clears login state in memory and in the error reporter, then tells the game.
                userInfo = null;
                platformUId = authToken = null;
                ErrorReportHttp.setPlatformUID(null);
                ErrorReportHttp.setRoleId(null);
                getSdkListener().onLogoutSuccess();
                // Only clears the stored role: updateRoleInfo posts no role event because of its
                // null check.
                updateRoleInfo(null);
            }
            break;
            case DESTROY_ACCOUNT_RES: {
                // On success the saved login keys are blanked along with the in-memory state, just
                // as LOGOUT_RES does it. On failure only the server's message is shown, and the
                // session stays as it is.
                DestroyAccountResultEvent destroyAccountResultEvent = (DestroyAccountResultEvent) sdkEvent;
                if (destroyAccountResultEvent.getRes().getCode() == DestroyAccountStatusCode.SUCCESS.getCode()) {
                    // The saved login goes as a logout's does, so the next login opens the login
                    // screen instead of logging into the deleted account.
                    SharedPreferencesUtils.setString("LOGIN_SP_DIRECT_PLATFORM", "");
                    SharedPreferencesUtils.setString("LOGIN_SP_PHONENUMBER", "");
                    SharedPreferencesUtils.setString("LOGIN_SP_USERTOKEN", "");
                    SharedPreferencesUtils.setString("LOGIN_SP_PLATFORMID", "");
                    userInfo = null;
                    platformUId = authToken = null;
                    ErrorReportHttp.setPlatformUID(null);
                    ErrorReportHttp.setRoleId(null);
                    getSdkListener().onLogoutSuccess();
                    updateRoleInfo(null);
                } else {
                    Toast.makeText(ContextUtil.getGameActivity(), destroyAccountResultEvent.getRes().getMsg(), Toast.LENGTH_LONG).show();
                }
            }
            break;
            case PAY_RES: {
                SdkPayResultEvent sdkPayResultEvent = (SdkPayResultEvent) sdkEvent;
                // Any code other than TtxStatusCode.SUCCESS counts as a failure. Both callbacks
                // receive the gameExt from the result's payment info.
                if (TtxStatusCode.SUCCESS.getCode() == sdkPayResultEvent.getBaseResult().getCode()) {
                    getSdkListener().onPaySuccess(sdkPayResultEvent.getPaymentInfo().getGameExt());
                    this.sensorsTrackEvent("10002", "paymentSuccess", null);
                } else {
                    getSdkListener().onPayFail(sdkPayResultEvent.getPaymentInfo().getGameExt(), sdkPayResultEvent.getBaseResult().getCode(), sdkPayResultEvent.getBaseResult().getMsg());
                    this.sensorsTrackEvent("10002", "paymentFail", null);
                }
            }
            break;
            case SHARE_RES: {
                ShareResultEvent shareResultEvent = (ShareResultEvent) sdkEvent;
                // Any code other than success and cancel (a platform's own error code too) is a failure.
                if (ShareStatusCode.SUCCESS.getCode() == shareResultEvent.getRes().getCode()) {
                    getSdkListener().onShareSuccess();
                } else if (ShareStatusCode.CANCEL.getCode() == shareResultEvent.getRes().getCode()) {
                    getSdkListener().onShareCancel();
                } else {
                    getSdkListener().onShareError();
                }
            }
            break;
            case UI_VIEWACTION_RES: {
                UiViewResultEvent uiViewResultEvent = (UiViewResultEvent) sdkEvent;
                // The action carried by the result is the one passed to onUiViewClose.
                getSdkListener().onUiViewClose(uiViewResultEvent.getUiViewAction());
            }
            break;
            case EXIT_RES: {
                ExitGameResultEvent exitGameResultEvent = (ExitGameResultEvent) sdkEvent;
                // Both branches wrap the listener call in catchErrorMethod. On a confirmed exit,
                // onExit runs before ContextUtil.exitGame in the same block, so an exception from
                // the game's callback stops that block before exitGame.
                if (exitGameResultEvent.isExit()) {
                    catchErrorMethod(new Runnable() {
                        @Override
                        public void run() {
                            getSdkListener().onExit(true);
                            ContextUtil.exitGame();
                        }
                    });

                } else {
                    catchErrorMethod(new Runnable() {
                        @Override
                        public void run() {
                            getSdkListener().onExit(false);

                        }
                    });
                }
            }
            break;
        }
    }

    /**
     * The init request waits for the OAID callback, so the ids are in BasicInfo and in the error
     * reporter before the request is built.
     */
    private void getOaidAndInit() {
        new UniqueIDUtil().getOAID(new UniqueIDUtil.UniqueIdCallback() {
            @Override
            public void resultUniqueId(String deviceId, String uniqueId) {
                BasicInfo.getInstance().setDeviceId(deviceId);
                BasicInfo.getInstance().setUniqueId(uniqueId);
                ErrorReportHttp.setDeviceId(uniqueId);
                initRequest();
                // appInstallation is tracked only while the firstInstall flag is unset. The flag
                // is then set, so it is tracked once until preferences are cleared, while
                // appStartup is tracked on every run.
                if (!SharedPreferencesUtils.getBoolean("firstInstall", false)) {
                    LySDKManager.getInstance().sensorsTrackEvent("10002", "appInstallation", null);
                    SharedPreferencesUtils.setBoolean("firstInstall", true);
                }
                LySDKManager.getInstance().sensorsTrackEvent("10002", "appStartup", null);
            }
        });
    }

    /**
     * Receives both login and logout results and runs on the posting thread, not on the main
     * thread. The loading dialog is hidden for either type, but only LOGIN_RES changes state.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    public void loginResult(SdkAccountResultEvent sdkAccountResultEvent) {
        if (LoadingDialog.isShowing()) {
            LoadingDialog.hiddenDialog();
        }
        Log.v("LyLog", "LySDKManager.loginResult() EventType>" + sdkAccountResultEvent.getEventType().getTypeName() + " code:" + sdkAccountResultEvent.getRes().getCode());
        if (sdkAccountResultEvent.getEventType() == EventType.LOGIN_RES) {
            BaseResult baseResult = sdkAccountResultEvent.getRes();
            Log.v("LyLog", "LySDKManager.loginResult() LOGIN_RES:" + baseResult);
            // Codes from AccountStatusCode.SUCCESS through 299 inclusive count as success.
            if (baseResult.getCode() >= AccountStatusCode.SUCCESS.getCode() && baseResult.getCode() <= 299) {
                // The uid and token are kept both inside userInfo and in the separate fields that
                // pay, the UI views and destroyAccount read.
                this.userInfo = new UserInfo.Builder()
                        .userId(sdkAccountResultEvent.getPlatformUId())
                        .age(sdkAccountResultEvent.getAge())
                        .platformToken(sdkAccountResultEvent.getPlatformToken())
                        .authToken(sdkAccountResultEvent.getAuthToken())
                        .isRealName(sdkAccountResultEvent.isRealName())
                        .platformDef(sdkAccountResultEvent.getAccountPlatform())
                        .build();
                this.platformUId = sdkAccountResultEvent.getPlatformUId();
                this.authToken = sdkAccountResultEvent.getAuthToken();
                ErrorReportHttp.setPlatformUID(platformUId);
                // The game hears onLogin after the fields are set, so calls it makes from that
                // callback already see the login.
                getSdkListener().onLogin(sdkAccountResultEvent.getPlatformUId(), sdkAccountResultEvent.getPlatformToken());

                // Saving the platform name lets a later logout send LOGOUT_REQ to that platform
                // instead of finishing locally.
                SharedPreferencesUtils.setString("LOGIN_SP_DIRECT_PLATFORM", sdkAccountResultEvent.getAccountPlatform().getPlatformName());

                sensorsTrackEvent("10002", "loginSuccess", null);
            } else {
                // Three result codes are left out of the loginFail tracking, but the game is told
                // of every failure.
                if (baseResult.getCode() != 441 && baseResult.getCode() != 443 && baseResult.getCode() != 438) {
                    Map<String, String> properties = new HashMap<>();
                    properties.put("resultCode", Integer.toString(baseResult.getCode()));
                    properties.put("resultMsg", TextUtils.isEmpty(baseResult.getMsg()) ? "NULL" : baseResult.getMsg());
                    sensorsTrackEvent(null, "loginFail", properties);
                }
                ErrorReportHttp.setPlatformUID(null);
                getSdkListener().onLoginFail(baseResult.getCode(), baseResult.getMsg());
                // A failed login also drops the stored role, so pay and the UI views refuse until
                // a role is reported again.
                updateRoleInfo(null);
            }
        }
    }

    @Override
    @Deprecated
    public boolean isPublishingHouse() {
        // Reads the flag that INIT_RES saves from the init data; it is false if no init has ever
        // saved it.
        return SharedPreferencesUtils.getBoolean("isPublishingHouse", false);
    }

    public Context changeLocale(Context context, String lang) {
        // A null lang, as attachBaseContext passes, leaves the choice of locale to ResourceUtil.
        return ResourceUtil.changeLocale(context, lang);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // These lifecycle hooks only repackage their arguments into a LifecycleEvent of the
        // matching type; the handling happens in that event's subscribers.
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onGameActivityNewIntent).activity(activity).data(intent).build());
    }

    @Override
    public void onRestart(Activity activity) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onGameActivityReStart).activity(activity).build());

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onGameActivityResult).activity(activity).requestCode(requestCode).resultCode(resultCode).data(data).build());
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onRequestPermissionsResult).activity(activity).requestCode(requestCode).permissions(permissions).grantResults(grantResults).build());
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onGameWindowFocusChanged).activity(activity).hasFocus(hasFocus).build());
    }

    @Override
    public void onBackPressed(Activity activity) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onGameActivityBackPressed).activity(activity).build());

        // The back press is forwarded first, then an exit request is posted; EXIT_RES in
        // onSdkEvent handles an ExitGameResultEvent.
        SdkEventManager.postEvent(new ExitGameEvent(EventType.EXIT_REQ));
    }

    @Override
    public BasicInfo getBasicInfo() {
        // Returns the shared BasicInfo that getOaidAndInit fills with the device ids.
        return BasicInfo.getInstance();
    }


    @Override
    public void requestPermission(Activity activity, String permission, PermissionListener permissionListener) {
        Log.v("LyLog", "LySDKManager.requestPermission() >" + permission);
        try {
            // If PermissionManager throws, the listener hears false once, so the caller is not
            // left waiting for an answer.
            PermissionManager.getInstance().checkAndRequest(activity, permission, permissionListener);
        } catch (Throwable throwable) {
            permissionListener.requestPermissionResult(false);
            throwable.printStackTrace();
        }
    }

    /**
     * Holds only the listener from the latest openWebView call; an earlier one is replaced.
     */
    private WebViewDestoryListener wvDestoryListener;

    @Override
    public void openWebView(Activity activity, String webURL, String errorURL, WebViewDestoryListener wvDestoryListener) {
        // Stored before the activity starts; closing DefaultWebView is reported through
        // onWebViewClose.
        this.wvDestoryListener = wvDestoryListener;
        Intent intent = new Intent(activity, DefaultWebView.class);
        // The URLs travel to DefaultWebView as the web_url and error_page extras.
        intent.putExtra("web_url", webURL);
        intent.putExtra("error_page", errorURL);
        activity.startActivity(intent);
    }

    @Override
    public void openBrowser(Activity activity, String url) {
        Intent intent = new Intent();
        // A plain VIEW intent lets the system choose the app that opens the URL.
        intent.setAction("android.intent.action.VIEW");
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        try {
            activity.startActivity(intent);
        } catch (Throwable throwable) {
            // When no activity can handle the URL, a toast appears instead of an exception.
            Toast.makeText(ContextUtil.getCurrentActivity(), "无法正常打开，请确保本机至少存在一个可用浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    public void openAgreementPage(Activity activity, String agreementURL) {
        // Each call builds a new ClauseProxy to show the agreement page.
        new ClauseProxy().showClauseProxy(activity, agreementURL);
    }

    @Override
    public void showWebViewWithURL(Activity activity, WebViewLocation webViewLocation, String url, String errorUrl) {
        // Show, hide and close are all handed to the shared DialogWebViewManager; close takes
        // several URLs at once.
        DialogWebViewManager.getInstance().show(activity, webViewLocation, url, errorUrl);
    }

    @Override
    public void hideWebViewWithURL(String url) {
        DialogWebViewManager.getInstance().hide(url);
    }

    @Override
    public void closeWebViewWithURL(String[] urls) {
        DialogWebViewManager.getInstance().close(urls);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewClose(WebViewCloseEvent webViewCloseEvent) {
        // Matches by substring of the closing activity's name, so any name containing
        // DefaultWebView counts; a null listener is skipped.
        if (webViewCloseEvent.getActivityName().contains("DefaultWebView")) {
            if (wvDestoryListener != null) {
                wvDestoryListener.webViewDestory();
            }
        }
    }


    @Override
    public int getNotchHeight(Activity activity) {
        try {
            // Falls back to 0 when ScreenUtil fails, so the caller always gets a number.
            return ScreenUtil.getInstance(activity).getNotchHeight();
        } catch (Throwable throwable) {
            Log.e("LyLog", "LySDKManager.getNotchHeight Error:" + throwable.getMessage());
            throwable.printStackTrace();
            return 0;
        }
    }

    @Override
    public void setOnCutoutChangeListener(Activity activity, OnCutoutChangeListener onCutoutChangeListener) {
        // Below API 26 it reports all zeros once and installs no listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            onCutoutChangeListener.onCutoutChange(new int[]{0, 0, 0, 0});
            return;
        }
        try {
            // From here on, every inset pass that has a cutout reports its values, a pass without
            // a cutout reports nothing, and errors report zeros.
            ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    if (insets != null) {
                        try {
                            DisplayCutoutCompat dc = insets.getDisplayCutout();
                            if (dc != null) {
                                // Safe insets are reported in the order left, top, right, bottom.
                                onCutoutChangeListener.onCutoutChange(new int[]{
                                        dc.getSafeInsetLeft(), dc.getSafeInsetTop(), dc.getSafeInsetRight(), dc.getSafeInsetBottom()});
                            }
                        } catch (Throwable throwable) {
                            Log.e("LyLog", "LySDKManager.setOnCutoutChangeListener.OnApplyWindowInsetsListener Error:" + throwable.getMessage());
                            // Inside the listener a null callback is skipped; the outer catch
                            // below calls it without that check.
                            if (onCutoutChangeListener != null) {
                                onCutoutChangeListener.onCutoutChange(new int[]{0, 0, 0, 0});
                            }
                            throwable.printStackTrace();
                        }
                    }
                    // The insets are returned as received, not consumed.
                    return insets;
                }
            });
        } catch (Throwable throwable) {
            Log.e("LyLog", "LySDKManager.setOnCutoutChangeListener Error:" + throwable.getMessage());
            onCutoutChangeListener.onCutoutChange(new int[]{0, 0, 0, 0});
            throwable.printStackTrace();
        }

    }

    /**
     * A non-null role must have a platform uid, a server id and a role id; otherwise the
     * RuntimeException stops it before anything is stored or posted. A null role skips the check,
     * though the callers in this class pass only non-null roles.
     */
    private void sendUpdateRoleEvent(RoleInfo roleInfo) {
        if (roleInfo != null) {
            if (TextUtils.isEmpty(roleInfo.getPlatformUId()) || TextUtils.isEmpty(roleInfo.getServerId()) || TextUtils.isEmpty(roleInfo.getRoleId())) {
                throw new RuntimeException("PlatformUId 、 ServerId和RoleId不能为空");
            }
        }
        // DataManager is updated before the UpdateRoleInfoEvent goes out to subscribers.
        DataManager.getInstance().updateRoleInfo(roleInfo);
        SdkEventManager.postEvent(new UpdateRoleInfoEvent(roleInfo));
    }

    /**
     * Holder idiom: the JVM loads this class, and so creates the single instance, on the first
     * getInstance call.
     */
    private static class LySDKManagerHolder {
        private static final LySDKManager INSTANCE = new LySDKManager();
    }
}
