/*
 * Chooses the path string given to WeChat for an image. When the client's support level reaches a
 * fixed threshold, the file is converted by ImageFileProvider.fileToUri for the package
 * com.tencent.mm; otherwise the plain path is returned unchanged.
 */
package com.brirator.wechat.utils;

import android.content.Context;

import com.brirator.core.common.util.ImageFileProvider;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;

public class WechatImagePath {


    public static String shareToWechat(Context activity, IWXAPI iwxapi, String path) {

        if (checkVersionValid(iwxapi) && checkAndroidNotBelowN()) {
            return ImageFileProvider.fileToUri(activity, "com.tencent.mm", new File(path));
        }
        return path;
    }


    private static boolean checkVersionValid(IWXAPI iwxapi) {
        return iwxapi.getWXAppSupportAPI() >= 654314752;
    }

    private static boolean checkAndroidNotBelowN() {
        // Always true, so only the support-level check decides which form is returned.
        return true;
    }


}
