package com.nordavo.iflytek;

import android.app.Activity;

import com.nordavo.anchor.sdk.XunFeiSdk;

/**
 * Static facade. Until Init sets the bridge, getActivity returns null, parseIatResult returns ""
 * and callUnityFun does nothing.
 */
public class IflytekUtils {
    private static IflytekBridgeInterface mIflytekBridge;

    /**
     * The bridge is stored before XunFeiSdk.Init runs, so it is already set if the SDK calls back
     * during Init.
     */
    public static void Init(IflytekBridgeInterface iflytekBridgeInterface) {
        mIflytekBridge = iflytekBridgeInterface;
        XunFeiSdk.Init();
    }

    public static void SetXunFeiPath(String str) {
        XunFeiSdk.setXunFeiPath(str);
    }

    public static void RegisterXunfeiLuaFunc(String str, String str2, String str3, String str4, String str5, String str6) {
        XunFeiSdk.registerXunfeiLuaFunc(str, str2, str3, str4, str5, str6);
    }

    public static void StartSpeechRecognizer(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        XunFeiSdk.startSpeechRecognizer(str, str2, str3, str4, str5, str6, str7);
    }

    /**
     * The argument is ignored here and in CancelSpeechRecognizer.
     */
    public static void StopSpeechRecognizer(String str) {
        XunFeiSdk.stopSpeechRecognizer();
    }

    public static void CancelSpeechRecognizer(String str) {
        XunFeiSdk.cancelSpeechRecognizer();
    }

    public static Activity getActivity() {
        // Read into a local so the null check and the call use the same reference.
        IflytekBridgeInterface iflytekBridgeInterface = mIflytekBridge;
        if (iflytekBridgeInterface != null) {
            return iflytekBridgeInterface.getActivity();
        }
        return null;
    }

    public static String parseIatResult(String str) {
        IflytekBridgeInterface iflytekBridgeInterface = mIflytekBridge;
        return iflytekBridgeInterface != null ? iflytekBridgeInterface.parseIatResult(str) : "";
    }

    public static void callUnityFun(String str, String str2) {
        IflytekBridgeInterface iflytekBridgeInterface = mIflytekBridge;
        if (iflytekBridgeInterface != null) {
            iflytekBridgeInterface.callUnityFun(str, str2);
        }
    }
}
