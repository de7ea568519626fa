/*
 * Listens on the SDK event bus for share requests whose type is "SHARE_TAP" (case ignored) and
 * turns each one into a TapTap share through the library's builder. It first checks that the
 * TapTap client is installed and supports sharing. If not, it posts a failure result and shows an
 * alert. Otherwise it fills the builder from the share object and from optional string resources,
 * starts the share from the game activity, and reports the returned code as a ShareResultEvent.
 * Both result helpers hide the loading dialog before posting.
 */
package com.brirator.taptap;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.brirator.core.common.constant.ShareStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.share.ShareEvent;
import com.brirator.core.common.event.share.ShareResultEvent;
import com.brirator.core.common.share.ShareObject;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.widget.dialog.UIAlertDialog;
import com.brirator.widget.loading.LoadingDialog;
import com.taptap.sdk.share.TapTapShareBuilder;
import com.taptap.sdk.share.utils.TapTapShareUtil;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TapShareManager {

    /**
     * The holder class creates the singleton only on the first getInstance call, and the JVM's
     * class initialisation makes that creation thread-safe.
     */
    private static class ShareManagerHolder {
        public static final TapShareManager manager = new TapShareManager();
    }

    public static TapShareManager getInstance() {
        return ShareManagerHolder.manager;
    }

    /**
     * Registering here is what lets onShareEvent receive events. The constructor is public, so
     * every extra instance also registers and handles each share event again.
     */
    public TapShareManager() {
        SdkEventManager.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent event) {
        String shareType = event.getShareType();
        ShareObject shareObject = event.getShareObject();

        // Share requests of any other type are ignored by this subscriber.
        if (!TextUtils.isEmpty(shareType) && shareType.equalsIgnoreCase("SHARE_TAP")) {
            // Both checks use the current activity, while the share itself is later started from
            // the game activity.
            if (!TapTapShareUtil.checkTapTapInstall(ContextUtil.getCurrentActivity()) || !TapTapShareUtil.checkTapTapSupportShare(ContextUtil.getCurrentActivity())) {
                // The failure is posted before the dialog is shown, so the requester gets its
                // result without waiting for the user. The dialog's confirm listener does nothing.
                postShareFailEvent(-1, "未安装TapTap客户端，或客户端版本太旧。");
                new UIAlertDialog.Builder(ContextUtil.getCurrentActivity()).setMessage("请安装或更新TapTap客户端后，重新分享").setSubmitClickListener("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).build().show();
                return;
            }

            TapTapShareBuilder builder = new TapTapShareBuilder();

            // Title and contents are added only as a pair; if either one is empty, neither is set.
            if (!TextUtils.isEmpty(shareObject.getTitle()) && !TextUtils.isEmpty(shareObject.getDes())) {
                builder.addTitle(shareObject.getTitle());
                builder.addContents(shareObject.getDes());
            }

            // The same variable holds three optional resource lookups in turn, and each is passed
            // to the builder only when non-empty.
            String setting = ResourceUtil.findStringByName("tap_HashTagIds");

            if (!TextUtils.isEmpty(setting)) {
                builder.addHashtagIds(setting);
            }

            setting = ResourceUtil.findStringByName("tap_GroupLabelId");

            if (!TextUtils.isEmpty(setting)) {
                builder.addGroupLabelId(setting);
            }

            // Any Throwable while building the image Uri list is swallowed, so the share still
            // goes ahead without footer images.
            try {
                ArrayList<Uri> uris = new ArrayList<>();
                uris.add(getUriFromFile(ContextUtil.getGameActivity(), new File(shareObject.getImgPath())));
                builder.addFooterImageUrls(uris);
            } catch (Throwable e) {

            }

            setting = ResourceUtil.findStringByName("taptap_repurl");

            if (!TextUtils.isEmpty(setting)) {
                builder.addFailUrl(setting);
            }

            // A return of 0 counts as success. Any other value becomes the failure status and is
            // appended to the message, so a return of 3 posts status 3.
            int code = builder.build().share(ContextUtil.getGameActivity());
            if (code == 0) {
                postShareResultEvent(ShareStatusCode.SUCCESS);
            } else {
                postShareFailEvent(code, "分享失败，错误码：" + code);
            }
        }
    }

    /**
     * Returns null for a null or missing file. Otherwise it asks FileProvider for a content Uri,
     * whose authority must match a provider declared for this package.
     */
    public static Uri getUriFromFile(Context context, File file) {
        if (file == null || !file.exists())
            return null;
        // app的包名 + ".fileprovider"
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Fills the result from the enum's own code and description, while the failure helper below
     * takes them as arguments.
     */
    private void postShareResultEvent(ShareStatusCode code) {
        LoadingDialog.hiddenDialog();
        BaseResult result = new BaseResult(code.getCode(), code.getDes());
        SdkEventManager.postEvent(new ShareResultEvent.Builder().res(result).build());
    }

    private void postShareFailEvent(int statusCode, String desc) {
        LoadingDialog.hiddenDialog();
        BaseResult result = new BaseResult(statusCode, desc);
        SdkEventManager.postEvent(new ShareResultEvent.Builder().res(result).build());
    }
}
