package com.taptap.sdk.update;

/** Stand-in for the TapTap SDK 4.x update callback (not served by a registry). */
public interface TapTapUpdateCallback {
    void onCancel();
}
