/*
 * Callbacks the host supplies to IflytekUtils: Unity function calls, the current activity and
 * parseIatResult.
 */
package com.nordavo.iflytek;

import android.app.Activity;

public interface IflytekBridgeInterface {
    void callUnityFun(String funcName, String param);

    Activity getActivity();

    String parseIatResult(String resultJson);
}
