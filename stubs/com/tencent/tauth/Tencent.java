package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.common.AssistActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the QQ open SDK's entry point (not served by a registry). Sign-in and share open
 * {@link AssistActivity} for result (11101 sign-in, 10103 QQ share, 10104 Qzone share); the
 * host's onActivityResult hands the result to {@link #onActivityResultData}, which tells the
 * listener: RESULT_OK completes (a sign-in gives the device's QQ user, with the one openid this app
 * has for it and a new token, kept until logout), RESULT_CANCELED cancels, any other code is an error.
 */
public class Tencent {
    private static final int REQUEST_LOGIN = 11101;
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;
    /** Seconds a sign-in lasts (90 days): this stand-in's own choice. */
    private static final long EXPIRES_IN = 90L * 24 * 3600;

    private static final String USER_OPEN_ID = newId();

    private static boolean permissionGranted;
    private static Tencent instance;

    private String openId;
    private String accessToken;

    private Tencent() {
    }

    public static void setIsPermissionGranted(boolean granted, String deviceModel) {
        permissionGranted = granted;
    }

    /** Null until the user's consent was given through setIsPermissionGranted, or with no app id. */
    public static Tencent createInstance(String appId, Context context, String authority) {
        if (!permissionGranted || TextUtils.isEmpty(appId)) {
            return null;
        }
        instance = new Tencent();
        return instance;
    }

    public int login(Activity activity, String scope, IUiListener listener, boolean qrcode) {
        activity.startActivityForResult(new Intent(activity, AssistActivity.class).putExtra("scope", scope), REQUEST_LOGIN);
        return 0;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        activity.startActivityForResult(new Intent(activity, AssistActivity.class).putExtras(params), REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        activity.startActivityForResult(new Intent(activity, AssistActivity.class).putExtras(params), REQUEST_QZONE_SHARE);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null || (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE
                && requestCode != REQUEST_QZONE_SHARE)) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (resultCode != Activity.RESULT_OK) {
            listener.onError(new UiError(resultCode, "QQ返回错误", null));
        } else if (requestCode == REQUEST_LOGIN && instance == null) {
            listener.onError(new UiError(-1, "QQ未初始化", null));
        } else {
            try {
                JSONObject response = new JSONObject().put("ret", 0);
                if (requestCode == REQUEST_LOGIN) {
                    if (instance.openId == null) {
                        instance.openId = USER_OPEN_ID;
                        instance.accessToken = newId();
                    }
                    response.put("openid", instance.openId).put("access_token", instance.accessToken)
                            .put("expires_in", EXPIRES_IN);
                }
                listener.onComplete(response);
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        }
        return true;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }
}
