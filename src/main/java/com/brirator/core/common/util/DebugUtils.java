package com.brirator.core.common.util;

/**
 * 调试开关：bool resources sdk_enable_log and sdk_enable_debug, both off unless the game sets them.
 */
public class DebugUtils {
    private static final DebugUtils INSTANCE = new DebugUtils();

    public static DebugUtils getInstance() {
        return INSTANCE;
    }

    public boolean isEnableLog() {
        return ResourceUtil.findBoolByName("sdk_enable_log", false);
    }

    public boolean isEnableDebug() {
        return ResourceUtil.findBoolByName("sdk_enable_debug", false);
    }
}
