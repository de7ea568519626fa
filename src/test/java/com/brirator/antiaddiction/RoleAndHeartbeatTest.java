/*
 * Drives the SDK through a host game run under Robolectric: each test starts the game, may
 * complete a phone login through the real-name form, then reports roles and watches the
 * anti-addiction heartbeat. onEvent collects every event posted on the SDK bus into one shared
 * list. taken() pulls the events of one type out of that list in order, so each check sees only
 * what arrived since the last take. follow() opens the LyMainActivity screens the SDK started, and
 * beats() runs the main looper ahead 61 s and waits until each HeartEvent sent has an answer. A
 * shadow captures Sensors tracking calls instead of letting them through.
 */
package com.brirator.antiaddiction;

import static com.brirator.task.ServerTestSupport.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirator.antiaddiction.heart.event.HeartEvent;
import com.brirator.antiaddiction.heart.event.HeartResultEvent;
import com.brirator.core.common.constant.LoginType;
import com.brirator.core.common.constant.RoleType;
import com.brirator.core.common.constant.UiViewAction;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.entity.UiViewInfo;
import com.brirator.core.common.event.AppEventsEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.role.UpdateRoleInfoEvent;
import com.brirator.sdk.LySDKManager;
import com.brirator.task.HostTestSupport;
import com.brirator.task.ServerTestSupport;
import com.brirator.ui.R;
import com.brirator.ui.fragment.FragRealname;
import com.brirator.ui.fragment.LyAccountCenterActivity;
import com.brirator.ui.fragment.LyMainActivity;
import com.nordavo.mdjl.an.GameActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Role reporting and the anti-addiction heartbeat as a game meets them: the example host's game
 * activity, a phone login with the real-name form, the stand-in server and the tips' buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RoleAndHeartbeatTest.SensorsRecorder.class)
public class RoleAndHeartbeatTest {
    /**
     * The helper gets follow as a callback, so the screen field can be brought up to date from
     * within the helper's own steps.
     */
    private final HostTestSupport support = new HostTestSupport(15000, this::follow);

    /**
     * What the SDK hands Sensors.
     */
    @Implements(SensorsDataAPI.class)
    public static class SensorsRecorder {
        /**
         * The list is static so that every shadow instance Robolectric creates writes to one list;
         * a test clears it before the calls it checks.
         */
        static final List<String> TRACKED = new ArrayList<>();

        @Implementation
        protected void track(String eventName, JSONObject properties) {
            // Each entry is the event name, roleId and roleLv joined by spaces; optString does not
            // throw on a missing key, so a property that is absent gives a blank field instead of
            // a failure.
            TRACKED.add(eventName + " " + properties.optString("roleId") + " " + properties.optString("roleLv"));
        }
    }

    private final List<Object> events = new ArrayList<>();
    private ActivityController<GameActivity> host;
    private ActivityController<LyMainActivity> screen;

    /**
     * The list is locked both here and in taken, so an add from a delivery never interleaves with
     * a removal.
     */
    @Subscribe
    public void onEvent(Object event) {
        synchronized (events) {
            events.add(event);
        }
    }

    @Before
    public void setUp() {
        ServerTestSupport.useStandIn();
        // Turning off the activation code and requiring a real name is what makes realNamedLogin
        // reach FragRealname right after the phone login.
        SERVER.setActCodeRequired(false);
        SERVER.setRealNameRequired(true);
        SdkEventManager.register(this);
        HostTestSupport.clearCallbacks();
    }

    @After
    public void tearDown() {
        // Unregistering keeps later tests from delivering events into this instance's list.
        SdkEventManager.unregister(this);
    }

    /** The recorded events of the type, in order, taken off the record. */
    private <T> List<T> taken(Class<T> type) {
        List<T> found = new ArrayList<>();
        synchronized (events) {
            // The loop walks a copy because removing from the list it is iterating would throw
            // ConcurrentModificationException.
            for (Object event : new ArrayList<>(events)) {
                if (type.isInstance(event)) {
                    events.remove(event);
                    found.add(type.cast(event));
                }
            }
        }
        return found;
    }

    /** Opens the login screens the SDK started, as the manifest's singleTask does. */
    private void follow() {
        Intent intent;
        // The loop peeks first and consumes only LyMainActivity intents, so any other started
        // activity, such as the account center, stays queued for the test to read.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
                && LyMainActivity.class.getName().equals(intent.getComponent().getClassName())) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            screen = HostTestSupport.open(screen, intent);
            // Idling here runs the opened screen's posted work before the next intent is checked.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Whatever closeFinished returns becomes the screen to keep.
        screen = HostTestSupport.closeFinished(screen);
    }

    private void tap(int id) {
        // performClick returns true only when the view has a click listener, so the assert catches
        // a button without a handler.
        assertTrue(screen.get().findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) screen.get().findViewById(id)).setText(text);
    }

    /** The game starts and init succeeds (the splash closes after its 2 s). */
    private void start() {
        host = support.start();
    }

    /** A first phone login with the real-name form, an adult's; the uid. */
    private String realNamedLogin(String phone) {
        start();
        support.login(host.get(), LoginType.DEFAULT);
        support.phoneLogin(() -> screen.get(), phone, null);
        // The first fragment becomes the real-name form because setUp requires a real name.
        support.until(() -> screen != null && screen.get().getSupportFragmentManager().getFragments().get(0) instanceof FragRealname);
        type(R.id.realname_name, "张三");
        type(R.id.realname_idcard, "110101199001011234");
        tap(R.id.realname_submit);
        return support.onLogin();
    }

    private static RoleInfo role(String uid, int level) {
        return new RoleInfo.Builder().platformUId(uid).serverId("s1").serverName("一区").roleId("r1").roleName("勇者")
                .roleLevel(level).build();
    }

    /** The heartbeats answered within the next 61 s (the init reply's beat interval is 60 s). */
    private List<HeartResultEvent> beats() {
        // The looper runs ahead first so the beat timers fire. The answers list then fills across
        // polls, because each taken() call removes what it returns, and polling ends once the
        // answers are at least as many as the beats sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        List<HeartEvent> sent = taken(HeartEvent.class);
        List<HeartResultEvent> answers = new ArrayList<>();
        support.until(() -> {
            answers.addAll(taken(HeartResultEvent.class));
            return answers.size() >= sent.size();
        });
        return answers;
    }

    /** A heartbeat answer as HeartTask hands it on. */
    private void answer(int code, String message, boolean offline) {
        // Posting the result and idling lets the subscribers show their tip. The echo that onEvent
        // recorded is then discarded, so a later beats() does not count it as an answer.
        SdkEventManager.postEvent(new HeartResultEvent.Builder().res(new BaseResult(code, message)).offline(offline).build());
        shadowOf(Looper.getMainLooper()).idle();
        taken(HeartResultEvent.class);
    }

    private static View tipButton(String text) {
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        TextView button = tip.findViewById(com.brirator.widget.R.id.lywidget_dialog_submit);
        assertEquals(text, button.getText().toString());
        return button;
    }

    private static String tipMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(com.brirator.widget.R.id.lywidget_dialog_message)).getText().toString();
    }

    @Test
    public void rolesAreKeptReportedToTrackingAndClearedWithNull() {
        start();
        SensorsRecorder.TRACKED.clear();
        // The three calls must yield update events typed ROLE_CREATED, ROLE_LOGIN and
        // ROLE_LEVELUP, in that order.
        LySDKManager.getInstance().onCreateRole(role("10000001", 1));
        LySDKManager.getInstance().onLoginServer(role("10000001", 1));
        LySDKManager.getInstance().updateRoleInfo(role("10000001", 10));
        List<AppEventsEvent> appEvents = new ArrayList<>();
        // addAll returns true only when it added something, so polling stops at the first app
        // event, which must be "lv10" from the level-10 update.
        support.until(() -> appEvents.addAll(taken(AppEventsEvent.class)));
        List<RoleType> types = new ArrayList<>();
        for (UpdateRoleInfoEvent event : taken(UpdateRoleInfoEvent.class)) {
            types.add(event.getRoleInfo().getRoleType());
        }
        assertEquals(Arrays.asList(RoleType.ROLE_CREATED, RoleType.ROLE_LOGIN, RoleType.ROLE_LEVELUP), types);
        assertEquals("lv10", appEvents.get(0).getEventName());
        // Each of the three calls tracks ly_10005 with the role's id and level at that moment: 1,
        // 1, then 10.
        assertEquals(Arrays.asList("ly_10005 r1 1", "ly_10005 r1 1", "ly_10005 r1 10"), SensorsRecorder.TRACKED);

        // The kept role lets the game open SDK screens; without one they close at once.
        LySDKManager.getInstance().showUiView(host.get(), new UiViewInfo.Builder().uiViewAction(UiViewAction.REAL_NAME).build());
        follow();
        assertTrue(screen != null);
        // A null role clears the kept one, so the same showUiView call now closes at once and
        // reports it through the callback.
        LySDKManager.getInstance().updateRoleInfo(null);
        LySDKManager.getInstance().showUiView(host.get(), new UiViewInfo.Builder().uiViewAction(UiViewAction.REAL_NAME).build());
        assertEquals("onUiViewClose REAL_NAME", support.callback());

        // A role without its server is refused.
        try {
            // This role has no serverId, so updateRoleInfo throws before anything is reported.
            LySDKManager.getInstance().updateRoleInfo(new RoleInfo.Builder().platformUId("10000001").roleId("r1").build());
            fail("no refusal");
        } catch (RuntimeException e) {
            assertEquals("PlatformUId 、 ServerId和RoleId不能为空", e.getMessage());
        }
    }

    @Test
    public void aRealNamedRoleBeatsWhileTheGameIsInFrontUntilLogout() {
        String uid = realNamedLogin("13700137000");
        // A login alone sends no beats; they start only after onLoginServer.
        assertTrue(taken(HeartEvent.class).isEmpty());
        LySDKManager.getInstance().onLoginServer(role(uid, 1));
        List<HeartResultEvent> beats = beats();
        // The totals are sorted so the check does not depend on the order in which answers arrive.
        assertEquals(Arrays.asList(60, 120), beats.stream().map(HeartResultEvent::getTotalTime).sorted().collect(Collectors.toList()));
        assertEquals(200, beats.get(1).getRes().getCode());
        assertEquals(-1, beats.get(1).getLimitTime());

        // The game goes to the background: no beats; back in front: they start again, and reading
        // the game's settings on resume fails nothing.
        host.pause().stop();
        // A stopped game sends no beats within the 61 s window.
        assertTrue(beats().isEmpty());
        host.restart().resume();
        assertEquals(2, beats().size());
        // Any subscriber failure seen while resuming must come from somewhere other than
        // AntiAddictionManager.
        for (SubscriberExceptionEvent failure : taken(SubscriberExceptionEvent.class)) {
            assertFalse(failure.causingSubscriber instanceof AntiAddictionManager);
        }

        // The SDK's login screen over the game keeps them going until it leaves the front itself.
        LySDKManager.getInstance().showUiView(host.get(), new UiViewInfo.Builder().uiViewAction(UiViewAction.REAL_NAME).build());
        follow();
        // With the SDK screen in front, stopping the game still leaves one beat; the beats stop
        // only once the screen stops too.
        host.pause().stop();
        assertEquals(1, beats().size());
        screen.pause().stop();
        assertTrue(beats().isEmpty());
        screen.destroy();
        // The controller is dropped after destroy so a later follow opens a fresh screen.
        screen = null;
        host.restart().resume();
        assertEquals(2, beats().size());

        // After logout, no beats come, even when the game returns to the front.
        LySDKManager.getInstance().logout(role(uid, 1));
        assertEquals("onLogoutSuccess", support.callback());
        assertTrue(beats().isEmpty());
        host.pause().stop().restart().resume();
        assertTrue(beats().isEmpty());
    }

    @Test
    public void refusalTipsEndTheGameOrOfferTheUpgradeAndOfflineStopsTheBeats() {
        String uid = realNamedLogin("13600136000");
        LySDKManager.getInstance().onLoginServer(role(uid, 1));
        assertEquals(2, beats().size());

        // Another 2xx shows the server's message; the beats go on.
        answer(201, "今日剩余游戏时间不足5分钟", false);
        assertEquals("今日剩余游戏时间不足5分钟", tipMessage());
        tipButton("确定").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(beats().isEmpty());

        // 442: the upgrade, in the account center of the logged-in guest.
        answer(442, "游客体验时间已用完，请升级为正式账号", false);
        // The 442 tip's button starts LyAccountCenterActivity with the logged-in uid. That intent
        // is taken directly because follow consumes only LyMainActivity intents.
        tipButton("立刻升级").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent center = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LyAccountCenterActivity.class.getName(), center.getComponent().getClassName());
        assertEquals(uid, center.getStringExtra(LyAccountCenterActivity.KEY_USERID));

        // 441 and 443 go offline: the beats stop, and the tip only ends the game.
        for (int code : new int[]{441, 443}) {
            answer(code, "不能继续游戏", true);
            assertEquals("不能继续游戏", tipMessage());
            assertTrue(beats().isEmpty());
            tipButton("退出游戏").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("onExit true", support.callback());
        }
    }
}
