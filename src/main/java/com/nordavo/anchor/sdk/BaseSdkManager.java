package com.nordavo.anchor.sdk;

/**
 * What every channel's SDK manager answers for Unity.
 */
public abstract class BaseSdkManager {
    protected static String TAG = "BaseSdkManager";

    public abstract String getGameInfo(String gameCode);

    public abstract void restartApplication(String gameCode);
}
