/*
 * Drives ChannelSdkManager, the bridge a Unity game calls, from start to finish under Robolectric.
 * Each bridge method takes a string, in most calls JSON. The SDK's replies are read from log
 * entries under the "Unity" tag, written as UNITY_OBJECT, a dot, then function(param). Work the
 * SDK does on its own is seen through ServerTestSupport.await, which returns a posted event of a
 * given class, and through the activities it starts. Each test except the init test calls start,
 * which clears the static gInstance and waits for AllInitFinish, so every test gets a newly
 * started bridge.
 */
package com.nordavo.anchor.sdk;

import static com.brirator.task.ServerTestSupport.await;
import static com.brirator.task.ServerTestSupport.qqLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.RoleType;
import com.brirator.core.common.constant.UiViewAction;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.event.AppEventsEvent;
import com.brirator.core.common.event.data.AchievementEvent;
import com.brirator.task.thirdlogin.event.SdkAccountEvent;
import com.brirator.core.common.event.role.UpdateRoleInfoEvent;
import com.brirator.core.common.event.share.ShareEvent;
import com.brirator.core.common.event.uiaction.UiViewEvent;
import com.brirator.core.common.share.ShareObject;
import com.brirator.pay.PayDialogActivity;
import com.brirator.task.AccountTasksTest;
import com.brirator.core.common.constant.TtxStatusCode;
import com.brirator.sdk.LySDKManager;
import com.brirator.task.ServerTestSupport;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.widget.webview.DefaultWebView;
import com.nordavo.anchor.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {
    /**
     * A Unity game's activity: it hands itself to the SDK as a game does and leaves the SDK's start
     * to the bridge.
     */
    public static class UnityActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The SDK is given this activity as the game activity; the permission requests and
            // started activities in the tests below are then checked on it.
            LySDKManager.getInstance().setGameActivity(this);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Permission results are forwarded to the SDK, which is how the answer helper's
            // dispatched result reaches it.
            LySDKManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    private UnityActivity activity;

    @Before
    public void setUp() {
        ServerTestSupport.useStandIn();
        activity = Robolectric.buildActivity(UnityActivity.class).setup().get();
    }

    /**
     * The messages Unity has received, as "function(param)".
     */
    private static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Every Unity log line must carry the object prefix; a line without it fails the test.
            assertTrue(item.msg.startsWith(Utils.UNITY_OBJECT + "."));
            // The prefix and its dot are cut off: UNITY_OBJECT followed by ".onLogin(p)" becomes
            // "onLogin(p)".
            messages.add(item.msg.substring(Utils.UNITY_OBJECT.length() + 1));
        }
        return messages;
    }

    /**
     * Idles the main looper until Unity has received a message for the function; its parameter.
     */
    private static String awaitUnity(String function) {
        // The deadline is 15 seconds of real time. Each pass scans the whole log again and returns
        // the first match, so a function that was already answered returns at once. Callers clear
        // ShadowLog before waiting for a repeated function.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String message : unity()) {
                if (message.startsWith(function + "(")) {
                    // The text between the parentheses is taken: for "onLogin(abc)" with the
                    // function "onLogin", substring(8, 11) gives "abc".
                    return message.substring(function.length() + 1, message.length() - 1);
                }
            }
            try {
                // Sleeping gives background SDK threads time to post their work between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set, so the loop goes on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("Unity got no " + function + ": " + unity());
        // Never reached, because fail throws; the method still needs a return statement.
        return null;
    }

    /**
     * Unity's first call starts the SDK; Unity and the SDK then both report ready.
     */
    private static ChannelSdkManager start() {
        // Clearing the singleton makes getInstance build a new bridge, so the SDK init runs again
        // for this test.
        ChannelSdkManager.gInstance = null;
        ChannelSdkManager bridge = ChannelSdkManager.getInstance();
        bridge.unityInitFinish("");
        awaitUnity("AllInitFinish");
        return bridge;
    }

    @Test
    public void allInitFinishIsSentOnceBothSidesAreReadyInEitherOrder() {
        // Unity first: its ready closes the splash, then the SDK's init succeeds.
        ChannelSdkManager.gInstance = null;
        ChannelSdkManager.getInstance().unityInitFinish("");
        awaitUnity("AllInitFinish");
        List<String> messages = unity();
        // There are exactly two messages: onInitSuccess first, then AllInitFinish, which
        // awaitUnity just found.
        assertEquals(messages.toString(), 2, messages.size());
        assertEquals("onInitSuccess()", messages.get(0));

        // The SDK first: its splash closes on its own, init succeeds, and Unity's ready comes later.
        ShadowLog.clear();
        ChannelSdkManager.gInstance = null;
        ChannelSdkManager bridge = ChannelSdkManager.getInstance();
        // Advancing the paused main looper by 2 seconds runs the delayed work that closes the
        // SDK's splash without Unity's signal.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        awaitUnity("onInitSuccess");
        assertFalse(unity().contains("AllInitFinish()"));
        bridge.unityInitFinish("");
        // No idling happens after unityInitFinish, so AllInitFinish is logged during that call
        // itself.
        assertEquals("[onInitSuccess(), AllInitFinish()]", unity().toString());
    }

    /**
     * The next started activity for the class, the ones before it dropped.
     */
    private static Intent started(Class<?> type) {
        Intent intent;
        // getNextStartedActivity takes intents off the queue, so intents for other classes are
        // thrown away, and a later call to started cannot find them.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents with no component, such as URL views, are skipped.
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        fail("no " + type.getSimpleName() + " started");
        return null;
    }

    @Test
    public void accountRoleSettingsPayAndShareReachTheSdkAndItsAnswersComeBackToUnity() throws Exception {
        ChannelSdkManager bridge = start();
        // Settings before the game has a role: the SDK closes the view at once.
        bridge.openSdkSettingUI("");
        assertEquals("{\"uiViewAction\":\"ACCOUNT_CENTER\"}", awaitUnity("onUiViewClose"));

        bridge.login("{\"loginType\":0}");
        // The login call reaches the SDK as an SdkAccountEvent of type LOGIN_REQ.
        assertEquals(EventType.LOGIN_REQ, await(SdkAccountEvent.class).getEventType());
        // The login waits for the real-name form; once real-named, it goes on to the game.
        SdkAccountResultEvent login = qqLogin("openid-unity");
        AccountTasksTest.realName(login, AccountTasksTest.idCardAged(30));
        JSONObject user = new JSONObject(awaitUnity("onLogin"));
        // onLogin carries the uid and token of the platform login result.
        assertEquals(login.getPlatformUId(), user.getString("uid"));
        assertEquals(login.getPlatformToken(), user.getString("token"));
        // The log is cleared so that the next awaitUnity waits for the new onLogin and does not
        // return the earlier one.
        ShadowLog.clear();
        bridge.checkSdkAuthorize("");
        assertEquals(user.toString(), awaitUnity("onLogin"));

        String role = "{\"platformUId\":\"" + login.getPlatformUId() + "\",\"serverId\":\"s1\",\"serverName\":\"一区\","
                + "\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":3,\"roleCTime\":1700000000}";
        bridge.notifyCreateRoleSuc(role);
        RoleInfo created = await(UpdateRoleInfoEvent.class).getRoleInfo();
        assertEquals(RoleType.ROLE_CREATED, created.getRoleType());
        assertEquals("勇者", created.getRoleName());
        assertEquals(3, created.getRoleLevel());
        assertEquals(1700000000L, created.getRoleCTime());
        // ":3," appears only after roleLevel in this JSON, so only the level changes, from 3 to 4.
        bridge.notifyRoleLvlUpSuc(role.replace(":3,", ":4,"));
        assertEquals(4, await(UpdateRoleInfoEvent.class).getRoleInfo().getRoleLevel());

        bridge.openSdkSettingUI("{\"uiViewAction\":\"ACCOUNT_CENTER\",\"roleInfos\":[" + role + "]}");
        UiViewEvent settings;
        // REAL_NAME events are skipped until the settings request's own event arrives.
        do {
            // The first login's real-name view came before.
            settings = await(UiViewEvent.class);
        } while (settings.getAction() == UiViewAction.REAL_NAME);
        assertEquals(UiViewAction.ACCOUNT_CENTER, settings.getAction());
        assertEquals("r1", settings.getRoleInfos()[0].getRoleId());

        // An argument that is no JSON object is read as {}: no product, so the pay fails at once.
        bridge.pay("gold_6");
        assertEquals(TtxStatusCode.PARAMETER.getCode(), new JSONObject(awaitUnity("onPayFail")).getInt("code"));
        // Clearing the log keeps the later awaitUnity("onPayFail") from returning the first
        // failure.
        ShadowLog.clear();
        bridge.pay("{\"productCode\":\"gold_6\",\"productName\":\"60钻石\",\"gameOrderId\":\"game-order-7\","
                + "\"gameExt\":\"ext-7\",\"amount\":6}");
        Intent cashier = started(PayDialogActivity.class);
        assertEquals("gold_6", cashier.getStringExtra("productCode"));
        // The numeric amount 6 reaches the cashier as the string "6".
        assertEquals("6", cashier.getStringExtra("amount"));
        assertEquals("game-order-7", cashier.getStringExtra("gameOrderId"));
        // The role id and level come from the role the bridge reported earlier, level 4 after the
        // level-up, not from the pay JSON.
        assertEquals("r1", cashier.getStringExtra("roleId"));
        assertEquals(4, cashier.getIntExtra("roleLv", 0));
        Robolectric.buildActivity(PayDialogActivity.class, cashier).setup().get().onBackPressed();
        JSONObject cancelled = new JSONObject(awaitUnity("onPayFail"));
        // A cancelled pay reports the game's gameExt as outTradeNo, not gameOrderId.
        assertEquals("ext-7", cancelled.getString("outTradeNo"));
        assertEquals(TtxStatusCode.CANCEL.getCode(), cancelled.getInt("code"));

        bridge.share("{\"imgPath\":\"/sdcard/shot.png\",\"title\":\"标题\",\"des\":\"说明\",\"linkUrl\":\"https://example.com\"}");
        ShareObject shared = await(ShareEvent.class).getShareObject();
        assertEquals("/sdcard/shot.png", shared.getImgPath());
        assertEquals("https://example.com", shared.getLinkUrl());

        bridge.logout(role);
        // logout takes the role JSON and is answered with onLogoutSuccess.
        awaitUnity("onLogoutSuccess");
    }

    /**
     * The system's answer to the activity's permission request.
     */
    private void answer(String permission, int result) {
        // Dispatches a permission answer the way the framework does, under the requestPermissions
        // key with the names and results extras. This reaches
        // UnityActivity.onRequestPermissionsResult.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 100, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void queriesAnswerWithTheSdksValuesAndPermissionsAreAskedOneByOne() throws Exception {
        ChannelSdkManager bridge = start();
        assertEquals("wx0123456789abcdef", bridge.getChannelData("{\"key\":\"wx_appid\"}"));
        // An unknown key is answered with the defValue the call supplied.
        assertEquals("none", bridge.getChannelData("{\"key\":\"no_such_setting\",\"defValue\":\"none\"}"));
        JSONObject game = new JSONObject(bridge.getGameInfo(""));
        assertEquals(7, game.getInt("gameId"));
        assertEquals("com.nordavo.mdjl.an", game.getString("packageName"));
        JSONObject sdk = new JSONObject(bridge.getSdkInfo(""));
        assertEquals("3.1.0", sdk.getString("sdkVersion"));
        assertEquals(102, sdk.getInt("channelId"));
        // Boolean answers come back as the strings "true" and "false".
        assertEquals("true", bridge.getIsBranch(""));
        JSONObject buttons = new JSONObject(bridge.getSdkButtonEnable(""));
        assertTrue(buttons.getBoolean("settingBtn"));
        assertFalse(buttons.getBoolean("logoutBtn"));
        assertEquals("false", bridge.hasUserCenter(""));
        assertEquals("true", bridge.getIsShowJoinQQGroup(""));
        assertEquals("true", bridge.getJoinQQGroup(""));

        String camera = "{\"permission\":\"" + Manifest.permission.CAMERA + "\"}";
        assertFalse(bridge.checkPermission(camera));
        // Both permissions are queued, but only the first, CAMERA, is requested at first.
        bridge.checkAndRequestPermission(Manifest.permission.CAMERA, "", null, Manifest.permission.RECORD_AUDIO, "", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        answer(Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
        assertEquals("{\"permission\":\"" + Manifest.permission.CAMERA + "\",\"granted\":false}", awaitUnity("requestPermissionResult"));
        // Only after the camera answer has been reported to Unity is RECORD_AUDIO requested.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The dispatched answer alone does not change the shadow's granted permissions; granting
        // here lets checkPermission read CAMERA as granted at the end.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        answer(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
        shadowOf(Looper.getMainLooper()).idle();
        // subList(2) skips onInitSuccess and AllInitFinish from start, leaving one result per
        // permission, in request order.
        assertEquals("[requestPermissionResult({\"permission\":\"" + Manifest.permission.CAMERA + "\",\"granted\":false}), "
                + "requestPermissionResult({\"permission\":\"" + Manifest.permission.RECORD_AUDIO + "\",\"granted\":true})]",
                unity().subList(2, unity().size()).toString());
        assertTrue(bridge.checkPermission(camera));
    }

    @Test
    public void pagesTrackingAchievementsAndRestartGoFromUnityToTheSdk() throws Exception {
        ChannelSdkManager bridge = start();
        bridge.openWebView("{\"url\":\"http://127.0.0.1:18080/notice\",\"x\":10,\"y\":20,\"width\":300,\"height\":200}");
        // The web page is the decor view's second child, after the activity's content; its x and y
        // become margins, so y = 20 is the top margin.
        WebView page = (WebView) ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(1);
        assertEquals("http://127.0.0.1:18080/notice", shadowOf(page).getLastLoadedUrl());
        assertEquals(300, page.getLayoutParams().width);
        assertEquals(20, ((ViewGroup.MarginLayoutParams) page.getLayoutParams()).topMargin);
        bridge.hideWebView("{\"url\":\"http://127.0.0.1:18080/notice\"}");
        assertEquals(View.GONE, page.getVisibility());
        bridge.closeWebView("{\"urls\":[\"http://127.0.0.1:18080/notice\"]}");
        assertEquals(null, page.getParent());

        bridge.openSDKUIBrowser("{\"url\":\"http://127.0.0.1:18080/agreement/user\"}");
        Intent web = started(DefaultWebView.class);
        assertEquals("http://127.0.0.1:18080/agreement/user", web.getStringExtra("web_url"));
        Robolectric.buildActivity(DefaultWebView.class, web).setup().destroy();
        // Destroying the web activity sends webViewDestory (spelled as the bridge spells it) to
        // Unity.
        awaitUnity("webViewDestory");
        bridge.jumpBrowserWebView("{\"url\":\"https://example.com/news\"}");
        assertEquals("https://example.com/news", shadowOf(activity).getNextStartedActivity().getDataString());
        bridge.requestAppScore("");
        // The app rating page is a market URI built from the game's package name.
        assertEquals("market://details?id=com.nordavo.mdjl.an", shadowOf(activity).getNextStartedActivity().getDataString());

        bridge.foreignNotifyCommonSuc("levelUp", "{\"level\":\"5\"}", "token-5");
        AppEventsEvent appEvent = await(AppEventsEvent.class);
        assertEquals("levelUp", appEvent.getEventName());
        assertEquals("token-5", appEvent.getEventToken());
        // The extend-params JSON is parsed into a map, and the token is passed through unchanged.
        assertEquals("5", appEvent.getExtendParams().get("level"));
        bridge.reachAchievement("{\"achievement\":\"first_win\"}");
        assertEquals("first_win", await(AchievementEvent.class).getReachAchievement());

        bridge.restartApplication("");
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.nordavo.mdjl.an.GameActivity", launch.getComponent().getClassName());
        // Restarting starts the game's launch activity and finishes the current one.
        assertTrue(activity.isFinishing());
    }

    /**
     * A call as Unity makes it, from its own thread, which has no Looper; the main looper runs
     * meanwhile. Its answer (what it threw fails the test).
     */
    private static <T> T fromUnity(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        // The call runs on a new thread with no Looper, as Unity's does, while this thread keeps
        // running the main looper. Without that, a call that waits for main-thread work would
        // never finish.
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A last idle runs anything the call posted just before it finished; task.get rethrows
        // what the call threw, wrapped in an ExecutionException.
        shadowOf(Looper.getMainLooper()).idle();
        return task.get();
    }

    @Test
    public void joiningTheQqGroupFromUnitysThreadAnswersWithAndWithoutQq() throws Exception {
        ChannelSdkManager bridge = start();
        assertEquals("true", fromUnity(() -> bridge.getJoinQQGroup("")));
        // With QQ handling the intent, joining the group opens an mqqopensdkapi URI.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?"));

        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // bridge answers "false" and shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("false", fromUnity(() -> bridge.getJoinQQGroup("")));
        assertEquals("未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIncompleteRoleFromUnitysThreadIsLoggedAndTheGameGoesOn() throws Exception {
        ChannelSdkManager bridge = start();
        fromUnity(() -> {
            bridge.notifyCreateRoleSuc("{}");
            bridge.notifyRoleLvlUpSuc("{\"platformUId\":\"u1\",\"serverId\":\"s1\"}");
            return null;
        });
        int refused = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LyLog")) {
            // Both calls are refused: the first role has none of the required ids, the second
            // lacks roleId. So the message is counted twice.
            refused += "PlatformUId 、 ServerId和RoleId不能为空".equals(item.msg) ? 1 : 0;
        }
        assertEquals(2, refused);
    }

    @Test
    public void aUiViewActionTheSdkLacksIsReadAsTheAccountCenter() throws Exception {
        ChannelSdkManager bridge = start();
        fromUnity(() -> {
            // SHOP is not a UiViewAction the SDK has.
            bridge.openSdkUserUI("{\"uiViewAction\":\"SHOP\"}");
            return null;
        });
        assertEquals("{\"uiViewAction\":\"ACCOUNT_CENTER\"}", awaitUnity("onUiViewClose"));
    }
}
