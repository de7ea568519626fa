/*
 * Builds the key-value Bundles that QQShareManager passes to the Tencent share calls: two
 * image-and-text variants and two image-only variants. Each one adds an appName entry only when
 * getAppName can resolve the app's label, and leaves the key out otherwise.
 */
package com.brirator.qq.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;

import java.util.ArrayList;

/**
 * 创建QQ分享的一些参数
 * 
 */

public class ShareQqBuilder {
    /**
     * qq好友 图片+文字分享
     * 
     * @param title 分享的标题
     * @param summary 分享的消息摘要
     * @param imageUrl 分享图片的URL地址
     * @param targetUrl 这条分享消息被好友点击后的跳转URL
     */

    public static Bundle createShareQQImageAndText(String title, String summary, String imageUrl, String targetUrl) {
        // Title and targetUrl are always stored, even when null. Summary and imageUrl are stored
        // only when non-empty, so an empty summary leaves that key absent.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("targetUrl", targetUrl);
        params.putString("title", title);

        if (summary != null && summary.length() > 0) {
            params.putString("summary", summary);
        }
        if (imageUrl != null && imageUrl.length() > 0) {
            params.putString("imageUrl", imageUrl);
        }
        String appName = getAppName();
        if (appName != null && appName.length() > 0) {
            params.putString("appName", appName);
        }
        return params;
    }

    /**
     * QQ空间 图片+文字分享
     */

    public static Bundle createShareQZImageAndText(String title, String summary, String imageUrl, String targetUrl) {
        Bundle params = new Bundle();
        // In this variant the image is stored as a one-element string list, and the summary is
        // stored without any check, unlike the friend variant.
        ArrayList<String> list = new ArrayList<String>();
        list.add(imageUrl);
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putStringArrayList("imageUrl", list);
        String appName = getAppName();
        if (appName != null && appName.length() > 0) {
            params.putString("appName", appName);
        }
        return params;
    }

    /**
     * QQ分享  图片
     */

    public static Bundle createShareQQJustImage(String imgPath) {
        // The image is given as a local file path under imageLocalUrl rather than as a URL.
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imgPath);
        String appName = getAppName();
        if (appName != null && appName.length() > 0) {
            params.putString("appName", appName);
        }
        params.putInt("req_type", 5);

        return params;
    }

    /**
     * QQZone 分享 图片
     */

    public static Bundle createShareQZJustImage(String imgPath) {
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imgPath);
        String appName = getAppName();
        if (appName != null && appName.length() > 0) {
            params.putString("appName", appName);
        }
        params.putInt("req_type", 5);
        // This bundle differs from the friend image-only bundle only by the extra cflag entry.
        params.putInt("cflag", 1);
        return params;
    }

    /**
     * 获取app名称
     */

    private static String getAppName() {

        // Looks up the label resource id of this app's own package and resolves it to a string.
        // Any Throwable, such as a label that has no resource id, is logged and returns null, so
        // callers leave out appName.
        Context context = ContextUtil.getApplicationContext();

        try {

            PackageManager packageManager = context.getPackageManager();

            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            int labelRes = packageInfo.applicationInfo.labelRes;

            return context.getResources().getString(labelRes);

        } catch (Throwable e) {

            LyLog.e("getAppName >> e:" + e.toString());

        }

        return null;

    }
}
