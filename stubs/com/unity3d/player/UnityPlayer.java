package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's UnityPlayer (the host engine, not built here): the one entry the
 * SDK reaches, UnitySendMessage, writes the message to the log (tag "Unity") instead of calling the
 * GameObject's script method.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
