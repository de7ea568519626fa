package com.brirator.download;

import static com.brirator.task.ServerTestSupport.SERVER;
import static com.brirator.task.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.task.ServerTestSupport;
import com.brirator.task.init.event.ReqInitResultEvent;
import com.brirator.ui.R;
import com.nordavo.mdjl.an.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The forced update as a player meets it: the example host, an init reply asking for a newer APK,
 * the system download manager (Robolectric's, where the test plays the download) and the install.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdateDownloadTest.SystemDownloads.class)
public class UpdateDownloadTest {
    private static final long SIZE = 10 << 20;

    /**
     * The system download manager: a download it takes is pending, as on a device (Robolectric's
     * leaves its status at 0, which is none).
     */
    @Implements(android.app.DownloadManager.class)
    public static class SystemDownloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected long enqueue(android.app.DownloadManager.Request request) {
            long id = super.enqueue(request);
            ((ShadowRequest) Shadow.extract(request)).setStatus(android.app.DownloadManager.STATUS_PENDING);
            return id;
        }
    }

    private ActivityController<GameActivity> host;

    private static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void tapDialog(String button) {
        TextView submit = dialog().findViewById(com.brirator.widget.R.id.lywidget_dialog_submit);
        assertEquals(button, submit.getText().toString());
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long downloadId(int version) {
        return Long.parseLong(SharedPreferencesUtils.getString("apk_version_" + version));
    }

    /** The system's record of the SDK's download of the version. */
    private ShadowDownloadManager.ShadowRequest download(int version) {
        Object manager = RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        return Shadow.extract(((ShadowDownloadManager) Shadow.extract(manager)).getRequest(downloadId(version)));
    }

    private TextView progress() {
        return host.get().getWindow().getDecorView().findViewById(R.id.update_size);
    }

    /** The download runs a second at a time (the SDK looks every 100 ms) until its progress shows. */
    private void runs(ShadowDownloadManager.ShadowRequest download) {
        download.setTotalSize(SIZE);
        download.setStatus(android.app.DownloadManager.STATUS_RUNNING);
        until(() -> {
            download.setBytesSoFar(Math.min(SIZE - 1, download.getBytesSoFar() + (1 << 20)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return progress().getText().toString().startsWith("资源大小：[");
        });
    }

    /** The install the SDK starts once the download is there. */
    private Intent install() {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        return started[0];
    }

    @Test
    public void theUpdateDownloadsWithProgressThenInstallsAndTheNextInitClearsIt() {
        ServerTestSupport.useStandIn();
        SERVER.setLatestVersion(2, "http://127.0.0.1:" + SERVER.getPort() + "/game-2.apk", 10240, "");
        host = Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(ReqInitResultEvent.class);
        shadowOf(Looper.getMainLooper()).idle();
        host.get().findViewById(com.brirator.widget.R.id.lywidget_dialog_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The system downloads the APK into the game's files and tells the player.
        ShadowDownloadManager.ShadowRequest first = download(2);
        assertTrue(first.getDestination().getPath().endsWith("/Download/apk_version_2"));
        assertEquals("示例游戏", first.getTitle().toString());
        assertEquals("准备中", progress().getText().toString().replaceAll(".*：|\\.\\.\\..*", ""));
        runs(first);
        assertTrue(progress().getText().toString().contains("/10.00MB]"));

        // A failed download offers the update again, which starts a new download.
        first.setStatus(android.app.DownloadManager.STATUS_FAILED);
        until(() -> dialog() != null);
        assertNull(progress());
        tapDialog("立即更新");
        long failed = first.getId();
        assertFalse(failed == downloadId(2));
        ShadowDownloadManager.ShadowRequest second = download(2);
        runs(second);
        second.setBytesSoFar(SIZE);
        second.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("content://downloads/all_downloads/" + second.getId(), install().getDataString());
        assertNull(progress());

        // Back in the game with the install not done: asked again, from the finished download;
        // after three asks without the right to install apps, the settings for it first.
        for (int ask = 0; ask < 2; ask++) {
            host.pause().resume();
            tapDialog("立即更新");
            assertEquals("content://downloads/all_downloads/" + second.getId(), install().getDataString());
        }
        host.pause().resume();
        tapDialog("去授权");
        Intent settings = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(host.get()).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals("content://downloads/all_downloads/" + second.getId(), install().getDataString());

        // Once the game runs that version, its next init removes the download.
        SharedPreferencesUtils.setString("apk_version_1", SharedPreferencesUtils.getString("apk_version_2"));
        SERVER.setLatestVersion(1, null, 0, "");
        Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(ReqInitResultEvent.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", SharedPreferencesUtils.getString("apk_version_1"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getDeletedUris().toString()
                .contains("content://downloads/all_downloads/" + second.getId()));
        SERVER.setLatestVersion(0, null, 0, "");
    }
}
