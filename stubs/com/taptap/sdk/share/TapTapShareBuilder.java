package com.taptap.sdk.share;

import android.content.Intent;
import android.net.Uri;

import com.taptap.sdk.share.utils.TapTapShareUtil;

import java.util.ArrayList;

/**
 * Stand-in for the TapTap SDK 4.x share builder (not served by a registry): collects the post's
 * fields into a multi-image share intent for the TapTap client. The extra names for the hashtag
 * and group label are this stand-in's own.
 */
public class TapTapShareBuilder {
    private final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType("image/*")
            .setPackage(TapTapShareUtil.TAPTAP_PACKAGE)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    private String failUrl;

    public TapTapShareBuilder addTitle(String title) {
        intent.putExtra(Intent.EXTRA_TITLE, title);
        return this;
    }

    public TapTapShareBuilder addContents(String contents) {
        intent.putExtra(Intent.EXTRA_TEXT, contents);
        return this;
    }

    public TapTapShareBuilder addHashtagIds(String hashtagIds) {
        intent.putExtra("hashtag_ids", hashtagIds);
        return this;
    }

    public TapTapShareBuilder addGroupLabelId(String groupLabelId) {
        intent.putExtra("group_label_id", groupLabelId);
        return this;
    }

    public TapTapShareBuilder addFooterImageUrls(ArrayList<Uri> imageUris) {
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        return this;
    }

    public TapTapShareBuilder addFailUrl(String failUrl) {
        this.failUrl = failUrl;
        return this;
    }

    public TapTapShare build() {
        return new TapTapShare(new Intent(intent), failUrl);
    }
}
