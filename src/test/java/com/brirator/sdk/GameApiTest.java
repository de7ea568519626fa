/*
 * Runs the example host's GameActivity under Robolectric and checks that the game-facing
 * LySDKManager calls reach the window, the stored settings, the event bus and web views. Every
 * test starts from startGame, which points the SDK at the local server, brings the activity up,
 * lets the main looper run until init answers, and requires that answer to be a success. Only
 * after that does this instance register on the SDK bus, so onLifecycle records just the events
 * the test body causes. tearDown removes it again so that the next test's instance is the only
 * listener.
 */
package com.brirator.sdk;

import static com.brirator.task.ServerTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.brirator.core.common.constant.ApkChannelDef;
import com.brirator.core.common.constant.ApkPlatform;
import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.core.common.util.permission.PermissionManager;
import com.brirator.core.entrance.bean.ApkFunctionSwitch;
import com.brirator.task.ServerTestSupport;
import com.brirator.task.init.event.ReqInitResultEvent;
import com.brirator.task.init.status.InitStatusCode;
import com.brirator.task.thirdlogin.event.ThirdAccountEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountResultEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;
import com.brirator.widget.R;
import com.brirator.widget.webview.DefaultWebView;
import com.nordavo.mdjl.an.GameActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The example host's game, started and initialised against the stand-in server, calling the SDK as
 * a game does.
 */
@RunWith(RobolectricTestRunner.class)
public class GameApiTest {
    /**
     * Read once when the class loads; every test calls through this same reference, so whatever
     * the SDK keeps from one test's init is visible in the next.
     */
    private static final LySDKManager SDK = LySDKManager.getInstance();
    /**
     * Both pages are served from the local server's port or the bundled assets; ERROR_PAGE is
     * passed wherever a web-view call takes a second URL next to PAGE.
     */
    private static final String PAGE = "http://127.0.0.1:18080/notice";
    private static final String ERROR_PAGE = "file:///android_asset/error.html";
    /**
     * Filled in posting order; both this list and the activity fields are per-instance, and JUnit
     * builds a new instance for each test.
     */
    private final List<LifecycleEvent> lifecycle = new ArrayList<>();
    private ActivityController<GameActivity> game;
    private GameActivity activity;

    /**
     * EventBus finds this through the annotation, so it must stay public and take exactly one
     * LifecycleEvent parameter.
     */
    @Subscribe
    public void onLifecycle(LifecycleEvent event) {
        lifecycle.add(event);
    }

    @Before
    public void startGame() {
        ServerTestSupport.useStandIn();
        // setup() takes the activity through create, start and resume, which is where the game
        // starts the SDK's splash and init.
        game = Robolectric.buildActivity(GameActivity.class).setup();
        activity = game.get();
        // The splash, then the device id lookup, then the init request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // await blocks until the init result event is posted; failing here stops the test before
        // any SDK call runs on an uninitialised SDK.
        assertEquals(InitStatusCode.SUCCESS.getCode(), await(ReqInitResultEvent.class).getRes().getCode());
        // Registering after init keeps the splash and init lifecycle events out of the list.
        SdkEventManager.register(this);
    }

    @After
    public void tearDown() {
        // Without this the bus would keep delivering events to a finished test instance.
        SdkEventManager.unregister(this);
    }

    @Test
    public void activityCallbacksReachTheirHandlers() {
        List<Boolean> answers = new ArrayList<>();
        SDK.requestPermission(activity, PermissionManager.CAMERA, answers::add);
        // The SDK picks its own request code, so the test reads it back and replays that exact
        // code and permission list through the activity, which has to pass it on to the SDK's
        // handler.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList(true), answers);

        // QQ sign-in opens its screen from the game activity and answers through its result.
        SdkEventManager.postEvent(new ThirdAccountEvent.Builder(EventType.LOGIN_REQ).activity(activity).accountPlatform(PlatformDef.QQ).build());
        // The QQ screen is never really run here: its result is replayed with RESULT_OK and an
        // empty Intent, which the game activity's onActivityResult has to pass on for the
        // AUTHORIZED result to appear.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(AccountStatusCode.AUTHORIZED.getCode(), await(ThirdAccountResultEvent.class).getRes().getCode());

        View decor = activity.getWindow().getDecorView();
        // Clearing the flags first proves the focus change itself set HIDE_NAVIGATION, and not a
        // value left over from init.
        decor.setSystemUiVisibility(0);
        game.windowFocusChanged(true);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // No handler of their own, but they reach the bus with the activity and intent.
        Intent intent = new Intent("com.nordavo.mdjl.an.OPEN");
        game.newIntent(intent);
        // Pause and stop are needed to get a restart; the events they post are dropped by the
        // filter below.
        game.pause().stop().restart();
        List<LifecycleEventType> types = new ArrayList<>();
        for (LifecycleEvent event : lifecycle) {
            // The intent is compared by identity, so only the event carrying this exact Intent
            // object matches; the result must be the new-intent event followed by the restart
            // event, in that order.
            if (event.getActivity() == activity && (event.getData() == intent || event.getLifecycleEventType() == LifecycleEventType.onGameActivityReStart)) {
                types.add(event.getLifecycleEventType());
            }
        }
        assertEquals(Arrays.asList(LifecycleEventType.onGameActivityNewIntent, LifecycleEventType.onGameActivityReStart), types);
    }

    @Test
    public void queriesAnswerFromTheSettingsAndTheInitReply() {
        // No sign-in has happened in this test, so the user id is still null.
        assertNull(SDK.getUserInfo().getUserId());
        BasicInfo info = SDK.getBasicInfo();
        assertEquals(7, info.getGameId());
        assertEquals(102, info.getChannelId());
        assertEquals("com.nordavo.mdjl.an", info.getPackageName());
        // The unique id in BasicInfo must be the same value kept in shared preferences under
        // LY_UNIQUEID_VALUE.
        assertEquals(SharedPreferencesUtils.getString("LY_UNIQUEID_VALUE"), info.getUniqueId());

        assertSame(ApkChannelDef.NORDAVO_GW, SDK.getApkChannel());
        assertSame(ApkChannelDef.NORDAVO_GW, SDK.getApkChannelDef());
        assertSame(ApkPlatform.NORDAVO, SDK.getApkPlatform());
        ApkFunctionSwitch switches = SDK.getApkFunctionSwitch();
        assertTrue(switches.settingBtn);
        assertFalse(switches.logoutBtn);
        assertTrue(switches.isAllowJoinQQGroup());
        assertFalse(SDK.hasUserCenter());
        assertFalse(SDK.isPublishingHouse());

        // joinQQGroup has to report true and start an activity whose data uses the mqqopensdkapi
        // scheme.
        assertTrue(SDK.showJoinQQGroup());
        assertTrue(SDK.joinQQGroup());
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?"));

        assertEquals("wx0123456789abcdef", SDK.getChannelConfig("wx_appid", "none"));
        // A key with no stored value returns the default given.
        assertEquals("none", SDK.getChannelConfig("no_such_setting", "none"));
        // A channel value kept as a number, as BasicInfo keeps the second channel id of a
        // bilibili package.
        SharedPreferencesUtils.setInt("WALL_lyChannelIdSecond", 1141002);
        // Stored under the WALL_ prefix as an int, but looked up without the prefix and returned
        // as the string "1141002".
        assertEquals("1141002", SDK.getChannelConfig("lyChannelIdSecond", "none"));
    }

    @Test
    public void screenCallsReachTheWindowAndTheLocaleSticks() {
        SDK.requestFullScreen(activity);
        // The fullscreen flag is set at once; the idle below runs the work the call posted before
        // any insets are sent.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The Rect is left, top, right, bottom, so the only safe inset is 80 at the top, and that
        // is the value getNotchHeight must report.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setDisplayCutout(new DisplayCutoutCompat(new Rect(0, 80, 0, 0), null)).build();
        ViewCompat.dispatchApplyWindowInsets(decor, insets);
        assertEquals(80, SDK.getNotchHeight(activity));

        // A one-slot array, because the lambda cannot assign to a local variable.
        int[][] cutout = new int[1][];
        SDK.setOnCutoutChangeListener(activity, safeInsets -> cutout[0] = safeInsets);
        // Sent a second time because the listener was added after the first dispatch.
        ViewCompat.dispatchApplyWindowInsets(decor, insets);
        assertArrayEquals(new int[]{0, 80, 0, 0}, cutout[0]);

        decor.setSystemUiVisibility(0);
        SDK.hideNavigationBar(activity);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        assertEquals("en", SDK.changeLocale(activity, "en").getResources().getConfiguration().getLocales().get(0).getLanguage());
        Configuration chinese = new Configuration();
        chinese.setLocale(Locale.CHINA);
        // The base context passed in is set to Chinese, yet the result is still English, so the
        // locale chosen by changeLocale was stored and is applied again.
        assertEquals("en", SDK.attachBaseContext(activity.createConfigurationContext(chinese))
                .getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void webPagesOpenAndClose() {
        SDK.openBrowser(activity, PAGE);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(PAGE, browser.getDataString());

        List<String> closed = new ArrayList<>();
        SDK.openWebView(activity, PAGE, ERROR_PAGE, () -> closed.add("closed"));
        // The DefaultWebView is built from the exact intent openWebView started, so its extras
        // decide which URL is loaded.
        ActivityController<DefaultWebView> page = Robolectric.buildActivity(DefaultWebView.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals(PAGE, shadowOf((WebView) page.get().findViewById(R.id.lywidget_webview)).getLastLoadedUrl());
        page.get().findViewById(R.id.lywidget_webview_close).performClick();
        // The close callback may run only while the page is being torn down, so the page is taken
        // to destroy and posted work is run before the check.
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("closed"), closed);

        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        // The web view is added as the last child of the decor view, which is how the test finds
        // it.
        SDK.showWebViewWithURL(activity, null, PAGE, ERROR_PAGE);
        WebView inWindow = (WebView) window.getChildAt(window.getChildCount() - 1);
        assertEquals(PAGE, shadowOf(inWindow).getLastLoadedUrl());
        SDK.hideWebViewWithURL(PAGE);
        assertEquals(View.GONE, inWindow.getVisibility());
        SDK.closeWebViewWithURL(new String[]{PAGE});
        // Closing must detach the view from the window, not just hide it as hideWebViewWithURL
        // does.
        assertNull(inWindow.getParent());

        SDK.openAgreementPage(activity, ResourceUtil.getUserAgreementURL());
        View agreement = window.getChildAt(window.getChildCount() - 1);
        // ResourceUtil builds the agreement URL on the local server's host and port.
        assertEquals("http://127.0.0.1:18080/agreement/user",
                shadowOf((WebView) agreement.findViewById(R.id.lywidget_clause_webview)).getLastLoadedUrl());
        agreement.findViewById(R.id.lywidget_clause_back).performClick();
        assertNull(agreement.getParent());
    }
}
