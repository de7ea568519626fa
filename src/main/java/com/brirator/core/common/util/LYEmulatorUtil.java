/*
 * Flags an emulator when any one of seven build-property checks matches. The checks are
 * case-sensitive prefix or substring tests, so a value that differs only in letter case does not
 * match.
 */
package com.brirator.core.common.util;

import android.os.Build;

/**
 * 模拟器检测, from the build properties emulators report.
 */
public class LYEmulatorUtil {

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
