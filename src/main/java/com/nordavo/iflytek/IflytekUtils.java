/*
 * Static bridge between a host and XunFeiSdk. Init stores the host's IflytekBridgeInterface and
 * initialises the SDK. The speech methods pass straight through to XunFeiSdk, and the remaining
 * methods forward to the stored bridge.
 */
package com.nordavo.iflytek;

import android.app.Activity;

import com.nordavo.anchor.sdk.XunFeiSdk;

public class IflytekUtils {
    /**
     * Null until Init; each forwarding method below checks it and falls back instead of throwing.
     */
    private static IflytekBridgeInterface mIflytekBridge;

    public static void Init(IflytekBridgeInterface iflytekBridgeInterface) {
        mIflytekBridge = iflytekBridgeInterface;
        XunFeiSdk.Init();
    }

    public static void SetXunFeiPath(String savePath) {
        XunFeiSdk.setXunFeiPath(savePath);
    }

    public static void RegisterXunfeiLuaFunc(String beginSpeechStr, String onErrorStr, String endOfSpeechStr, String onResultStr, String onVolumeChangeStr, String onEventStr) {
        XunFeiSdk.registerXunfeiLuaFunc(beginSpeechStr, onErrorStr, endOfSpeechStr, onResultStr, onVolumeChangeStr, onEventStr);
    }

    public static void StartSpeechRecognizer(String recordFileName, String speechTimeOut, String language, String sample_rate, String asr_ptt, String vad_bos, String vad_eos) {
        XunFeiSdk.startSpeechRecognizer(recordFileName, speechTimeOut, language, sample_rate, asr_ptt, vad_bos, vad_eos);
    }

    /**
     * The string argument is ignored, because XunFeiSdk's stop and cancel take no parameters.
     */
    public static void StopSpeechRecognizer(String str) {
        XunFeiSdk.stopSpeechRecognizer();
    }

    public static void CancelSpeechRecognizer(String str) {
        XunFeiSdk.cancelSpeechRecognizer();
    }

    public static Activity getActivity() {
        // The field is copied to a local so the null check and the call use the same reference
        // even if Init runs in between.
        IflytekBridgeInterface iflytekBridgeInterface = mIflytekBridge;
        if (iflytekBridgeInterface != null) {
            return iflytekBridgeInterface.getActivity();
        }
        // Returned before Init, or when Init was given null.
        return null;
    }

    public static String parseIatResult(String resultJson) {
        IflytekBridgeInterface iflytekBridgeInterface = mIflytekBridge;
        // Gives an empty string, not null, before Init.
        return iflytekBridgeInterface != null ? iflytekBridgeInterface.parseIatResult(resultJson) : "";
    }

    public static void callUnityFun(String funcName, String param) {
        IflytekBridgeInterface iflytekBridgeInterface = mIflytekBridge;
        // Calls made before Init are dropped without notice.
        if (iflytekBridgeInterface != null) {
            iflytekBridgeInterface.callUnityFun(funcName, param);
        }
    }
}
