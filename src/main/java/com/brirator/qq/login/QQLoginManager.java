/*
 * Runs QQ login and logout through the Tencent SDK and reports each outcome as a QQ
 * ThirdAccountResultEvent. One instance, built in a static initializer, holds a Tencent client
 * injected through setTencent; without it, login reports AUTHFAIL at once. startQqLogin clears the
 * old session and starts login with the shared listener. The answer comes back through
 * activityResult, which feeds the same listener. The listener posts AUTHORIZED with openid and
 * token, AUTHFAIL through loginError (which also logs out), or CANCEL. Logout always posts
 * LOGOUT_SUCCESS.
 */
package com.brirator.qq.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.task.thirdlogin.event.ThirdAccountResultEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLoginManager {

    private static QQLoginManager manager;
    private Tencent mTencent;

    /**
     * This scope value is passed to every login call.
     */
    private final String LOGIN_SCOPE = "all";

    private QQLoginManager() {
    }

    static {
        manager = new QQLoginManager();
    }

    public void activityResult(int requestCode, int resultCode, Intent data) {
        try {
            // With no client the result is dropped and no event is posted. Exceptions are only
            // logged.
            if (mTencent != null)
                Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        } catch (Exception e) {
            LyLog.e("qq登录 activityResult出错");
        }
    }

    public void startQqLogin(Activity activity) {
        if (mTencent == null) {
            // This fails fast with AUTHFAIL before any SDK call, because no client was injected.
            loginError("参数配置出错");
            return;
        }

        try {
            // Clear any previous session before logging in
            mTencent.logout(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The outcome arrives later, when activityResult passes the returned data to this same
        // listener.
        mTencent.login(activity, LOGIN_SCOPE, loginListener, true);
    }

    public void startQqLogout() {
        // LOGOUT_SUCCESS is posted even when there is no client and nothing was logged out.
        qqLogout();
        SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGOUT_RES)
                .res(new BaseResult(AccountStatusCode.LOGOUT_SUCCESS.getCode(), AccountStatusCode.LOGOUT_SUCCESS.getDes()))
                .loginPlatform(PlatformDef.QQ)
                .build());
    }

    private void loginError(String errorMsg) {
        qqLogout();
        SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                .loginPlatform(PlatformDef.QQ)
                .res(new BaseResult(AccountStatusCode.AUTHFAIL.getCode(), TextUtils.isEmpty(errorMsg) ? AccountStatusCode.AUTHFAIL.getDes() : errorMsg)).build());
    }

    private void loginSuccess(String uid, String token) {
        // The openid is sent as the platform uid.
        SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                .platformUid(uid)
                .platformToken(token)
                .loginPlatform(PlatformDef.QQ)
                .res(new BaseResult(AccountStatusCode.AUTHORIZED.getCode(), AccountStatusCode.AUTHORIZED.getDes())).build());
    }

    private void loginCancel() {
        SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                .loginPlatform(PlatformDef.QQ)
                .res(new BaseResult(AccountStatusCode.CANCEL.getCode(), AccountStatusCode.CANCEL.getDes())).build());
    }

    /**
     * One listener serves both the login call and the activity-result callback, so both paths
     * produce the same events.
     */
    private IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object object) {
            if (object == null) {
                Log.e("LyLog", "QQLoginManager login fail > object is null");
                loginError("获取数据失败");
                return;
            }

            JSONObject job = null;
            try {
                // A non-JSONObject payload throws ClassCastException, which is caught below as a
                // conversion failure. An empty object counts as a format error.
                job = (JSONObject) object;
                if (job == null || job.length() == 0) {
                    Log.e("LyLog", "QQLoginManager login fail > object-json is null");
                    loginError("数据格式错误");
                    return;
                }
            } catch (Throwable e) {
                Log.e("LyLog", "QQLoginManager login fail > object to json fail");
                loginError("数据转换出错");
                return;
            }

            try {
                // A missing "ret" key makes getInt throw, which ends in the generic
                // loginError(null) at the bottom.
                if (job == null || job.getInt("ret") != 0) {
                    Log.e("LyLog", "QQLoginManager login fail > job is null or ret!=0");
                    loginError(null);
                    return;
                }

                // When the token is in the payload, expires_in and openid must be present and
                // non-empty too. A missing key throws and ends as a generic failure. The expiry is
                // checked but not passed on.
                if (job.has("access_token")) {
                    String token = job.getString("access_token");
                    String expires = job.getString("expires_in");
                    String openId = job.getString("openid");
                    if (TextUtils.isEmpty(token) || TextUtils.isEmpty(expires) || TextUtils.isEmpty(openId)) {
                        Log.e("LyLog", "QQLoginManager login fail > uid or token is null");
                        loginError("QQ登录令牌获取失败。");
                        return;
                    }

                    Log.e("LyLog", "QQLoginManager login success");
                    loginSuccess(openId, token);
                } else {
                    // Without a token in the payload, the token and openid are read from the
                    // client itself.
                    if (mTencent == null) {
                        Log.e("LyLog", "QQLoginManager login fail > mTencent is null");
                        loginError("参数配置出错");
                        return;
                    }

                    String token = mTencent.getAccessToken();
                    String openId = mTencent.getOpenId();

                    if (TextUtils.isEmpty(token) || TextUtils.isEmpty(openId)) {
                        Log.e("LyLog", "QQLoginManager login fail 2 > uid or token is null");
                        loginError("QQ登录令牌获取失败！");
                        return;
                    }

                    Log.e("LyLog", "QQLoginManager login success 2");
                    loginSuccess(openId, token);
                }
            } catch (Exception e) {
                Log.e("LyLog", "QQLoginManager login fail > Exception");
                loginError(null);
            }
        }

        @Override
        public void onError(UiError e) {
            Log.e("LyLog", "QQLoginManager login fail code:" + e.errorCode + "  message:" + e.errorMessage + "  details:" + e.errorDetail);
            qqLogout();
            // The UiError message becomes the failure description. An empty one falls back to
            // AUTHFAIL's text.
            loginError(e.errorMessage);
        }

        @Override
        public void onCancel() {
            Log.e("LyLog", "QQLoginManager login cancel");
            loginCancel();
        }

        @Override
        public void onWarning(int i) {

        }
    };


    private void qqLogout() {
        if (mTencent != null) {
            Log.v("LyLog", "QQLoginManager logout");
            try {
                // The game activity is used here, not the activity passed to startQqLogin. Any
                // Throwable is swallowed.
                mTencent.logout(ContextUtil.getGameActivity());
            } catch (Throwable e) {

            }
        }
    }

    public static QQLoginManager getInstance() {
        return manager;
    }

    public void setTencent(Tencent tencent) {
        // QQManager calls this on each game-activity create, replacing any earlier client.
        this.mTencent = tencent;
    }
}
