/*
 * Small static helpers: trimming commas and whitespace from strings, reading telephony ids with ""
 * as the result of any failure, and computing signing-certificate digests shown as colon-separated
 * hex or as Base64.
 */
package com.brirator.core.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.security.MessageDigest;

public class LyUtils {

    /**
     * Drops one trailing comma.
     */
    public static String cutLastComma(String str) {
        // Only one comma is removed, so "a,b,," becomes "a,b,". Null, and any string without a
        // trailing comma, comes back unchanged.
        if (str != null && str.endsWith(",")) {
            return str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Removes every whitespace character, inner ones included.
     */
    public static String removeWhitespace(String str) {
        // The regex \s matches spaces, tabs and line breaks anywhere in the string, so " a b\n"
        // becomes "ab".
        return str == null ? null : str.replaceAll("\\s", "");
    }

    /**
     * "" when the permission is missing or the device gives no id.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // Catching Throwable turns both a missing permission and a null manager, which throws when
        // used, into "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * SHA1 of the signing certificate as colon-separated hex, "" when it can't be read.
     */
    public static String getSHA1(Context context) {
        byte[] digest = signatureDigest(context, "SHA1");
        if (digest == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two upper-case hex digits, with a colon between bytes; for example,
        // bytes 0x0A and 0xFF give "0A:FF".
        for (byte b : digest) {
            if (hex.length() > 0) {
                hex.append(':');
            }
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /**
     * Base64 of the signing certificate's SHA digest, "" when it can't be read.
     */
    public static String getKeyHash(Context context) {
        // "SHA" is the standard alias for SHA-1, so this digests the same bytes as getSHA1 but
        // returns them as a single Base64 line with no wrapping.
        byte[] digest = signatureDigest(context, "SHA");
        return digest == null ? "" : Base64.encodeToString(digest, Base64.NO_WRAP);
    }

    @SuppressWarnings("deprecation")
    private static byte[] signatureDigest(Context context, String algorithm) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // Only the first signature is digested. An unknown algorithm or a missing package is
            // caught below and gives null.
            return MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
        } catch (Throwable e) {
            return null;
        }
    }
}
