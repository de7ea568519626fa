package com.iflytek.cloud;

/** Stand-in for iFlytek MSC's global settings (not served by a registry): this stand-in reads no location. */
public final class Setting {
    private Setting() {
    }

    public static void setLocationEnable(boolean enable) {
    }
}
