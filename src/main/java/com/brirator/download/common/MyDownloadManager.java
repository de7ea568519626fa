/*
 * Process-wide wrapper around the system DownloadManager service that enqueues a download into the
 * app's external Downloads directory and looks up a download's status or file URI by id.
 */
package com.brirator.download.common;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class MyDownloadManager {
    private DownloadManager downloadManager;
    private static MyDownloadManager instance;

    /**
     * Created lazily under the class lock, so concurrent callers share one instance.
     */
    public synchronized static MyDownloadManager get() {
        if (instance == null) {
            instance = new MyDownloadManager();
        }
        return instance;
    }

    /**
     * The service is cached from the application context, so later calls do not depend on their
     * context argument.
     */
    public DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return downloadManager;
    }

    /**
     * 添加下载 任务
     *
     * @return 任务ID
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public long createDownload(Context context, String url, String fileName, String title, String des) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 在漫游网络下，是否允许下载
        request.setAllowedOverRoaming(false);
        // Notification title and description are set only when both are non-empty.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(des)) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // 在通知栏里面的标题
            request.setTitle(title);
            // 在通知栏里面的描述
            request.setDescription(des);
            // 是否显示下载的UI
            request.setVisibleInDownloadsUi(true);
        }
        // The file lands in the app-specific external Downloads directory under fileName, e.g.
        // "apk_version_42".
        Uri uri = Uri.fromFile(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName));
        request.setDestinationUri(uri);
        return getDownloadManager(context).enqueue(request);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public int getDownloadStatus(Context context, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = getDownloadManager(context).query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                c.close();
            }
        }
        return -1;
    }

    /**
     * Null unless the download has completed successfully; DownloadUtils treats null as a file
     * that must be fetched again.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public Uri getDownloadUri(Context context, long downloadId) {
        return getDownloadManager(context).getUriForDownloadedFile(downloadId);
    }

}
