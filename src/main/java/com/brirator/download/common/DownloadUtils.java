/*
 * Runs one download of an update package through the system DownloadManager and reports how it
 * ends. The constructor finds a download id saved under fileName and either reuses a running,
 * pending or finished download or removes it and enqueues a new one, then shows UpdateView and
 * starts a 100 ms polling timer. The timer's checkProgress and the ACTION_DOWNLOAD_COMPLETE
 * receiver both read the download's row and call sendDownloadStatus. That method moves to the UI
 * thread to update progress, start installation on success, or dismiss the view and show the retry
 * prompt on failure or pause.
 */
package com.brirator.download.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirator.core.common.util.CommonUtil;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.download.DownloadManager;
import com.brirator.download.view.UpdateView;

import java.util.Timer;
import java.util.TimerTask;

public class DownloadUtils {
    private Activity mContext;
    private String url;
    private String fileName;
    private MyDownloadManager mdm;
    /**
     * -1 means nothing is enqueued yet; createNewDownload removes an old entry only when this is 0
     * or more.
     */
    private long downloadId = -1;
    /**
     * Byte count and wall-clock time at the last progress sample, from which speed is derived; a
     * beforeSize of 0 means no baseline yet.
     */
    private long beforeSize = 0;
    private long beforeLocalTimestamp = 0;
    /**
     * Shared by the timer thread and the broadcast path; it is nulled once cancelled so that only
     * one caller reports a final status.
     */
    TimerTask timerTask;

    /**
     * The constructor starts the work itself, so creating an instance is enough to start or resume
     * a download.
     */
    public DownloadUtils(Activity context, String url, String fileName) {
        this.mContext = context;
        this.url = url;
        this.fileName = fileName;
        mdm = MyDownloadManager.get();
        downloadAPK(url, fileName);
    }

    private void downloadAPK(String url, String fileName) {
        String savedDownloadId = SharedPreferencesUtils.getString(fileName);
        if (TextUtils.isEmpty(savedDownloadId)) {
            downloadId = -1;
            createNewDownload(url, fileName);
        } else {
            downloadId = Long.parseLong(savedDownloadId);
            int downloadStatus = mdm.getDownloadStatus(mContext, downloadId);
            // A finished download whose file URI still resolves is reported as successful at once,
            // which installs it and skips the progress view and timer.
            if (downloadStatus == android.app.DownloadManager.STATUS_SUCCESSFUL) {
                Uri downloadUri = mdm.getDownloadUri(mContext, downloadId);
                if (null != downloadUri) {
                    sendDownloadStatus(android.app.DownloadManager.STATUS_SUCCESSFUL, -1, -1, -1);
                    return;
                } else {
                    // The file is gone, so download again; downloadId is 0 or more here, so
                    // createNewDownload drops the old entry first.
                    createNewDownload(url, fileName);
                }
            } else if (downloadStatus != android.app.DownloadManager.STATUS_RUNNING && downloadStatus != android.app.DownloadManager.STATUS_PENDING) {
                deleteFile();
                createNewDownload(url, fileName);
            }
        }

        // Reached for new and resumed downloads; runOnUiThread keeps view creation on the
        // activity's UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdateView.create(mContext);
            }
        });
        createTimer();
    }

    /**
     * Removes the downloaded file, the system entry and the saved id, so the next lookup under
     * fileName starts fresh; file errors are printed so the other two removals still happen.
     */
    private void deleteFile() {
        try {
            Uri downloadUri = mdm.getDownloadUri(mContext, downloadId);
            DownloadManager.getInstance().deleteUri(mContext, downloadUri);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        mdm.getDownloadManager(mContext).remove(downloadId);
        SharedPreferencesUtils.remove(fileName);
    }

    private void createNewDownload(String url, String fileName) {
        if (downloadId >= 0) {
            mdm.getDownloadManager(mContext).remove(downloadId);
        }

        // The id is saved under fileName so later runs and DownloadManager.initRestData can find
        // this download again.
        downloadId = mdm.createDownload(mContext, url, fileName, CommonUtil.getAppName(mContext), "新版本下载中...");
        SharedPreferencesUtils.setString(fileName, Long.toString(downloadId));
        // Registered on mContext; sendDownloadStatus unregisters it once the download succeeds,
        // fails or pauses.
        mContext.registerReceiver(receiver, new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's own id is not read; the status is queried by this object's
            // downloadId.
            checkReviceStatus();
        }
    };

    // Synchronized with checkProgress, so the main thread and the timer thread see one timerTask,
    // and only the one that cancels it reports the failure.
    private synchronized void checkReviceStatus() {
        android.app.DownloadManager.Query query = new android.app.DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = mdm.getDownloadManager(mContext).query(query);
        if (c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS);
            // A missing status column is treated as failure.
            int status = columnIndex >= 0 ? c.getInt(columnIndex) : android.app.DownloadManager.STATUS_FAILED;
            // Only paused, pending and failed are handled here; running and success are left to
            // the timer's checkProgress.
            switch (status) {
                case android.app.DownloadManager.STATUS_PAUSED:
                    sendDownloadStatus(android.app.DownloadManager.STATUS_PAUSED, -1, -1, -1);
                    break;
                case android.app.DownloadManager.STATUS_PENDING:
                    sendDownloadStatus(android.app.DownloadManager.STATUS_PENDING, -1, -1, -1);
                    break;
                case android.app.DownloadManager.STATUS_FAILED:
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                        sendDownloadStatus(android.app.DownloadManager.STATUS_FAILED, -1, -1, -1);
                    }
                    break;
            }
        }
        c.close();
    }


    private void createTimer() {
        // Cancelling any earlier task keeps one poller per object; each call still starts a new
        // Timer thread, first run at once and then every 100 ms.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                checkProgress();
            }
        };
        Timer timer = new Timer();
        timer.schedule(timerTask, 0, 100);
    }


    private synchronized void checkProgress() {
        int downloadStatus = mdm.getDownloadStatus(mContext, downloadId);
        // Any status other than successful, running or pending, including -1 for a removed entry,
        // ends polling and reports failure once.
        if (downloadStatus != android.app.DownloadManager.STATUS_SUCCESSFUL && downloadStatus != android.app.DownloadManager.STATUS_RUNNING && downloadStatus != android.app.DownloadManager.STATUS_PENDING) {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
                sendDownloadStatus(android.app.DownloadManager.STATUS_FAILED, -1, -1, -1);
            }
        }
        android.app.DownloadManager.Query q = new android.app.DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = mdm.getDownloadManager(mContext).query(q);
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                return;
            }
            int statusIndex = cursor.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS);
            int status = statusIndex >= 0 ? cursor.getInt(statusIndex) : android.app.DownloadManager.STATUS_FAILED;
            int sizeIndex = cursor.getColumnIndex(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            long size = sizeIndex >= 0 ? cursor.getLong(sizeIndex) : 0;
            int totalSizeIndex = cursor.getColumnIndex(android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            long totalSize = totalSizeIndex >= 0 ? cursor.getLong(totalSizeIndex) : 0;
            // A total of 0 or less gives nothing to measure progress against, so wait for the next
            // tick.
            if (totalSize <= 0) {
                return;
            }
            // The first sample only sets the baseline; e.g. 0 bytes so far leaves beforeSize at 0,
            // so the baseline is retaken on each tick until bytes arrive.
            if (size >= 0 && beforeSize == 0) {
                beforeSize = size;
                beforeLocalTimestamp = System.currentTimeMillis();
                return;
            }
            // No new bytes since the last sample gives no speed, but a finished download is still
            // reported.
            if (size <= beforeSize) {
                if (status == android.app.DownloadManager.STATUS_SUCCESSFUL) {
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }
                    sendDownloadStatus(android.app.DownloadManager.STATUS_SUCCESSFUL, -1, -1, -1);
                }
                return;
            }
            long currentTimestamp = System.currentTimeMillis();
            long pastTimeMillis = currentTimestamp - beforeLocalTimestamp;
            // E.g. 512000 new bytes over 250 ms gives 0.25 seconds and a speed of 2048000 bytes
            // per second.
            float secondsSpent = (float) (pastTimeMillis) / 1000;
            // Two samples in the same millisecond would divide by zero.
            if (secondsSpent <= 0) {
                return;
            }
            float speed = (float) (size - beforeSize) / secondsSpent;
            beforeLocalTimestamp = currentTimestamp;
            beforeSize = size;

            if (status == android.app.DownloadManager.STATUS_RUNNING) {
                sendDownloadStatus(android.app.DownloadManager.STATUS_RUNNING, speed, size, totalSize);
            } else if (status == android.app.DownloadManager.STATUS_SUCCESSFUL) {
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                sendDownloadStatus(android.app.DownloadManager.STATUS_SUCCESSFUL, -1, -1, -1);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Nothing is sent when no game activity is set. Unregistering is wrapped because the receiver
     * may not be registered, as when downloadAPK reports a reused finished download without
     * registering it, or when both the timer and the broadcast report.
     */
    private void sendDownloadStatus(int status, float networkSpeed, float downloadSize, float totalSize) {
        if (ContextUtil.getGameActivity() != null) {
            try {
                ContextUtil.getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status == android.app.DownloadManager.STATUS_RUNNING) {
                            UpdateView.setProgress(downloadSize, totalSize, networkSpeed);
                        } else if (status == android.app.DownloadManager.STATUS_SUCCESSFUL) {
                            try {
                                mContext.unregisterReceiver(receiver);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            UpdateView.dismiss();
                            // The URI is looked up again on the UI thread at install time.
                            DownloadManager.getInstance().installApk(mContext, mdm.getDownloadUri(mContext, downloadId));
                        } else if (status == android.app.DownloadManager.STATUS_FAILED || status == android.app.DownloadManager.STATUS_PAUSED) {
                            try {
                                mContext.unregisterReceiver(receiver);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            UpdateView.dismiss();
                            DownloadManager.getInstance().installTip();
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


}
