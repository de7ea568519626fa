package com.taptap.sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taptap.sdk.share.utils.TapTapShareUtil;

/**
 * Stand-in for the TapTap SDK 4.x share (not served by a registry): hands the built intent to the
 * TapTap client. Answers 0 when sent, -1 with no client, -2 when the client takes no share; on a
 * failure the fail URL, if any, opens in a browser.
 */
public class TapTapShare {
    private final Intent intent;
    private final String failUrl;

    TapTapShare(Intent intent, String failUrl) {
        this.intent = intent;
        this.failUrl = failUrl;
    }

    public int share(Activity activity) {
        int code = !TapTapShareUtil.checkTapTapInstall(activity) ? -1
                : !TapTapShareUtil.checkTapTapSupportShare(activity) ? -2 : 0;
        try {
            if (code == 0) {
                activity.startActivity(intent);
            } else if (!TextUtils.isEmpty(failUrl)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(failUrl)));
            }
        } catch (ActivityNotFoundException e) {
            return code == 0 ? -2 : code;
        }
        return code;
    }
}
