package com.bun.miitmdid.core;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the MSA OAID SDK (not served by a registry): this device has no OAID service, so
 * InitSdk answers "device not supported" and never calls the listener; the caller falls back to
 * its own id.
 */
public final class MdidSdkHelper {
    /** The SDK's code for a device without an OAID service. */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    /** Nothing here waits for an answer, so the timeout has no effect. */
    public static void setGlobalTimeout(long timeoutMillis) {
    }

    /** Accepts any non-empty certificate text. */
    public static boolean InitCert(Context context, String cert) {
        return !TextUtils.isEmpty(cert);
    }

    public static int InitSdk(Context context, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID,
                              boolean isSdkLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
