package com.brirator.core.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.brirator.oaid.OaidApi;
import com.brirator.oaid.OaidStatusCallback;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The device's unique id: the OAID where the device-id service gives one, else the stored UUID (a
 * new one the first time). The type and value are stored as LY_UNIQUEID_TYPE / LY_UNIQUEID_VALUE,
 * and the callback runs once, on the main thread.
 */
public class UniqueIDUtil {
    private static final int OAID_TIMEOUT_MILLIS = 3000;
    private static final String SP_TYPE = "LY_UNIQUEID_TYPE";
    private static final String SP_VALUE = "LY_UNIQUEID_VALUE";

    public interface UniqueIdCallback {
        void resultUniqueId(String deviceId, String uniqueId);
    }

    private UniqueIdCallback callback;

    public void getOAID(UniqueIdCallback uniqueIdCallback) {
        callback = uniqueIdCallback;
        // Whatever the service does, the stored or a new UUID is used once the time is up.
        RunnableHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish(null);
            }
        }, OAID_TIMEOUT_MILLIS);
        Context context = ContextUtil.getApplicationContext();
        try {
            OaidApi.loadSo();
        } catch (Throwable e) {
            LyLog.e("UniqueIDUtil loadSo:" + e.getMessage());
        }
        OaidApi.initOaid(context, OAID_TIMEOUT_MILLIS, readCert(context), new OaidStatusCallback() {
            @Override
            public void pemError() {
                finish(null);
            }

            @Override
            public void resultOaid(String oaid) {
                finish(oaid);
            }

            @Override
            public void otherStatus() {
                // The OAID comes later through resultOaid, or the timeout ends the wait.
            }
        });
    }

    /**
     * The certificate asset <package>.cert.pem, "" when the app ships none.
     */
    private static String readCert(Context context) {
        try (InputStream in = context.getAssets().open(context.getPackageName() + ".cert.pem");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            return "";
        }
    }

    private void finish(final String oaid) {
        final UniqueIdCallback result;
        synchronized (this) {
            result = callback;
            callback = null;
        }
        if (result == null) {
            return;
        }
        String type;
        String value;
        if (!TextUtils.isEmpty(oaid)) {
            type = "OAID";
            value = oaid;
        } else if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(SP_VALUE))) {
            type = SharedPreferencesUtils.getString(SP_TYPE);
            value = SharedPreferencesUtils.getString(SP_VALUE);
        } else {
            type = "UUID";
            value = UUIDUtil.getUUID();
        }
        SharedPreferencesUtils.setString(SP_TYPE, type);
        SharedPreferencesUtils.setString(SP_VALUE, value);
        final String deviceId = type;
        final String uniqueId = value;
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                result.resultUniqueId(deviceId, uniqueId);
            }
        });
    }
}
