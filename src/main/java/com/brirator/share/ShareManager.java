/*
 * Sets up a share flow that begins with a screenshot or an outside share request and ends with the
 * image being saved or handed on to a share channel. Each instance registers on the SDK event bus
 * when it is built. When the game activity is created, screenshot listening starts, and each shot
 * becomes a ShareEvent with no share type. onShareEvent shows the share panel for such events. A
 * panel click then saves the image, posts a cancel result, or sets the clicked type and reposts
 * the event for a channel handler. initEvent records whether TapTap is among the allowed
 * third-party logins, and the panel reads that to show or hide its Tap button.
 */
package com.brirator.share;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.constant.ShareStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.event.share.ShareEvent;
import com.brirator.core.common.event.share.ShareResultEvent;
import com.brirator.core.common.share.ShareObject;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.share.view.LyShareView;
import com.brirator.task.init.bean.InitResData;
import com.brirator.task.init.event.ReqInitResultEvent;
import com.brirator.task.init.status.InitStatusCode;
import com.brirator.widget.loading.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareManager {

    private static final int THUMB_SIZE = 150;

    /**
     * Holder idiom: the JVM builds the single instance on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class ShareManagerHolder {
        public final static ShareManager manager = new ShareManager();
    }

    public static ShareManager getInstance() {
        return ShareManagerHolder.manager;
    }

    /**
     * Static flags that only initEvent writes. Both stay false until an init event with the
     * success code arrives.
     */
    private static boolean hasInit = false;
    private static boolean allowTapShare = false;

    /**
     * Each instance registers itself, so every constructed instance receives bus events, not only
     * the one held by the holder.
     */
    public ShareManager() {
        SdkEventManager.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityLife(LifecycleEvent event) {
        switch (event.getLifecycleEventType()) {
            case onGameActivityCreate:
                // The manager is created with the game activity before listening starts. The
                // listener is attached after that, so shots taken at the very start reach whatever
                // listener was set before.
                ScreenshotManager.getInstance().onCreate(ContextUtil.getGameActivity());
                ScreenshotManager.getInstance().startListen();
                ScreenshotManager.getInstance().setListener(screenShotListener);
                break;
            case onGameActivityDestroy:
                ScreenshotManager.getInstance().stopListen();
                break;
            case onRequestPermissionsResult:
                // Only permission results from the game activity are forwarded, because that is
                // the activity the screenshot manager was created with.
                if (event.getActivity() == ContextUtil.getGameActivity()) {
                    ScreenshotManager.getInstance().permissionResult(event.getRequestCode(), event.getPermissions(), event.getGrantResults());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initEvent(ReqInitResultEvent event) {
        // Only the success code changes the flags; any other code leaves them as they were. For
        // example, a thirdLoginAllow of {a, TAPTAP id} matches on the second element, sets both
        // flags and returns early.
        if (event.getRes().getCode() == InitStatusCode.SUCCESS.getCode()) {
            try {
                InitResData resData = (InitResData) event.getData();
                if (resData.getThirdLoginAllow() != null && resData.getThirdLoginAllow().length > 0) {
                    for (int i = 0; i < resData.getThirdLoginAllow().length; i++) {
                        if (resData.getThirdLoginAllow()[i] == PlatformDef.TAPTAP.getPlatformId()) {
                            allowTapShare = true;
                            hasInit = true;
                            return;
                        }
                    }
                }
                hasInit = true;
                allowTapShare = false;
            } catch (Throwable e) {
                hasInit = true;
                allowTapShare = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(final ShareEvent shareEvent) {
        if (!TextUtils.isEmpty(shareEvent.getShareType())) {
            //说明该请求已经发给了SDK的渠道
            return;
        }
        // The panel builds its buttons with one shared listener, and the clicked view's tag string
        // picks the action.
        LyShareView.getInstance().createView(shareEvent.getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = v.getTag().toString();
                if ("SAVE".equals(type)) {
                    // When the path is set but the file is missing, getBitmap itself toasts and
                    // posts FAIL, so a null here shows a second toast as well. The panel stays
                    // open after a save.
                    Bitmap bitmap = getBitmap(shareEvent.getShareObject());
                    if (bitmap == null) {
                        Toast.makeText(ContextUtil.getCurrentActivity(), "未找到要存储的图片", Toast.LENGTH_SHORT).show();
                    } else {
                        savedBitmapToPhotos(shareEvent.getActivity(), bitmap);
                    }
                } else if ("BACK".equals(type)) {
                    postShareResultEvent(ShareStatusCode.CANCEL);
                    LyShareView.getInstance().dismiss();
                } else {
                    // Any tag other than SAVE or BACK becomes the share type. The reposted event
                    // then has a type, so this handler returns at the top and a channel subscriber
                    // takes it.
                    shareEvent.setShareType(type);
                    SdkEventManager.postEvent(shareEvent);
                    LyShareView.getInstance().dismiss();
                }
            }
        });
    }

    /**
     * On API 29 and above the image goes through MediaStore as JPEG; on older versions it is
     * written as PNG into the app's external cache directory.
     */
    private void savedBitmapToPhotos(final Context context, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveImage29(context, bitmap);
        } else {
            saveImage(context, bitmap);
        }
    }

    private void saveImage29(Context context, Bitmap bitmap) {
        // An image row is inserted with empty ContentValues, and its stream is opened read-write
        // to receive the JPEG at quality 90.
        Uri insertUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        try (OutputStream fos = context.getContentResolver().openOutputStream(insertUri, "rw")) {
            // Only the compress result decides the toast. An exception is printed and shows no
            // toast. The stream is closed either way.
            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            if (isSuccess) {
                Toast.makeText(context, "已存储到相册", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "存储到相册失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void saveImage(Context context, Bitmap bitmap) {
        // The file name carries the current millisecond time, as in share_<millis>.png, so
        // repeated saves do not overwrite each other.
        File shareFile = new File(context.getExternalCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try {
            OutputStream fos = new FileOutputStream(shareFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
            fos.close();
            // The toast with the absolute path appears whenever writing and closing throw no
            // exception, whatever compress returned.
            Toast.makeText(context, "已存储到" + shareFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered in onActivityLife. An empty path falls back to the manager's last photo, and if
     * that is empty too, nothing is posted.
     */
    private ScreenshotManager.OnScreenShotListener screenShotListener = new ScreenshotManager.OnScreenShotListener() {
        @Override
        public void onShot(String imagePath) {
            if (TextUtils.isEmpty(imagePath)) {
                imagePath = ScreenshotManager.getInstance().getLastPhoto();
            }
            if (!TextUtils.isEmpty(imagePath)) {
                ShareObject object = new ShareObject.Builder().imgPath(imagePath).build();
                // The event carries only an image path and no share type, so onShareEvent answers
                // it by opening the panel.
                SdkEventManager.postEvent(new ShareEvent.Builder().activity(ContextUtil.getCurrentActivity()).shareObject(object).build());
            }
        }
    };

    private void postShareResultEvent(ShareStatusCode shareStatusCode) {
        // Any loading dialog is hidden before the result goes out, so the caller never receives a
        // result while still blocked by it.
        LoadingDialog.hiddenDialog();
        BaseResult res = new BaseResult(shareStatusCode.getCode(), shareStatusCode.getDes());
        ShareResultEvent resultEvent = new ShareResultEvent.Builder().res(res).build();
        SdkEventManager.postEvent(resultEvent);

    }

    /**
     * Three outcomes: an existing file is decoded; a path to a missing file toasts, posts FAIL and
     * returns null; an empty path toasts a configuration message and returns null without posting
     * any result.
     */
    private Bitmap getBitmap(ShareObject shareObject) {
        Bitmap bitmap = null;

        if (!TextUtils.isEmpty(shareObject.getImgPath())) {
            if (!TextUtils.isEmpty(shareObject.getImgPath()) &&
                    new File(shareObject.getImgPath()).exists()) {
                bitmap = BitmapFactory.decodeFile(
                        shareObject.getImgPath());
            } else {
                Toast.makeText(ContextUtil.getApplicationContext(), "未找到要分享的图片", Toast.LENGTH_LONG).show();
                postShareResultEvent(ShareStatusCode.FAIL);
                bitmap = null;
            }
        } else {
            Toast.makeText(ContextUtil.getApplicationContext(), "配置错误", Toast.LENGTH_SHORT).show();
        }

        return bitmap;
    }

    public static boolean hasInit() {
        return hasInit;
    }

    public static boolean isAllowTapShare() {
        return allowTapShare;
    }
}
