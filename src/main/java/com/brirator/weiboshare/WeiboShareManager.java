/*
 * Connects the app's event bus to the Weibo share SDK. A single shared instance registers itself
 * with SdkEventManager when it is built. A game-activity create event builds the SDK API object
 * from an app id, redirect URL and scope, where the id and URL come from string resources. A
 * ShareEvent of type "SHARE_WEIBO" becomes a WeiboMultiMessage holding an image and optional text,
 * which is handed to that API. The activity-result event then feeds the returned intent back to
 * the SDK, whose callbacks post a ShareResultEvent. mWBAPI is the state these paths share, so the
 * create event is expected before a share or a result arrives.
 */
package com.brirator.weiboshare;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.constant.ShareStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.event.share.ShareEvent;
import com.brirator.core.common.event.share.ShareResultEvent;
import com.brirator.core.common.share.ShareObject;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.widget.dialog.UIAlertDialog;
import com.brirator.widget.loading.LoadingDialog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeiboShareManager {

    /**
     * Replaced by regWeibo on every activity-create event. It stays null until the first one, and
     * result handling skips its work while it is null.
     */
    private IWBAPI mWBAPI;
    private static final int THUMB_SIZE = 150;

    /**
     * Holder idiom: the JVM creates the instance when ShareManagerHolder is first loaded, which
     * happens only on the first call here.
     */
    public static WeiboShareManager getInstance() {
        return ShareManagerHolder.manager;
    }

    /**
     * The constructor is public, so any extra instance also registers with the event bus and
     * receives the same events.
     */
    public WeiboShareManager() {
        SdkEventManager.register(this);
    }

    /**
     * 获取微博的 APPID
     */
    private String getWBAppId() {
        // Looked up by resource name on each call, so the value comes from the host app's string
        // resources.
        return ResourceUtil.findStringByName("wb_appid");
    }

    /**
     * 获取微博分享回调地址
     */
    private String getWBAppRedirect() {
        return ResourceUtil.findStringByName("wb_redirecturl");
    }


    /**
     * Comma-separated permission list, used only as the scope argument of AuthInfo.
     */
    public String getWBScope() {
        return "email," +
                "direct_messages_read," +
                "direct_messages_write," +
                "friendships_groups_read," +
                "friendships_groups_write," +
                "statuses_to_me_read," +
                "follow_app_official_microblog," +
                "invitation_write";
    }

    private void regWeibo(Context context) {
        AuthInfo authInfo = new AuthInfo(context, getWBAppId(), getWBAppRedirect(), getWBScope());
        mWBAPI = WBAPIFactory.createWBAPI(context);
        // The init listener is empty, so success or failure of registration is not reported
        // anywhere.
        mWBAPI.registerApp(context, authInfo, new SdkListener() {

            @Override
            public void onInitSuccess() {

            }

            @Override
            public void onInitFailure(Exception e) {
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityLife(LifecycleEvent event) {
        LifecycleEventType type = event.getLifecycleEventType();
        switch (type) {
            case onGameActivityCreate:
                // Registration runs again on every create event, building a fresh API object each
                // time.
                regWeibo(ContextUtil.getApplicationContext());
                break;
            case onGameActivityResult:
                if (mWBAPI != null) {
                    // event.getData() carries the result intent of the share activity, and the SDK
                    // chooses which one of the three callbacks runs.
                    mWBAPI.doResultIntent(event.getData(), new WbShareCallback() {

                        @Override
                        public void onComplete() {
                            postShareResultEvent(ShareStatusCode.SUCCESS);
                        }

                        @Override
                        public void onError(UiError error) {
                            // The SDK's error code and message are passed through unchanged as the
                            // failure result.
                            postShareFailEvent(error.errorCode, error.errorMessage);
                        }

                        @Override
                        public void onCancel() {
                            postShareResultEvent(ShareStatusCode.CANCEL);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 进行分享
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent event) {
        String typeName = event.getShareType();
        ShareObject shareObject = event.getShareObject();
        // Only "SHARE_WEIBO" is handled, compared case-insensitively. Any other or empty type
        // returns without posting a result.
        if (TextUtils.isEmpty(typeName) || !typeName.equalsIgnoreCase("SHARE_WEIBO")) {
            return;
        }

        // The failure result with code -1 is posted first, then an alert with an empty button
        // listener is shown, and no share is attempted.
        if (!ContextUtil.hasAppInDevice("com.sina.weibo")) {
            postShareFailEvent(-1, "未安装新浪微博客户端。");
            UIAlertDialog.Builder builder = new UIAlertDialog.Builder(ContextUtil.getCurrentActivity())
                    .setMessage("未安装新浪微博客户端，请安装后重试")
                    .setSubmitClickListener("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.build().show();
            return;
        }

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        String path = shareObject.getImgPath();
        ImageObject imageObject = new ImageObject();

        // decodeFile gives null when the file cannot be read or decoded. That case posts FAIL with
        // a picture-not-found message and stops.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            postShareFailEvent(ShareStatusCode.FAIL.getCode(), "未找到要分享的图片");
            return;
        }

        imageObject.setImageData(bitmap);
        weiboMessage.imageObject = imageObject;

        // Text is attached only when a title exists. A description without a title is dropped.
        if (!TextUtils.isEmpty(shareObject.getTitle())) {
            TextObject textObject = new TextObject();
            textObject.title = shareObject.getTitle();
            if (!TextUtils.isEmpty(shareObject.getDes()))
                textObject.text = shareObject.getDes();
            weiboMessage.textObject = textObject;
        }

        mWBAPI.shareMessage(ContextUtil.getCurrentActivity(), weiboMessage, true);
    }

    private static class ShareManagerHolder {
        public static final WeiboShareManager manager = new WeiboShareManager();
    }

    /**
     * Both result helpers hide the loading dialog before posting, so the spinner closes on
     * success, cancel and failure alike.
     */
    private void postShareResultEvent(ShareStatusCode statusCode) {
        LoadingDialog.hiddenDialog();
        BaseResult result = new BaseResult(statusCode.getCode(), statusCode.getDes());
        SdkEventManager.postEvent(new ShareResultEvent.Builder().res(result).build());
    }

    private void postShareFailEvent(int code, String des) {
        LoadingDialog.hiddenDialog();
        BaseResult result = new BaseResult(code, des);
        SdkEventManager.postEvent(new ShareResultEvent.Builder().res(result).build());
    }
}
