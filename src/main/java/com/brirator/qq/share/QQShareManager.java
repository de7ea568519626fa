/*
 * Sends QQ friend and Qzone shares through a Tencent instance given to setTencent, and turns each
 * outcome into a ShareResultEvent posted on the SDK event bus. Each share method first checks the
 * local image, then checks that a Tencent instance is set, then picks an image-and-text or
 * image-only bundle from ShareQqBuilder. Results come back through the one shared IUiListener,
 * either directly or after the host forwards onActivityResult to activityResult. Each early
 * rejection and each listener callback ends in a post helper, and both helpers hide the loading
 * dialog before posting.
 */
package com.brirator.qq.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirator.core.common.constant.ShareStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.share.ShareResultEvent;
import com.brirator.core.common.share.ShareObject;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.widget.loading.LoadingDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

/**
 * qq 分享操作
 * 
 */

public class QQShareManager {
    /**
     * Created eagerly when the class loads, so every caller of getInstance shares this object and
     * its Tencent reference.
     */
    private static QQShareManager manager = new QQShareManager();
    /**
     * Null until setTencent is called. While it is null, activityResult does nothing and both
     * share methods post FAIL after the image checks.
     */
    private Tencent              mTencent;

    private QQShareManager() {

    }

    /**
     * 做为分享结果的回调
     */

    private IUiListener shareListener = new IUiListener() {
                                          @Override
                                          public void onCancel() {
                                              LyLog.v("qq分享取消");
                                              postShareResultEvent(ShareStatusCode.CANCEL);
                                          }

                                          @Override
                                          public void onError(UiError e) {
                                              LyLog.v("qq分享失败");
                                              postShareErrorEvent(e.errorCode, e.errorMessage);
                                          }

                                          @Override
                                          public void onComplete(Object o) {
                                              LyLog.v("qq分享成功");
                                              postShareResultEvent(ShareStatusCode.SUCCESS);
                                          }

                                          @Override
                                          public void onWarning(int warningCode) {
                                              LyLog.v("qq分享失败  警告code:" + warningCode);
                                              // A warning carries no message of its own, so the
                                              // FAIL description is paired with the warning code.
                                              postShareErrorEvent(warningCode, ShareStatusCode.FAIL.getDes());
                                          }
                                      };

    /**
     * 须在activity的onActivityResult中调用该方法
     */

    public void activityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (mTencent != null) {
                // Hands the returned data to the Tencent library with shareListener, so the share
                // outcome reaches the event bus. Any exception is logged and swallowed.
                Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
            }
        } catch (Exception e) {
            LyLog.e("qq分享 activityResult出错");
        }
    }

    /**
     * QQ好友分享
     */

    public void shareWithFriends(ShareObject shareObject) {
        String imgPath = shareObject.getImgPath();
        // A null or empty path skips both file checks, so a share without an image still goes on
        // to the bundle step.
        if (!TextUtils.isEmpty(imgPath) && !new File(imgPath).exists()) {
            LyLog.e("qqshare:" + imgPath);
            postShareErrorEvent(ShareStatusCode.FAIL.getCode(), "未找到要分享的图片");
            return;
        }

        // 5 * 1024 * 1024 is 5,242,880 bytes and the test is inclusive, so a file of exactly that
        // size is rejected. Routing through onError posts -16 with the message, the same way a
        // library error is posted.
        if (!TextUtils.isEmpty(imgPath) && new File(imgPath).length() >= 5 * 1024 * 1024) {
            shareListener.onError(new UiError(-16, "图片太大，请压缩到5M内再分享!", null));
            return;
        }

        if (mTencent == null) {
            postShareResultEvent(ShareStatusCode.FAIL);
            return;
        }

        Bundle bundle = null;
        // The image-and-text bundle needs the link, title and description all non-empty. If any
        // one is blank, for example the description, the share falls back to an image-only bundle
        // of imgPath.
        if (!TextUtils.isEmpty(shareObject.getLinkUrl()) && !TextUtils.isEmpty(shareObject.getTitle())
                && !TextUtils.isEmpty(shareObject.getDes())) {
            bundle = ShareQqBuilder.createShareQQImageAndText(shareObject.getTitle(), shareObject.getDes(),
                    shareObject.getImgPath(), shareObject.getLinkUrl());
        } else {
            bundle = ShareQqBuilder.createShareQQJustImage(shareObject.getImgPath());
        }
        mTencent.shareToQQ(ContextUtil.getGameActivity(), bundle, shareListener);
    }

    /**
     * 空间分享
     */

    public void shareWithQzone(ShareObject shareObject) {
        // Runs the same image and Tencent checks as shareWithFriends, in the same order, before
        // choosing a bundle.
        String imgPath = shareObject.getImgPath();
        if (!TextUtils.isEmpty(imgPath) && !new File(imgPath).exists()) {
            LyLog.e("qqshare:" + imgPath);
            postShareErrorEvent(ShareStatusCode.FAIL.getCode(), "未找到要分享的图片");
            return;
        }

        if (!TextUtils.isEmpty(imgPath) && new File(imgPath).length() >= 5 * 1024 * 1024) {
            shareListener.onError(new UiError(-16, "图片太大，请压缩到5M内再分享!", null));
            return;
        }

        if (mTencent == null) {
            postShareResultEvent(ShareStatusCode.FAIL);
            return;
        }

        Bundle bundle = null;
        if (!TextUtils.isEmpty(shareObject.getLinkUrl()) && !TextUtils.isEmpty(shareObject.getTitle())
                && !TextUtils.isEmpty(shareObject.getDes())) {
            bundle = ShareQqBuilder.createShareQZImageAndText(shareObject.getTitle(), shareObject.getDes(),
                    shareObject.getImgPath(), shareObject.getLinkUrl());
            mTencent.shareToQzone(ContextUtil.getGameActivity(), bundle, shareListener);
        } else {
            // Without all three text fields, the Qzone image-only bundle is launched through
            // shareToQQ, while the full branch above uses shareToQzone.
            bundle = ShareQqBuilder.createShareQZJustImage(shareObject.getImgPath());
            mTencent.shareToQQ(ContextUtil.getGameActivity(), bundle, shareListener);
        }
    }

    /**
     * Wraps a predefined status's code and description in a BaseResult. Used for cancel, success
     * and a missing Tencent instance.
     */
    private void postShareResultEvent(ShareStatusCode code) {
        LoadingDialog.hiddenDialog();
        BaseResult baseResult = new BaseResult(code.getCode(), code.getDes());
        SdkEventManager.postEvent(new ShareResultEvent.Builder().res(baseResult).build());
    }

    /**
     * Same as postShareResultEvent, but with a free code and message. Used for library errors,
     * warnings, a missing image and an oversized one.
     */
    private void postShareErrorEvent(int code, String des) {
        LoadingDialog.hiddenDialog();

        BaseResult baseResult = new BaseResult(code, des);
        SdkEventManager.postEvent(new ShareResultEvent.Builder().res(baseResult).build());
    }

    public static QQShareManager getInstance() {
        return manager;
    }

    /**
     * Must be called before sharing. Passing null returns the manager to the state where shares
     * fail with FAIL.
     */
    public void setTencent(Tencent mTencent) {
        this.mTencent = mTencent;
    }
}
