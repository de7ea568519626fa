/*
 * Wraps the MSA identifier SDK. loadSo loads its native library. initOaid sets the SDK timeout,
 * loads the certificate from the given assets path and starts the SDK with an
 * OaidIdentifierListener that forwards the later result. It also maps the immediate return code
 * onto OaidStatusCallback: pemError, resultOaid(null) or otherStatus.
 */
package com.brirator.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;

public class OaidApi {

    /**
     * 加载so
     * */
    public static void loadSo() {
        System.loadLibrary("msaoaidsec");
    }

    /**
     * @param timeOut    获取oaid超时时间
     * @param statusCallback 获取某些状态回调
     */
    public static void initOaid(Context context, int timeOut, String assetsCerPath, OaidStatusCallback statusCallback) {
        Log.v("LyLog", "oaid_2.3.0版本aar");
        // A failure to set the timeout is only logged, so certificate and SDK initialisation still
        // run.
        try {
            MdidSdkHelper.setGlobalTimeout(timeOut);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            boolean certInit = MdidSdkHelper.InitCert(context, assetsCerPath);
            int errCode = MdidSdkHelper.InitSdk(context, true, true, true, true, new OaidIdentifierListener(statusCallback));
            // A false certificate load and this return code both take the certificate-error
            // branch.
            if (!certInit || errCode == 1008616) {
                Log.v("LyLog", "oaid_2.3.0 证书无效");
                if (statusCallback != null) {
                    statusCallback.pemError();
                }
            } else if (errCode == 1008612 ||
                    errCode == 1008613 ||
                    errCode == 1008611 ||
                    errCode == 1008615) {
                Log.v("LyLog", "oaid_2.3.0 请求错误：" + errCode);
                if (statusCallback != null) {
                    statusCallback.resultOaid(null);
                }
            } else {
                Log.v("lylog", "oaid_2.3.0 其他状态中：" + errCode);
                if (statusCallback != null) {
                    statusCallback.otherStatus();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            if (statusCallback != null) {
                statusCallback.resultOaid(null);
            }
        }
    }

    /**
     * Returns true unconditionally.
     */
    public static boolean needPEM() {
        return true;
    }
}
