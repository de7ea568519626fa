/*
 * Shares a local image to WeChat, either to a chat or to Moments. shareImage first checks the
 * client's support level. It then gets the path string to hand to WeChat from WechatImagePath and
 * decodes the original file into a 150-pixel thumbnail. Finally it sends a SendMessageToWX request
 * whose scene is chosen from the share type. An unsupported client or an image that cannot be
 * decoded is reported through a ShareResultEvent after the loading dialog is hidden; a request
 * that is sent posts no event here.
 */
package com.brirator.wechat.share;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brirator.core.common.constant.ShareStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.share.ShareEvent;
import com.brirator.core.common.event.share.ShareResultEvent;
import com.brirator.core.common.share.ShareObject;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.wechat.utils.ShareNetworkUtil;
import com.brirator.wechat.utils.WechatImagePath;
import com.brirator.widget.dialog.UIAlertDialog;
import com.brirator.widget.loading.LoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WeChatShareManager {
    private static final int THUMB_SIZE = 150;



    private static WeChatShareManager manager = new WeChatShareManager();

    /**
     * Scene used for the friends share type, meaning a chat session; any other share type uses the
     * timeline scene below.
     */
    private int mFriendScene = SendMessageToWX.Req.WXSceneSession;
    private int mCircleScene = SendMessageToWX.Req.WXSceneTimeline;

    private WeChatShareManager(){
    }

    /**
     * 微信分享图片
     */
    public void shareImage(ShareEvent shareEvent, IWXAPI mIWXAPI) {
        // Below the fixed minimum support level, the fail event with code -1 is posted first and
        // then an alert is shown on the current activity; nothing is sent to WeChat.
        if (mIWXAPI.getWXAppSupportAPI() < 620823808) {
            postShareFailEvent(-1,"未安装微信客户端。");

            new UIAlertDialog.Builder(ContextUtil.getCurrentActivity())
                    .setMessage("未安装微信客户端，请安装后重试")
                    .setSubmitClickListener("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).build().show();
            return;
        }

        ShareObject shareObject = shareEvent.getShareObject();
        String imgPath = shareObject.getImgPath();

        WXImageObject imageObject = new WXImageObject();
        // The path may come back as a content URI string, which is why the thumbnail decode below
        // reads shareObject's original file path instead.
        imgPath = WechatImagePath.shareToWechat(ContextUtil.getCurrentActivity(), mIWXAPI, imgPath);
        imageObject.setImagePath(imgPath);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        msg.title = shareObject.getTitle();
        msg.description =shareObject.getDes();

        Bitmap bmp = BitmapFactory.decodeFile(shareObject.getImgPath());
        // If decoding fails, the image object built above is dropped and no request is sent.
        if (bmp == null) {
            postShareFailEvent(ShareStatusCode.FAIL.getCode(),"未找到要分享的图片");
            return;
        }
        // Scaled to a fixed 150x150 square, so non-square images are stretched. An image already
        // 150x150 comes back as itself and is kept for the thumbnail.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        if (thumbBmp != bmp) {
            bmp.recycle();
        }
        msg.thumbData = ShareNetworkUtil.bmpToByteArray(thumbBmp, true);
            

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type followed by the current time in milliseconds, such as
        // "img" plus the millis value.
        req.transaction = buildTransaction("img");
        req.message = msg;
        // Only a share type equal to "SHARE_WX_FRIENDS", ignoring case, picks the chat scene;
        // every other value goes to the timeline.
        req.scene = shareEvent.getShareType().equalsIgnoreCase("SHARE_WX_FRIENDS") ?mFriendScene : mCircleScene;
        mIWXAPI.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type gives the millis string alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Builds the result from the status code's own code and description, whereas
     * postShareFailEvent takes them as separate arguments.
     */
    private void postShareResultEvent(ShareStatusCode shareStatusCode) {
        LoadingDialog.hiddenDialog();
        BaseResult baseResult = new BaseResult(shareStatusCode.getCode(), shareStatusCode.getDes());
        ShareResultEvent shareResultEvent = new ShareResultEvent.Builder()
                .res(baseResult)
                .build();
        SdkEventManager.postEvent(shareResultEvent);
    }
    private void postShareFailEvent(int code, String des) {
        LoadingDialog.hiddenDialog();
        BaseResult baseResult = new BaseResult(code, des);
        ShareResultEvent shareResultEvent = new ShareResultEvent.Builder()
                .res(baseResult)
                .build();
        SdkEventManager.postEvent(shareResultEvent);
    }

    public static WeChatShareManager getInstance(){
        return manager;
    }


}
