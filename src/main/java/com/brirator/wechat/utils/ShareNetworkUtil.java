package com.brirator.wechat.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ShareNetworkUtil {
    /**
     * WeChat refuses thumbnails of 32 KB or more.
     */
    private static final int MAX_THUMB_BYTES = 32 * 1024;

    /**
     * The bitmap as JPEG, at the best quality that stays under WeChat's thumbnail limit.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        do {
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality -= 10;
        } while (output.size() >= MAX_THUMB_BYTES && quality > 0);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
