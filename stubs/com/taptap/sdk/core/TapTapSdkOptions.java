package com.taptap.sdk.core;

/**
 * Stand-in for the TapTap SDK 4.x core options (not served by a registry): holds the client
 * settings the game hands to {@link TapTapSdk#init}.
 */
public class TapTapSdkOptions {
    final String clientId;
    final String clientToken;
    final int region;
    int screenOrientation;
    boolean enableLog = true;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.region = region;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }
}
