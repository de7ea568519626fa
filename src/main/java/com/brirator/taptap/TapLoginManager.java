/*
 * Connects the SDK's account events to TapTap login. When the game activity is created, the TapTap
 * SDK is initialized with a client ID and token from resources, in portrait, with achievements
 * enabled. A TapTap login request either reuses the cached account or clears it and runs a full
 * login. A logout request logs out and posts LOGOUT_RES. Outcomes are posted as
 * ThirdAccountResultEvent, and non-authorized ones are echoed as SdkAccountResultEvent. loginFail
 * also reacts to SdkAccountResultEvent: a TapTap login result with a code outside the success
 * range triggers a silent logout.
 */
package com.brirator.taptap;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.DebugUtils;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountResultEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;
import com.brirator.widget.loading.LoadingDialog;
import com.taptap.sdk.achievement.options.TapTapAchievementOptions;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TapLoginManager {


    public TapLoginManager() {
        SdkEventManager.register(this);
    }

    private static class TapManagerHolder {
        public final static TapLoginManager manager = new TapLoginManager();
    }

    public static TapLoginManager getInstance() {
        return TapManagerHolder.manager;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityLife(LifecycleEvent event) {
        switch (event.getLifecycleEventType()) {
            case onGameActivityCreate:
                String clientID = ResourceUtil.findStringByName("taptap_clientid");
                String clientToken = ResourceUtil.findStringByName("taptap_clientToken");
                TapTapSdkOptions options = new TapTapSdkOptions(clientID, clientToken, 0);
                options.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // SDK logging is turned on only while debug mode is enabled.
                if (DebugUtils.getInstance().isEnableDebug()) {
                    options.setEnableLog(true);
                }
                TapTapAchievementOptions achievementOptions = new TapTapAchievementOptions(true);
                TapTapSdk.init(ContextUtil.getCurrentActivity(), options, achievementOptions);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void thirdAccountEvent(ThirdAccountEvent accountEvent) {
        if (accountEvent.getAccountPlatform() == PlatformDef.TAPTAP) {
            if (accountEvent.getEventType() == EventType.LOGIN_REQ) {
                Log.v("LyLog", "TapLoginManager request tap login");
                boolean isQuick = SharedPreferencesUtils.getBoolean("TAP_QUICKLY_LOGIN", false);
                Log.v("LyLog", "TapLoginManager is quick >" + isQuick);
                // A full login runs when the real-name flag for TapTap is set or quick login is
                // off. For example, quick=true with real-name=false reuses the cached account,
                // while quick=true with real-name=true forces a new login.
                if (SharedPreferencesUtils.getBoolean("REAL_NAME_PLATFORM_" + PlatformDef.TAPTAP.getPlatformName(), false) || !isQuick) {
                    try {
                        // An inner logout clears any old session first without posting LOGOUT_RES.
                        // A failure here is printed and the login still proceeds.
                        logout(true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    login();
                } else {
                    quicklyLogin();
                }
            } else if (accountEvent.getEventType() == EventType.LOGOUT_REQ) {
                logout(false);
            }
        }
    }

    private void quicklyLogin() {
        Log.v("LyLog", "TapLoginManager.quicklyLogin()");
        try {
            // A null account throws inside the inner try, which leaves both values null, so that
            // case falls back to a full login.
            TapTapAccount account = TapTapLogin.getCurrentTapAccount();
            String macKey = null;
            String accessToken = null;
            try {
                macKey = account.getAccessToken().getMacKey();
                accessToken = account.getAccessToken().getKid();
            } catch (Throwable e) {
            }
            if (TextUtils.isEmpty(macKey) || TextUtils.isEmpty(accessToken)) {
                Log.v("LyLog", "TapLoginManager.quicklyLogin() token or mac_key or access_token is null");
                logout(true);
                login();
            } else {
                Log.v("LyLog", "TapLoginManager.quicklyLogin() loginSuccess");
                // The mac key goes in as the uid argument and the kid as the token, the same
                // mapping that login() uses.
                loginSuccess(macKey, accessToken);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            Log.v("LyLog", "TapLoginManager.quicklyLogin() loginFail > " + (ex.getMessage() == null ? "unKnow error" : ex.getMessage()));
            // Only exceptions outside the inner try, for example from the fallback login, land
            // here and are reported as a login failure.
            loginError("taptap登录失败 " + ex.getMessage());
        }
    }

    private void login() {
        Log.v("LyLog", "TapLoginManager.quicklyLogin() TDSUser.loginWithTapTap");

        // Only the public_profile scope is requested; the result is delivered through exactly one
        // of the three callbacks below.
        String[] scopes = new String[]{"public_profile"};
        TapTapLogin.loginWithScopes(ContextUtil.getCurrentActivity(), scopes, new TapTapCallback<TapTapAccount>() {
            @Override
            public void onSuccess(TapTapAccount account) {
                String macKey = null;
                String accessToken = null;
                try {
                    macKey = account.getAccessToken().getMacKey();
                    accessToken = account.getAccessToken().getKid();
                } catch (Throwable e) {
                }
                if (TextUtils.isEmpty(macKey) || TextUtils.isEmpty(accessToken)) {
                    Log.v("LyLog", "TapLoginManager.login() login fail> token or mac_key or access_token is null");
                    loginError("获取TapTap登录凭证失败");
                } else {
                    Log.v("LyLog", "TapLoginManager.login() login success");
                    loginSuccess(macKey, accessToken);
                }
            }

            @Override
            public void onCancel() {
                loginCancel();
            }

            @Override
            public void onFail(TapTapException e) {
                Log.v("LyLog", "TapLoginManager.login() login fail> " + e.getMessage());
                loginError(e.getMessage());
            }
        });
    }

    /**
     * Posts AUTHORIZED with the credentials. Any loading dialog is hidden first so the UI is free
     * when the result arrives.
     */
    private void loginSuccess(String uid, String token) {
        if (LoadingDialog.isShowing()) {
            LoadingDialog.hiddenDialog();
        }
        SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES).platformUid(uid)
                .platformToken(token).loginPlatform(PlatformDef.TAPTAP).res(
                        new BaseResult(AccountStatusCode.AUTHORIZED.getCode(), AccountStatusCode.AUTHORIZED.getDes())).build());
    }

    private void loginCancel() {
        if (LoadingDialog.isShowing()) {
            LoadingDialog.hiddenDialog();
        }
        SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES).loginPlatform(PlatformDef.TAPTAP).res(
                new BaseResult(AccountStatusCode.CANCEL.getCode(), AccountStatusCode.CANCEL.getDes())).build());
    }

    /**
     * The TapTap session is also logged out here, so a failed attempt leaves no partial session.
     * An empty message falls back to the AUTHFAIL description.
     */
    private void loginError(String message) {
        if (LoadingDialog.isShowing()) {
            LoadingDialog.hiddenDialog();
        }
        TapTapLogin.logout();
        String msg = TextUtils.isEmpty(message) ? AccountStatusCode.AUTHFAIL.getDes() : message;
        SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES).loginPlatform(PlatformDef.TAPTAP).res(
                new BaseResult(AccountStatusCode.AUTHFAIL.getCode(), msg)).build());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginFail(SdkAccountResultEvent resultEvent) {
        if (resultEvent.getEventType() == EventType.LOGIN_RES && PlatformDef.TAPTAP == resultEvent.getAccountPlatform()) {
            BaseResult result = resultEvent.getRes();
            // Codes below SUCCESS or at 300 and above count as failure. For example, 300 triggers
            // a silent logout, while 299 does not.
            if (result.getCode() < AccountStatusCode.SUCCESS.getCode() || result.getCode() >= 300) {
                logout(true);
            }
        }

    }


    /**
     * SDK logout errors are ignored. isInner decides whether a LOGOUT_RES event is posted, and
     * only explicit logout requests post one.
     */
    private void logout(boolean isInner) {
        try {
            TapTapLogin.logout();
        } catch (Throwable e) {
        }
        if (!isInner) {
            SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGOUT_RES).res(new BaseResult(AccountStatusCode.LOGOUT_SUCCESS.getCode(), AccountStatusCode.LOGOUT_SUCCESS.getDes()))
                    .loginPlatform(PlatformDef.TAPTAP).build());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void taptapAccountResultEvent(ThirdAccountResultEvent resultEvent) {
        // Cancel and auth-fail results are passed on to the SDK layer, while AUTHORIZED results
        // are left for other subscribers.
        if (resultEvent.getPlatformDef() == PlatformDef.TAPTAP && resultEvent.getEventType() == EventType.LOGIN_RES
                && resultEvent.getRes().getCode() != AccountStatusCode.AUTHORIZED.getCode()) {
            SdkEventManager.postEvent(new SdkAccountResultEvent.Builder(EventType.LOGIN_RES).res(resultEvent.getRes()).build());
        }
    }
}
