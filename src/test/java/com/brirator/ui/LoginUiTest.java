/*
 * Plays the login flows end to end under Robolectric: the host's GameActivity is started through
 * HostTestSupport and asked to log in with a LoginType. follow() keeps the one LyMainActivity the
 * SDK starts in screen and records each intent's VIEW_TYPE in started. Tests type and tap on that
 * screen, then check its fragment, toasts, dialogs, the welcome banner on the game's window,
 * SharedPreferences and the host's callbacks. Third-party logins are fed answers where each
 * platform's answer arrives: result events posted to SdkEventManager, activity results for QQ, a
 * WeChat SDK message to WXEntryActivity, and TapTapLogin's cancel and fail switches.
 */
package com.brirator.ui;

import static com.brirator.task.HostTestSupport.CALLBACKS;
import static com.brirator.task.ServerTestSupport.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.LoginType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.constant.UiViewAction;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.entity.UiViewInfo;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.qq.login.QQLoginManager;
import com.brirator.sdk.LySDKManager;
import com.brirator.task.HostTestSupport;
import com.brirator.task.ServerTestSupport;
import com.brirator.task.realname.event.RealNameResultEvent;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountResultEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;
import com.brirator.ui.entrace.FragEventBridge;
import com.brirator.ui.fragment.FragActCode;
import com.brirator.ui.fragment.FragLoginSwitch;
import com.brirator.ui.fragment.FragRealname;
import com.brirator.ui.fragment.LyLoginToast;
import com.brirator.ui.fragment.LyMainActivity;
import com.brirator.ui.task.sentcode.type.SendCodeType;
import com.brirator.wechat.activity.BaseWeChatActivity;
import com.nordavo.mdjl.an.GameActivity;
import com.nordavo.mdjl.an.wxapi.WXEntryActivity;
import com.taptap.sdk.achievement.TapAchievementCallback;
import com.taptap.sdk.achievement.TapTapAchievement;
import com.taptap.sdk.achievement.TapTapAchievementResult;
import com.taptap.sdk.login.TapTapLogin;
import com.tencent.connect.common.AssistActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The login jobs as a player meets them: the example host's game activity, the stand-in server,
 * taps on the SDK's screens, and the callbacks the host's listener prints.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginUiTest {
    /**
     * Eleven digits; the login banner and the dropdown show it masked as 138****8000.
     */
    private static final String PHONE = "13800138000";
    /**
     * this::follow is handed to HostTestSupport so that helper can run this test's screen-opening
     * step; the 15000 is passed on unchanged.
     */
    private final HostTestSupport host = new HostTestSupport(15000, this::follow);

    private GameActivity game;
    /**
     * Controller of the running login screen, null when none is open; HostTestSupport.open and
     * closeFinished keep it current.
     */
    private ActivityController<LyMainActivity> screen;
    /** loginType of each login-screen intent the SDK started. */
    private final List<String> started = new ArrayList<>();

    @Before
    public void setUp() {
        ServerTestSupport.useStandIn();
        SERVER.setActCodeRequired(false);
        SERVER.setRealNameRequired(false);
        HostTestSupport.clearCallbacks();
    }

    /** The host starts and init succeeds (the splash closes after its 2 s). */
    private void init() {
        game = host.start().get();
    }

    private void login(LoginType type) {
        host.login(game, type);
    }

    /**
     * Opens the screens the SDK started, as the manifest's singleTask does: a running login screen
     * takes the intent through onNewIntent; a finished one goes away.
     */
    private void follow() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // VIEW_TYPE is recorded before opening, so started lists every request, including ones
            // a running screen takes through onNewIntent.
            started.add(intent.getStringExtra(LyMainActivity.VIEW_TYPE));
            screen = HostTestSupport.open(screen, intent);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Drops the controller once its activity has finished, so a null screen means the login
        // screen is gone.
        screen = HostTestSupport.closeFinished(screen);
    }

    private Object fragment() {
        // Null when no login screen is open; otherwise its first fragment is taken as the page
        // shown.
        return screen == null ? null : screen.get().getSupportFragmentManager().getFragments().get(0);
    }

    private <T extends View> T view(int id) {
        T view = screen.get().findViewById(id);
        assertNotNull(view);
        return view;
    }

    private void type(int id, String text) {
        this.<EditText>view(id).setText(text);
    }

    private boolean tap(int id) {
        // Unlike a tap that calls follow(), this only idles; a screen the tap starts is opened by
        // a later follow() or a host helper.
        boolean handled = view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    private String loginToast() {
        // The welcome text is searched in the game's own decor view, so the banner lives on the
        // host's window; null means none is showing.
        TextView welcome = game.getWindow().getDecorView().findViewById(R.id.logintoast_welcome);
        return welcome == null ? null : welcome.getText().toString();
    }

    /**
     * Completes a phone login from a fresh start and returns the uid, leaving the saved token that
     * later steps reuse.
     */
    private String firstLogin() {
        init();
        login(LoginType.DEFAULT);
        host.phoneLogin(() -> screen.get(), PHONE, null);
        host.until(() -> loginToast() != null);
        assertEquals("138****8000,欢迎进入游戏！", loginToast());
        return host.onLogin();
    }

    @Test
    public void firstLoginWithPhoneAndSmsCode() {
        init();
        login(LoginType.DEFAULT);
        assertTrue(fragment() instanceof FragLoginSwitch);
        // The init reply allows WeChat, QQ and TapTap, not Douyin.
        assertEquals(View.VISIBLE, view(R.id.loginswitch_qq).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.loginswitch_wechat).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.loginswitch_tap).getVisibility());
        assertEquals(View.GONE, view(R.id.loginswitch_douyin).getVisibility());
        // No number has been saved yet, so the dropdown arrow is hidden.
        assertEquals(View.GONE, view(R.id.phonenumber_more).getVisibility());
        host.phoneLogin(() -> screen.get(), PHONE, null);
        host.until(() -> loginToast() != null);
        assertEquals("138****8000,欢迎进入游戏！", loginToast());
        String uid = host.onLogin();
        // A finished login leaves no login screen open.
        assertNull(screen);
        assertEquals(uid, LySDKManager.getInstance().getUserInfo().getUserId());

        // Next time the number is offered in the dropdown.
        login(LoginType.REFRESH_TOKEN);
        assertTrue(fragment() instanceof FragLoginSwitch);
        assertTrue(tap(R.id.phonenumber_more));
        PopupWindow dropdown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(dropdown.isShowing());
        TextView row = dropdown.getContentView().findViewById(R.id.popwindow_item_phone);
        assertEquals("138****8000", row.getText().toString());
    }

    @Test
    public void wrongCodeEmptyNumberAndUntickedAgreementKeepTheScreen() {
        init();
        login(LoginType.DEFAULT);
        // "发送验证码" takes 11 digits.
        type(R.id.phonenumber_content, PHONE.substring(1));
        // substring(1) leaves 10 of PHONE's 11 digits, so the button takes no click and
        // performClick returns false.
        assertFalse(tap(R.id.loginswitch_sendcode));
        // Unticked agreement: the hint pops up and no code is sent.
        tap(R.id.loginswitch_checkbox);
        type(R.id.phonenumber_content, PHONE);
        tap(R.id.loginswitch_sendcode);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // No code reached the server while the agreement was unticked.
        assertNull(SERVER.smsCode(PHONE));
        // The second tap ticks the agreement again for the rest of the test.
        tap(R.id.loginswitch_checkbox);

        // Called directly with an empty number, which the button never lets through; the call
        // returns false and posts its own toast.
        assertFalse(FragEventBridge.getInstance().requestSendCode(screen.get(), "", SendCodeType.PHONE_LOGIN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        // Passes a code certain to be wrong: 111111 if the server issued 000000, otherwise 000000.
        host.phoneLogin(() -> screen.get(), PHONE, "000000".equals(SERVER.smsCode(PHONE)) ? "111111" : "000000");
        host.until(() -> "验证码错误(错误码:405)".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fragment() instanceof FragLoginSwitch);
        assertFalse(screen.get().isFinishing());
        // One entry only: neither failure started the login screen again.
        assertEquals(1, started.size());
        synchronized (CALLBACKS) {
            assertTrue(CALLBACKS.isEmpty());
        }
    }

    @Test
    public void quickLoginWithTheSavedToken() {
        String uid = firstLogin();
        // With the saved token, DEFAULT logs in without opening any screen.
        login(LoginType.DEFAULT);
        assertNull(screen);
        host.until(() -> loginToast() != null);
        assertEquals("138****8000,欢迎进入游戏！", loginToast());
        assertEquals(uid, host.onLogin());

        // "切换账号" on the toast opens the login screen instead.
        login(LoginType.DEFAULT);
        host.until(() -> loginToast() != null);
        // The banner's switch-account button; follow() then opens the login screen, and nothing is
        // reported to the game.
        game.getWindow().getDecorView().findViewById(R.id.logintoast_loginout).performClick();
        follow();
        assertTrue(fragment() instanceof FragLoginSwitch);
        synchronized (CALLBACKS) {
            assertTrue(CALLBACKS.isEmpty());
        }

        // A banner shown again while it shows: the first goes, with its timer, and the second closes once.
        List<Boolean> closed = new ArrayList<>();
        // closed collects each close callback's flag; exactly one false is expected, so the
        // replaced banner's callback never fires.
        LyLoginToast.getInstance().createView(game, PlatformDef.QQ, null, closed::add);
        LyLoginToast.getInstance().createView(game, PlatformDef.QQ, null, closed::add);
        host.until(() -> !closed.isEmpty());
        assertNull(loginToast());
        assertEquals(Collections.singletonList(false), closed);
    }

    @Test
    public void activationCodeComesFirst() {
        SERVER.setActCodeRequired(true);
        init();
        login(LoginType.DEFAULT);
        assertTrue(fragment() instanceof FragActCode);
        // "abc" is refused before any request: the submit button takes no click.
        type(R.id.actcode_code, "abc");
        assertFalse(tap(R.id.actcode_submit));
        // "abc-1234" passes the button's check and reaches the server, which rejects it with a
        // dialog message.
        type(R.id.actcode_code, "abc-1234");
        assertTrue(tap(R.id.actcode_submit));
        // The loading spinner shows first; the server's answer comes in an alert with a message.
        host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.brirator.widget.R.id.lywidget_dialog_message) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.brirator.widget.R.id.lywidget_dialog_message);
        assertEquals("激活码无效", message.getText().toString());
        assertTrue(fragment() instanceof FragActCode);

        // The server accepts "ABCD1234", and the flow moves on to the login page.
        type(R.id.actcode_code, "ABCD1234");
        assertTrue(tap(R.id.actcode_submit));
        host.until(() -> fragment() instanceof FragLoginSwitch);
    }

    @Test
    public void realNameFormAfterLoginThenTheLoginCompletesWithTheAge() {
        SERVER.setRealNameRequired(true);
        init();
        login(LoginType.DEFAULT);
        host.phoneLogin(() -> screen.get(), "13900139000", null);
        host.until(() -> fragment() instanceof FragRealname);
        type(R.id.realname_name, "张三");
        type(R.id.realname_idcard, "110101199001011234");
        assertTrue(tap(R.id.realname_submit));
        host.onLogin();
        assertNull(screen);
        // Three intents reached the login screen in this order: user login, the real-name step,
        // then FINISH.
        assertEquals(java.util.Arrays.asList("USER_LOGIN", "REAL_NAME", "FINISH"), started);
        // The ID holds 19900101 as its birth date, and the expected age is the current year minus
        // 1990, with month and day ignored.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, LySDKManager.getInstance().getUserInfo().getAge());
    }

    @Test
    public void theGamesRealNameViewCarriesTheLoggedInUser() {
        String uid = firstLogin();
        LySDKManager.getInstance().updateRoleInfo(new RoleInfo.Builder().platformUId(uid).serverId("1").roleId("r1").roleName("勇者").build());
        // Asking for the real-name view after login opens the login screen on FragRealname for the
        // current user.
        LySDKManager.getInstance().showUiView(game, new UiViewInfo.Builder().uiViewAction(UiViewAction.REAL_NAME).build());
        follow();
        assertTrue(fragment() instanceof FragRealname);
        // The intent carries the logged-in uid under KEY_USERID.
        assertEquals(uid, screen.get().getIntent().getStringExtra(LyMainActivity.KEY_USERID));
        type(R.id.realname_name, "李四");
        type(R.id.realname_idcard, "110101200801011234");
        assertTrue(tap(R.id.realname_submit));
        // Submitting the form ends in onLogin again with the same uid, and the screen closes.
        assertEquals(uid, host.onLogin());
        assertNull(screen);
        assertTrue(LySDKManager.getInstance().getUserInfo().isRealName());
    }

    @Test
    public void douyinAccountsAreWelcomedAndReachTheGame() {
        init();
        // A TOKIT authorization is posted directly, as a platform's answer would arrive.
        SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                .loginPlatform(PlatformDef.TOKIT).platformUid("dy-openid").platformToken("dy-token")
                .res(new BaseResult(AccountStatusCode.AUTHORIZED.getCode(), AccountStatusCode.AUTHORIZED.getDes()))
                .build());
        host.until(() -> loginToast() != null);
        assertEquals("抖音用户,欢迎进入游戏！", loginToast());
        host.onLogin();
        // An empty started shows this login never opened the login screen.
        assertTrue(started.isEmpty());
    }

    /** Taps a platform's button on the login screen, waiting out the 1 s between taps. */
    private void tapPlatform(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tap(id));
    }

    private void toast(String text) {
        // Holds once the latest toast has exactly this text.
        host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void logout(String uid) {
        // A minimal role for uid; the next callback must be onLogoutSuccess.
        LySDKManager.getInstance().logout(new RoleInfo.Builder().platformUId(uid).serverId("1").roleId("r1").build());
        assertEquals("onLogoutSuccess", host.callback());
    }

    /** The login screen's request to QQ's screen, which covers it. */
    private Intent qqRequest() {
        // The QQ button starts QQ's screen for a result with request code 11101; pausing the login
        // screen mirrors it being covered, and the same intent is then popped from the
        // application's started list.
        assertEquals(11101, shadowOf(screen.get()).getNextStartedActivityForResult().requestCode);
        screen.pause();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** QQ's screen has closed: its answer reaches the login screen, which comes back. */
    private void qqAnswers(Intent request, int resultCode, Intent data) {
        // Delivers the result to the login screen, then resumes it as happens when QQ's screen
        // closes.
        shadowOf(screen.get()).receiveResult(request, resultCode, data);
        screen.resume();
    }

    /** The QQ button, QQ's screen and its answer: the login completes. */
    private String qqLogin() {
        login(LoginType.DEFAULT);
        tapPlatform(R.id.loginswitch_qq);
        Intent request = qqRequest();
        // QQ's AssistActivity is run on the request and torn down, so its own result code and data
        // can be handed back unchanged.
        ActivityController<AssistActivity> qq = Robolectric.buildActivity(AssistActivity.class, request).setup();
        qq.pause().stop().destroy();
        qqAnswers(request, shadowOf(qq.get()).getResultCode(), shadowOf(qq.get()).getResultIntent());
        host.until(() -> loginToast() != null);
        assertEquals("QQ用户,欢迎进入游戏！", loginToast());
        return host.onLogin();
    }

    @Test
    public void qqButtonLogsInThroughQqsScreenAndOut() {
        init();
        String uid = qqLogin();
        assertNull(screen);
        // Logging out ends the session, so the next qqLogin goes through the button and QQ's
        // screen again.
        logout(uid);
        // The same QQ user is the same player next time.
        assertEquals(uid, qqLogin());
    }

    @Test
    public void qqCancelAndErrorsKeepTheScreenWithTheirMessage() throws Exception {
        init();
        login(LoginType.DEFAULT);
        tapPlatform(R.id.loginswitch_qq);
        // Back on QQ's screen.
        qqAnswers(qqRequest(), Activity.RESULT_CANCELED, null);
        toast("用户取消登录!(错误码:10700)");
        tapPlatform(R.id.loginswitch_qq);
        // RESULT_FIRST_USER is reported with a different message from a cancel.
        qqAnswers(qqRequest(), Activity.RESULT_FIRST_USER, null);
        toast("QQ返回错误(错误码:10101)");
        // An answer that is no JSON fails once.
        int toasts = ShadowToast.shownToastCount();
        // loginListener is private in QQLoginManager; reflection reaches the listener for the
        // pending login and hands it a string that is not JSON.
        Field listener = QQLoginManager.class.getDeclaredField("loginListener");
        listener.setAccessible(true);
        ((IUiListener) listener.get(QQLoginManager.getInstance())).onComplete("no json");
        toast("数据转换出错(错误码:10101)");
        // The count rises by exactly one: the bad answer yields a single toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(fragment() instanceof FragLoginSwitch);
        synchronized (CALLBACKS) {
            assertTrue(CALLBACKS.isEmpty());
        }
    }

    /**
     * WeChat's answer to the SDK's request, sent to the game's WXEntryActivity as the WeChat app
     * sends it; the handler that takes WeChat's server reply to the code exchange.
     */
    private Handler weChatAnswers(BaseResp resp) throws Exception {
        Bundle bundle = new Bundle();
        // The response is written into a Bundle, with a wx_token_key entry added beside it.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = bundle;
        // The context reports com.tencent.mm as its package, so the message is sent as if by the
        // WeChat app; send must return true.
        assertTrue(MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args));
        // The intent the send started is the one for WXEntryActivity; running it finishes the
        // entry at once.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertTrue(entry.get().isFinishing());
        entry.pause().stop().destroy();
        // BaseWeChatActivity keeps its handler in a private field, read here after the entry is
        // destroyed.
        Field handler = BaseWeChatActivity.class.getDeclaredField("handler");
        handler.setAccessible(true);
        return (Handler) handler.get(entry.get());
    }

    private static void weChatServerReplies(Handler handler, String body) {
        // Message code 1 with the reply body under "result" is what this handler is given for the
        // code exchange.
        Message message = handler.obtainMessage(1);
        message.getData().putString("result", body);
        handler.sendMessage(message);
    }

    @Test
    public void weChatWithoutTheAppThenWithItsAnswers() throws Exception {
        init();
        login(LoginType.DEFAULT);
        // Tapping WeChat alone only produces the install-or-update toast.
        tapPlatform(R.id.loginswitch_wechat);
        toast("请安装或更新微信客户端(错误码:10101)");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code";
        // Counted first, so the wait below notices the exchange's own failure toast.
        int toasts = ShadowToast.shownToastCount();
        Handler handler = weChatAnswers(resp);
        // WeChat's server can't be reached from here (or doesn't know the example's app): the exchange fails.
        host.until(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("(错误码:10101)"));
        // What that server answers for an invalid code, for a used code, and for a good one.
        weChatServerReplies(handler, "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        // errcode 40029 is answered with the cancel toast, while 40163 shows its code and errmsg
        // joined by a colon.
        toast("用户取消登录!(错误码:10700)");
        weChatServerReplies(handler, "{\"errcode\":40163,\"errmsg\":\"code been used\"}");
        toast("40163:code been used(错误码:10101)");
        // A reply with openid and tokens completes the login with the WeChat banner.
        weChatServerReplies(handler, "{\"openid\":\"wx-openid\",\"access_token\":\"wx-token\",\"refresh_token\":\"wx-refresh\",\"scope\":\"snsapi_userinfo\"}");
        host.until(() -> loginToast() != null);
        assertEquals("微信用户,欢迎进入游戏！", loginToast());
        logout(host.onLogin());
    }

    @Test
    public void tapTapButtonThenQuickLoginWithTheSavedAccountAndLogout() {
        init();
        login(LoginType.DEFAULT);
        // The next TapTap login is cancelled, the one after fails with the given message, and the
        // third tap succeeds.
        TapTapLogin.cancelNextLogin();
        tapPlatform(R.id.loginswitch_tap);
        toast("用户取消登录!(错误码:10700)");
        TapTapLogin.failNextLogin("网络不可用");
        tapPlatform(R.id.loginswitch_tap);
        toast("网络不可用(错误码:10101)");
        tapPlatform(R.id.loginswitch_tap);
        host.until(() -> loginToast() != null);
        assertEquals("TapTap用户,欢迎进入游戏！", loginToast());
        String uid = host.onLogin();

        // The saved TapTap login lets DEFAULT finish without a screen.
        login(LoginType.DEFAULT);
        assertNull(screen);
        host.until(() -> loginToast() != null);
        assertEquals(uid, host.onLogin());
        logout(uid);
        // After logout the login screen opens again, and the same TapTap user gets the same uid.
        login(LoginType.DEFAULT);
        tapPlatform(R.id.loginswitch_tap);
        assertEquals(uid, host.onLogin());
        logout(uid);
    }

    @Test
    public void achievementsReachTapTapAfterATapTapLogin() {
        // What TapTap reports: true for each success.
        List<Boolean> reports = new ArrayList<>();
        // Registered before init; reports records true for each success and false for each
        // failure.
        TapTapAchievement.registerCallback(new TapAchievementCallback() {
            @Override
            public void onAchievementSuccess(int code, TapTapAchievementResult result) {
                reports.add(true);
            }

            @Override
            public void onAchievementFailure(String exceptionName, int errorCode, String errorMessage) {
                reports.add(false);
            }
        });
        init();
        // Cleared after init so only the reachAchievement call below counts.
        reports.clear();
        LySDKManager.getInstance().reachAchievement("first_win");
        shadowOf(Looper.getMainLooper()).idle();
        // Before any TapTap login, reachAchievement reaches no callback.
        assertTrue(reports.isEmpty());
        login(LoginType.DEFAULT);
        tapPlatform(R.id.loginswitch_tap);
        host.onLogin();
        reports.clear();
        LySDKManager.getInstance().reachAchievement("first_win");
        shadowOf(Looper.getMainLooper()).idle();
        // After a TapTap login the same call yields exactly one success.
        assertEquals(Collections.singletonList(true), reports);
    }

    @Test
    public void anExpiredSavedLoginIsClearedAndTheScreenOpens() {
        init();
        // A saved phone login whose token the server does not know.
        SharedPreferencesUtils.setString("LOGIN_SP_PLATFORMID", PlatformDef.PHONE.getPlatformName());
        SharedPreferencesUtils.setString("LOGIN_SP_USERTOKEN", "a token the server no longer knows");
        login(LoginType.DEFAULT);
        // The saved login fails, so the login screen opens; the token is cleared and the toast
        // carries code 438.
        host.until(() -> screen != null);
        assertEquals("登录已失效，请重新登录(错误码:438)", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreferencesUtils.getString("LOGIN_SP_USERTOKEN"));
        assertTrue(fragment() instanceof FragLoginSwitch);
    }

    @Test
    public void refusals441And443OfferOnlyAnExit() {
        init();
        // A 443 arrives as a login result; its message is shown in a dialog, and submitting it
        // ends in onExit true.
        SdkEventManager.postEvent(new SdkAccountResultEvent.Builder(EventType.LOGIN_RES)
                .res(new BaseResult(443, "当前时段无法登录游戏")).accountPlatform(PlatformDef.PHONE).build());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("当前时段无法登录游戏", ((TextView) tip.findViewById(com.brirator.widget.R.id.lywidget_dialog_message)).getText().toString());
        tip.findViewById(com.brirator.widget.R.id.lywidget_dialog_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onExit true", host.callback());

        // A 441 arrives on the real-name result and takes the same dialog-and-exit path.
        SdkEventManager.postEvent(new RealNameResultEvent.Builder(EventType.REAL_NAME_RES).res(new BaseResult(441, "今日游戏时间已用完")).build());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(com.brirator.widget.R.id.lywidget_dialog_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onExit true", host.callback());
    }

    @Test
    public void logoutAndSwitchAccountEndInOnLogoutSuccess() {
        String uid = firstLogin();
        LySDKManager.getInstance().logout(new RoleInfo.Builder().platformUId(uid).serverId("1").roleId("r1").build());
        assertEquals("onLogoutSuccess", host.callback());
        // Logout clears the saved token and the SDK's user id.
        assertEquals("", SharedPreferencesUtils.getString("LOGIN_SP_USERTOKEN"));
        assertNull(LySDKManager.getInstance().getUserInfo().getUserId());
        login(LoginType.DEFAULT);
        assertTrue(fragment() instanceof FragLoginSwitch);
        host.phoneLogin(() -> screen.get(), PHONE, null);
        // Logging in again with the same phone yields the same uid.
        assertEquals(uid, host.onLogin());

        // switchAccount also reports onLogoutSuccess, and clears the saved platform as well as the
        // user.
        LySDKManager.getInstance().switchAccount(game);
        assertEquals("onLogoutSuccess", host.callback());
        assertNull(LySDKManager.getInstance().getUserInfo().getUserId());
        assertEquals("", SharedPreferencesUtils.getString("LOGIN_SP_PLATFORMID"));
        // Nothing left to log out of: still answered.
        LySDKManager.getInstance().switchAccount(game);
        assertEquals("onLogoutSuccess", host.callback());
    }
}
