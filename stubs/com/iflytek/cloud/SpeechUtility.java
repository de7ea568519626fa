package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for iFlytek MSC's set-up (not served by a registry): keeps the "appid=..." parameters. */
public class SpeechUtility {
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility(params);
    }
}
