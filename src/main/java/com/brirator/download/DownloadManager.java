/*
 * Coordinates an in-app update. A DownloadEvent from the event bus is stored and handed to
 * DownloadUtils, which downloads the package and calls back into installApk or installTip through
 * this singleton. Lifecycle events from the game activity drive what happens next: a result for
 * GET_UNKNOWN_APP_SOURCES either restarts the download or reopens the permission dialog, and once
 * an install has been launched each resume shows the install prompt again. An init result whose
 * mandatory update version equals the running version code deletes the package saved for that
 * version and forgets its key. The last request, the shouldInstall flag and the prompt count are
 * the state shared between these paths.
 */
package com.brirator.download;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.download.DownloadEvent;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.download.common.DownloadUtils;
import com.brirator.download.common.MyDownloadManager;
import com.brirator.task.init.bean.InitResData;
import com.brirator.task.init.event.ReqInitResultEvent;
import com.brirator.task.init.status.InitStatusCode;
import com.brirator.widget.dialog.UIAlertDialog;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager {

    /**
     * Request code passed to startActivityForResult for the unknown-sources settings screen and
     * matched in lifecycleEvent to recognize that screen's result.
     */
    public final static int GET_UNKNOWN_APP_SOURCES = 12348792;

    public DownloadManager() {
        SdkEventManager.register(this);
    }

    /**
     * Initialization-on-demand holder: INSTANCE is constructed, and so registered, on the first
     * getInstance call.
     */
    private static class DownloadManagerHolder {
        public final static DownloadManager INSTANCE = new DownloadManager();
    }


    /**
     * Set by install and not cleared in this class, so after the first install launch every
     * game-activity resume runs installTip.
     */
    private boolean shouldInstall = false;
    /**
     * Number of update prompts installTip has shown; it decides when the install-permission check
     * starts on Android O and later.
     */
    private int count = 0;
    /**
     * Last request seen by requestDownload; lifecycleEvent and the installTip dialog reuse it to
     * restart the download, so they rely on a request having arrived first.
     */
    private DownloadEvent downloadEvent;

    public static DownloadManager getInstance() {
        return DownloadManagerHolder.INSTANCE;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initRestData(ReqInitResultEvent event) {
        if (event.getRes().getCode() == InitStatusCode.SUCCESS.getCode()) {
            InitResData data = (InitResData) event.getData();
            try {
                // No mandatory version means nothing to clean up; a non-numeric value throws
                // NumberFormatException, which the catch below prints and ignores.
                if (TextUtils.isEmpty(data.getMandatory_update_version())) {
                    return;
                }
                int mandatoryUpdateVersion = Integer.parseInt(data.getMandatory_update_version());
                // The app already runs the mandated version, so the package downloaded for it can
                // go; e.g. mandatory "42" with versionCode 42 deletes the download saved under
                // "apk_version_42".
                if (mandatoryUpdateVersion == BasicInfo.getInstance().getVersionCode()) {
                    MyDownloadManager mdm = MyDownloadManager.get();
                    // DownloadUtils saves the system download id under this same "apk_version_" +
                    // version key.
                    String savedDownloadId = SharedPreferencesUtils.getString("apk_version_" + mandatoryUpdateVersion);
                    if (TextUtils.isEmpty(savedDownloadId)) {
                        return;
                    }
                    // Parsed with parseInt; a saved id outside int range throws and is caught
                    // below.
                    int downloadId = Integer.parseInt(savedDownloadId);
                    Uri downloadUri = mdm.getDownloadUri(ContextUtil.getGameActivity(), downloadId);
                    deleteUri(ContextUtil.getGameActivity(), downloadUri);
                    SharedPreferencesUtils.remove("apk_version_" + mandatoryUpdateVersion);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(priority = 4, threadMode = ThreadMode.POSTING)
    public void lifecycleEvent(LifecycleEvent event) {
        // Posted on the caller's thread with priority 4, so it runs before lower-priority
        // subscribers of the same event.
        if (event.getLifecycleEventType() == LifecycleEventType.onGameActivityResult) {
            if (event.getRequestCode() == GET_UNKNOWN_APP_SOURCES) {
                if (event.getResultCode() == Activity.RESULT_OK) {
                    // Permission granted: restart the download from the stored request.
                    new DownloadUtils(downloadEvent.getActivity(), downloadEvent.getDownloadUrl(), "apk_version_" + downloadEvent.getVersionCode());
                } else {
                    // Any other result, such as the user backing out of settings, shows the
                    // permission dialog again.
                    showSettingDialog();
                }
            }
        } else if (event.getLifecycleEventType() == LifecycleEventType.onGameActivityResume) {
            if (shouldInstall) {
                installTip();
            }
        }

    }

    /**
     * Storing the request first lets later retries reuse it; creating DownloadUtils starts or
     * resumes the download at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestDownload(DownloadEvent event) {
        downloadEvent = event;
        new DownloadUtils(event.getActivity(), event.getDownloadUrl(), "apk_version_" + event.getVersionCode());

    }


    /**
     * Called by DownloadUtils after a successful download, with the URI the system DownloadManager
     * reports for the file.
     */
    public void installApk(Activity context, Uri uri) {
        install(uri);
    }

    /**
     * The dialog's confirm button opens this app's page of the install-unknown-apps setting, and
     * its result returns through lifecycleEvent.
     */
    public void showSettingDialog() {
        final UIAlertDialog build = new UIAlertDialog.Builder(ContextUtil.getGameActivity())
                .setMessage("游戏更新必须要获取未知应用安装权限")
                .setSubmitClickListener("去授权", new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.O)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //此方法需要API>=26才能使用
                        Uri packageUri = Uri.parse("package:" + ContextUtil.getGameActivity().getPackageName());
                        // A package: URI limits the settings screen to this app.
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                        ContextUtil.getGameActivity().startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
                    }
                }).build();
        build.show();
    }

    public void installTip() {
        // The first three prompts (count 0, 1, 2) skip the check; from the fourth on Android O and
        // later, a missing install permission shows the settings dialog instead and leaves count
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && count > 2) {
            if (!ContextUtil.getGameActivity().getPackageManager().canRequestPackageInstalls()) {
                showSettingDialog();
                return;
            }

        }
        count += 1;
        final UIAlertDialog build = new UIAlertDialog.Builder(ContextUtil.getGameActivity())
                .setMessage("进行本次更新后，才可以继续游戏体验，是否确认安装当前版本？")
                .setSubmitClickListener("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming restarts the download with the stored request; DownloadUtils
                        // reuses or recreates the saved download.
                        new DownloadUtils(downloadEvent.getActivity(), downloadEvent.getDownloadUrl(), "apk_version_" + downloadEvent.getVersionCode());
                    }
                })
                .build();
        build.show();

    }

    private void install(Uri uri) {
        // Marks that an install was launched so resumes re-prompt, then hands the package to the
        // system installer; NEW_TASK starts it in its own task and the read grant lets it open a
        // content URI.
        shouldInstall = true;
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        ContextUtil.getGameActivity().startActivity(installIntent);
    }

    public void deleteUri(Context context, Uri uri) {
        try {
            if (uri.toString().startsWith("content://")) {
                context.getContentResolver().delete(uri, null, null);
            } else {
                String path = getRealFilePath(context, uri);
                File f = new File(path);
                if (f.exists() && f.isFile()) {
                    f.delete();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public String getRealFilePath(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        String scheme = uri.getScheme();
        String pathStr = null;
        if (scheme == null) {
            pathStr = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            pathStr = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        pathStr = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }

        return pathStr;
    }
}
