package com.nordavo.anchor;

import android.util.Log;

/**
 * Messages to the Unity side. The Unity engine hosts this code and is not built with it, so its
 * UnityPlayer.UnitySendMessage is reached by reflection; without Unity the message is only logged.
 */
public class Utils {
    private static final String TAG = "Utils";
    /**
     * The Unity GameObject whose script methods receive the SDK's messages.
     */
    public static final String UNITY_OBJECT = "ChannelSdkManager";

    public static void callUnityFun(String funcName, String param) {
        Log.d(TAG, "callUnityFun " + funcName + " " + param);
        try {
            Class.forName("com.unity3d.player.UnityPlayer")
                    .getMethod("UnitySendMessage", String.class, String.class, String.class)
                    .invoke(null, UNITY_OBJECT, funcName, param);
        } catch (Throwable throwable) {
            Log.e(TAG, "callUnityFun " + funcName + " 发送失败: " + throwable);
        }
    }
}
