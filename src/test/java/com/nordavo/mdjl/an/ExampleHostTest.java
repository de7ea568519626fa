/*
 * Runs the game's host activity under Robolectric against a local SDK server and checks what
 * reaches the game: a tee on System.out records each println line, and every test drives the main
 * looper by hand and then awaits the init result event before asserting. Tests share static state,
 * namely the server and the port of a stopped one. restore() reads that state after each test to
 * bring the server back and to clear the latest version that update() sets.
 */
package com.nordavo.mdjl.an;

import static com.brirator.task.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.event.download.DownloadEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.core.common.util.UniqueIDUtil;
import com.brirator.task.ServerTestSupport;
import com.brirator.task.init.event.ReqInitResultEvent;
import com.brirator.widget.R;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.SdkServerStandIn;

/**
 * The example host under Robolectric with the SDK server stand-in where its settings point; what
 * its listener prints is the game's view of each job. Run: mvn -B verify -Dtest=ExampleHostTest
 * The server-down start runs first: only then has no game activity shown yet in this process.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExampleHostTest {
    /**
     * Static and reassignable because serverBack() replaces it with a newly started server. Later
     * tests read its port from here.
     */
    private static SdkServerStandIn server = ServerTestSupport.SERVER;
    /**
     * Zero means the server is running. Any other value is the port it was stopped on and must be
     * restarted on.
     */
    private static int stoppedPort;
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<String> printed = new ArrayList<>();
    private PrintStream console;

    @Before
    public void listen() {
        ServerTestSupport.useStandIn();
        console = System.out;
        // Only println(String) is overridden. Other print calls still reach the console but are
        // not recorded.
        System.setOut(new PrintStream(console, true) {
            @Override
            public void println(String line) {
                super.println(line);
                printed.add(line);
            }
        });
    }

    @After
    public void restore() {
        System.setOut(console);
        // Restarting here means a test that stopped the server and then failed does not leave the
        // following tests without one.
        serverBack();
        server.setLatestVersion(0, null, 0, "");
    }

    private static void serverBack() {
        if (stoppedPort != 0) {
            // The same port is reused, since the host's settings point at it. Resetting to zero
            // makes a second call do nothing.
            server = ServerTestSupport.startServer(stoppedPort, ServerTestSupport.sdkSignKey());
            stoppedPort = 0;
        }
    }

    /**
     * The game starts: the splash shows for its time, then the device id and the init request.
     */
    private static ActivityController<GameActivity> startHost() {
        ActivityController<GameActivity> host = Robolectric.buildActivity(GameActivity.class).setup();
        // Advances the looper clock three seconds so the splash's delayed steps run before the
        // init request is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(ReqInitResultEvent.class);
        return host;
    }

    private static TextView button(View root, int id) {
        return root.findViewById(id);
    }

    @Test
    public void theGameStartsThroughSplashAndDeviceIdToOnInitSuccess() {
        ActivityController<GameActivity> host = Robolectric.buildActivity(GameActivity.class).setup();
        // The first child of the content view holds the splash. It has one child before init and
        // none after onInitSuccess.
        ViewGroup container = (ViewGroup) ((ViewGroup) host.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(ReqInitResultEvent.class);
        assertEquals(Collections.singletonList("SdkListener.onInitSuccess"), printed);
        assertEquals(0, container.getChildCount());

        // No OAID service here: a UUID is stored, and the next start finds the same one.
        String uniqueId = BasicInfo.getInstance().getUniqueId();
        assertEquals(uniqueId, SharedPreferencesUtils.getString("LY_UNIQUEID_VALUE"));
        // A one-slot array, because the lambda can only capture an effectively final local.
        final String[] next = new String[1];
        new UniqueIDUtil().getOAID((deviceId, id) -> next[0] = id);
        // The id callback is delivered through the main looper, so it must be idled before reading
        // next[0].
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(uniqueId, next[0]);
    }

    @Test
    public void aStartWithTheServerDownRetriesOnResumeThenOffersARetryThatSucceedsOnceItIsBack() {
        // The port is recorded before stopping so that serverBack() can restart on it.
        stoppedPort = server.getPort();
        server.stop();
        // Only create() is called, so the activity is never started or resumed and no failure
        // dialog can appear yet.
        ActivityController<GameActivity> host = Robolectric.buildActivity(GameActivity.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(ReqInitResultEvent.class);
        assertNull(ShadowDialog.getLatestDialog());

        // Once the game shows, init is tried again, and its failure is shown with a retry. The
        // network settings button leaves init to be tried when the game shows again.
        host.start().resume();
        await(ReqInitResultEvent.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        button(dialog.getWindow().getDecorView(), R.id.lywidget_dialog_cancel).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(host.get()).getNextStartedActivity().getAction());
        // Returning from settings re-runs init. It fails again, the dialog shows again, and
        // nothing is printed.
        host.pause().resume();
        await(ReqInitResultEvent.class);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(printed.isEmpty());

        // The server must be back before the retry click, or the retry fails as well.
        serverBack();
        assertEquals("重试", button(dialog.getWindow().getDecorView(), R.id.lywidget_dialog_submit).getText().toString());
        button(dialog.getWindow().getDecorView(), R.id.lywidget_dialog_submit).performClick();
        await(ReqInitResultEvent.class);
        assertEquals(Collections.singletonList("SdkListener.onInitSuccess"), printed);
    }

    /**
     * A forced update of 1536 KB: the prompt's text (else its size), its button, and where the
     * link takes the player.
     */
    private Intent update(String url, String text) {
        // Size 1536 KB: with empty text the prompt shows 1536 / 1024 = 1.50 MB.
        server.setLatestVersion(2, url, 1536, text);
        startHost();
        // Lets the posted update prompt appear before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        View window = ContextUtil.getCurrentActivity().getWindow().getDecorView();
        assertEquals(text.isEmpty() ? "资源大小：1.50MB" : text, button(window, R.id.lywidget_dialog_message).getText().toString());
        assertEquals("立即更新", button(window, R.id.lywidget_dialog_submit).getText().toString());
        button(window, R.id.lywidget_dialog_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The link is read from the application's started activities, not from one activity's.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void forcedUpdateHoldsInitAndFollowsTheLink() {
        String base = "http://127.0.0.1:" + server.getPort() + "/game";
        // A web link opens with the lyLaunch parameter dropped: "?v=2&lyLaunch=web" becomes
        // "?v=2".
        assertEquals(base + "?v=2", update(base + "?v=2&lyLaunch=web", "").getDataString());
        // The haoyou launch value opens a fixed hykb link instead of the given URL.
        assertEquals("hykb://openTopic?type=gamedetail&gameId=70007", update(base + "?v=2&lyLaunch=haoyou", "修复了登录问题").getDataString());

        // No TapTap client here: the update is cancelled and the game can only close.
        update(base + "?v=2&lyLaunch=tap", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("游戏更新失败，游戏即将关闭。", button(dialog.getWindow().getDecorView(), R.id.lywidget_dialog_message).getText().toString());

        // An .apk URL posts a download event carrying the URL and version code 2. printed stays
        // empty because the update holds init.
        update(base + ".apk", "");
        DownloadEvent download = await(DownloadEvent.class);
        assertEquals(base + ".apk", download.getDownloadUrl());
        assertEquals(2, download.getVersionCode());
        assertTrue(printed.isEmpty());
    }

    @Test
    public void backAsksFirstAndOnlyLeavingCallsOnExit() {
        GameActivity game = startHost().get();
        // Drops the onInitSuccess line so only the exit callback is checked.
        printed.clear();
        game.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("再玩一会", button(dialog.getWindow().getDecorView(), R.id.lywidget_dialog_submit).getText().toString());
        // Choosing to keep playing only closes the dialog. No onExit is reported.
        button(dialog.getWindow().getDecorView(), R.id.lywidget_dialog_submit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(printed.isEmpty());

        game.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出游戏", button(dialog.getWindow().getDecorView(), R.id.lywidget_dialog_cancel).getText().toString());
        // Leaving reports onExit true, finishes the activity and kills the process, which
        // Robolectric records instead of carrying out.
        button(dialog.getWindow().getDecorView(), R.id.lywidget_dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("SdkListener.onExit true"), printed);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
