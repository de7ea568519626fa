package com.taptap.sdk.login;

import android.app.Activity;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.util.UUID;

/**
 * Stand-in for the TapTap SDK 4.x sign-in (not served by a registry): a sign-in completes at once
 * with the device's TapTap account (key id, MAC key, made here), current until logout. A test makes
 * the next sign-in cancel or fail with {@link #cancelNextLogin()} or {@link #failNextLogin(String)}.
 */
public final class TapTapLogin {
    private static final TapTapAccount USER = new TapTapAccount(new AccessToken(newKey(), newKey()));
    private static TapTapAccount currentAccount;
    private static boolean cancelNext;
    private static String failNextMessage;

    private TapTapLogin() {
    }

    public static TapTapAccount getCurrentTapAccount() {
        return currentAccount;
    }

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        boolean cancel = cancelNext;
        String failMessage = failNextMessage;
        cancelNext = false;
        failNextMessage = null;
        if (!TapTapSdk.isInitialized()) {
            callback.onFail(new TapTapException("TapTap SDK 未初始化"));
        } else if (failMessage != null) {
            callback.onFail(new TapTapException(failMessage));
        } else if (cancel) {
            callback.onCancel();
        } else {
            currentAccount = USER;
            callback.onSuccess(currentAccount);
        }
    }

    public static void logout() {
        currentAccount = null;
    }

    public static void cancelNextLogin() {
        cancelNext = true;
    }

    public static void failNextLogin(String message) {
        failNextMessage = message;
    }

    private static String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
