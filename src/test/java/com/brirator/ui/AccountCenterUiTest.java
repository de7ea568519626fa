/*
 * Plays the account center through the host's GameActivity under Robolectric. Each test logs in
 * through HostTestSupport, reports a role, opens the center through LySDKManager, then taps rows,
 * types into fields and reads toasts, dialogs, the clipboard and SharedPreferences. The SDK starts
 * its own activities, which Robolectric only records. follow() turns each recorded intent into an
 * ActivityController kept in screens, or hands it to a live one, so center(), fragment() and
 * view() can reach the current page. SERVER is configured in setUp and again per test, and
 * host.callback() and CALLBACKS expose what the host's listener reported.
 */
package com.brirator.ui;

import static com.brirator.task.HostTestSupport.CALLBACKS;
import static com.brirator.task.ServerTestSupport.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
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
import com.brirator.sdk.LySDKManager;
import com.brirator.task.HostTestSupport;
import com.brirator.task.ServerTestSupport;
import com.brirator.task.thirdlogin.event.ThirdAccountResultEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;
import com.brirator.ui.fragment.FragAccountCenter;
import com.brirator.ui.fragment.FragBindPhone;
import com.brirator.ui.fragment.FragCancellation;
import com.brirator.ui.fragment.FragKeyLogin;
import com.brirator.ui.fragment.LyAccountCenterActivity;
import com.brirator.ui.fragment.LyMainActivity;
import com.brirator.widget.webview.setting.WebViewApiObj;
import com.nordavo.mdjl.an.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * The account center jobs as a player meets them: the example host's game activity, a phone (or
 * QQ) login and a role, the stand-in server, taps on the account center's screens, and the
 * callbacks the host's listener prints.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterUiTest {
    /**
     * this::follow is handed to HostTestSupport so that helper can run this test's screen-opening
     * step; the 15000 is passed on unchanged.
     */
    private final HostTestSupport host = new HostTestSupport(15000, this::follow);

    private GameActivity game;
    /**
     * Platform user id from the last host.onLogin(); roles, the deletion page's expected URL and
     * SERVER.expireSessions all use it.
     */
    private String uid;
    /** The SDK's running screens, by class. */
    private final Map<Class<?>, ActivityController<?>> screens = new HashMap<>();

    @Before
    public void setUp() {
        ServerTestSupport.useStandIn();
        // Defaults for every test: no activation code, no real-name step, and an account center
        // whose first flag is false (the key-login row stays GONE) with "cs_data=off"; tests
        // needing otherwise change SERVER before start().
        SERVER.setActCodeRequired(false);
        SERVER.setRealNameRequired(false);
        SERVER.setAccountCenter(false, "cs_data=off");
        // CALLBACKS is static and outlives a single test, so it is emptied here; noCallback()
        // depends on it starting empty.
        HostTestSupport.clearCallbacks();
    }

    private static void idle() {
        // Runs every task queued on the main looper; whatever the SDK posts to the UI only takes
        // effect after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screens the SDK started (singleTask: a running one takes onNewIntent); finished ones go. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void follow() {
        Intent intent;
        // Each started intent is popped once from the application's shadow, so the loop ends when
        // nothing new was started and a second call does nothing.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            try {
                // A raw Class, because the activity type is known only from the intent's component
                // name.
                Class type = Class.forName(intent.getComponent().getClassName());
                ActivityController<?> running = screens.get(type);
                // A finishing activity is not reused: a fresh controller replaces it in the map,
                // so only a still-running screen receives onNewIntent.
                if (running != null && !running.get().isFinishing()) {
                    running.newIntent(intent);
                } else {
                    screens.put(type, Robolectric.buildActivity(type, intent).setup());
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Idling after each intent lets the new screen's posted work run before the next
            // intent is handled.
            idle();
        }
        // The filter itself tears finished screens down: destroy() returns the controller, so the
        // non-null test is true for every finishing screen and only chains pause, stop and destroy
        // into the removal.
        screens.values().removeIf(c -> c.get().isFinishing() && c.pause().stop().destroy() != null);
        idle();
    }

    private void noCallback() {
        // Idles first so a callback the SDK posted has arrived, then locks the list as every
        // CALLBACKS reader here does; the list's text becomes the failure message.
        idle();
        synchronized (CALLBACKS) {
            assertTrue(CALLBACKS.toString(), CALLBACKS.isEmpty());
        }
    }

    private Activity screen(Class<?> type) {
        // Null when no controller was ever made for the class; a finished screen may still be
        // returned until follow() removes it.
        ActivityController<?> controller = screens.get(type);
        return controller == null ? null : (Activity) controller.get();
    }

    private LyAccountCenterActivity center() {
        return (LyAccountCenterActivity) screen(LyAccountCenterActivity.class);
    }

    private Object fragment() {
        // The first fragment of the center's manager is taken as the page shown; tests compare it
        // with instanceof, so returning from a sub-page reads as FragAccountCenter again, and an
        // empty fragment list would throw.
        return center() == null ? null : center().getSupportFragmentManager().getFragments().get(0);
    }

    private <T extends View> T view(Class<?> type, int id) {
        // Throws a NullPointerException if that screen was never opened, and fails the assertion
        // if the id is absent from it.
        T view = screen(type).findViewById(id);
        assertTrue("no view " + id, view != null);
        return view;
    }

    private <T extends View> T view(int id) {
        return view(LyAccountCenterActivity.class, id);
    }

    private void type(int id, String text) {
        this.<EditText>view(id).setText(text);
    }

    private boolean tap(int id) {
        // Returns performClick's answer, false when the view has no click listener; idle and
        // follow afterwards make a screen the click started available to the next step.
        boolean handled = view(id).performClick();
        idle();
        follow();
        return handled;
    }

    private String text(int id) {
        return this.<TextView>view(id).getText().toString();
    }

    /** The state shown on an account center row. */
    private String row(int id) {
        // Each row holds an item_content text for its state and an item_desc part that takes taps.
        return ((TextView) view(id).findViewById(R.id.item_content)).getText().toString();
    }

    private void tapRow(int id) {
        // Clicks the row's item_desc child, not the row view itself.
        view(id).findViewById(R.id.item_desc).performClick();
        idle();
        follow();
    }

    private String loginToast() {
        // The welcome text is searched in the game's own decor view, so the banner is attached to
        // the host's window; null means no banner is showing.
        TextView welcome = game.getWindow().getDecorView().findViewById(R.id.logintoast_welcome);
        return welcome == null ? null : welcome.getText().toString();
    }

    /** The host starts and init succeeds (the splash closes after its 2 s). */
    private void start() {
        game = host.start().get();
    }

    /** The player logs in with phone and SMS code; the game gets onLogin. */
    private void phoneLogin(String phone) {
        start();
        host.login(game, LoginType.DEFAULT);
        // The login screen is passed as a supplier so it is looked up only after follow() has
        // opened it.
        host.phoneLogin(() -> screen(LyMainActivity.class), phone, null);
        loggedIn();
    }

    /** A QQ authorization handed to the SDK's login (an account with no phone). */
    private void qqLogin(String openId) {
        start();
        // Posting the result event skips QQ's screen: the SDK is handed an authorized QQ openid
        // and token directly, as if QQ had answered.
        SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                .loginPlatform(PlatformDef.QQ).platformUid(openId).platformToken("qq-token-" + openId)
                .res(new BaseResult(AccountStatusCode.AUTHORIZED.getCode(), AccountStatusCode.AUTHORIZED.getDes()))
                .build());
        loggedIn();
    }

    private void loggedIn() {
        // The banner appearing is the condition for reading host.onLogin(), whose value becomes
        // uid.
        host.until(() -> loginToast() != null);
        uid = host.onLogin();
    }

    private RoleInfo role() {
        // Built afresh on each call with the current uid; openCenter passes one to updateRoleInfo
        // and another inside the UiViewInfo.
        return new RoleInfo.Builder().platformUId(uid).serverId("1").roleId("r1").roleName("勇者").build();
    }

    /** The game reports the role and opens the account center with its roles. */
    private void openCenter() {
        LySDKManager.getInstance().updateRoleInfo(role());
        LySDKManager.getInstance().settingView(game, new UiViewInfo.Builder()
                .uiViewAction(UiViewAction.ACCOUNT_CENTER).roleInfos(new RoleInfo[]{role()}).build());
        // follow() opens the LyAccountCenterActivity the call started; without it center() stays
        // null.
        follow();
    }

    private Dialog dialog() {
        // Idles first so a dialog posted by the previous step is shown, then requires the newest
        // dialog to be showing.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private static String dialogText(Dialog dialog, int id) {
        // Throws a NullPointerException if the dialog has no view with that id.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theCenterShowsTheAccountAndItsClosingIsReported() {
        // Two customer-service entries in the center's config; they come back as the customer1 and
        // customer2 rows.
        SERVER.setAccountCenter(false, "cs_qq=800800&cs_email=kf@example.com");
        // Real name is required here, so the phone login stops on the real-name form before the
        // game hears onLogin.
        SERVER.setRealNameRequired(true);
        start();
        host.login(game, LoginType.DEFAULT);
        host.phoneLogin(() -> screen(LyMainActivity.class), "13800138000", null);
        // Waits until LyMainActivity is open and shows the real-name submit button before filling
        // the form.
        host.until(() -> screen(LyMainActivity.class) != null && screen(LyMainActivity.class).findViewById(R.id.realname_submit) != null);
        this.<EditText>view(LyMainActivity.class, R.id.realname_name).setText("张三");
        this.<EditText>view(LyMainActivity.class, R.id.realname_idcard).setText("110101199001011234");
        view(LyMainActivity.class, R.id.realname_submit).performClick();
        loggedIn();
        // An empty roleInfos array, not a missing one.
        UiViewInfo center = new UiViewInfo.Builder().uiViewAction(UiViewAction.ACCOUNT_CENTER).roleInfos(new RoleInfo[0]).build();
        // No role yet, then a role but no roles for the center: closed at once.
        LySDKManager.getInstance().settingView(game, center);
        assertEquals("onUiViewClose ACCOUNT_CENTER", host.callback());
        // The role is now known, but this second request carries no roleInfos at all, and it too
        // is closed without a screen.
        LySDKManager.getInstance().updateRoleInfo(role());
        LySDKManager.getInstance().showUiView(game, new UiViewInfo.Builder().uiViewAction(UiViewAction.ACCOUNT_CENTER).build());
        assertEquals("onUiViewClose ACCOUNT_CENTER", host.callback());
        // follow() then confirms neither request left a center activity running.
        follow();
        assertNull(center());

        openCenter();
        assertTrue(fragment() instanceof FragAccountCenter);
        // The phone is masked to its first three and last four digits: 13800138000 reads as
        // 138****8000.
        assertEquals("138****8000", row(R.id.changeLogin));
        assertEquals("已绑定", row(R.id.bindphone));
        assertEquals("已认证", row(R.id.realname));
        // GONE because setAccountCenter's first flag is false for this test.
        assertEquals(View.GONE, view(R.id.keylogin).getVisibility());
        // Each customer-service row reads as its key, " :  " and its value.
        assertEquals("qq :  800800", text(R.id.customer1));
        assertEquals("email :  kf@example.com", text(R.id.customer2));
        // Tapping the email row copies its value; the clipboard is read back through the game's
        // ClipboardManager.
        tap(R.id.customer2);
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("kf@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The bound phone's row takes no tap.
        tapRow(R.id.bindphone);
        // Still FragAccountCenter and no callback: the tap neither navigated nor reported
        // anything.
        assertTrue(fragment() instanceof FragAccountCenter);
        noCallback();

        // The close button reports onUiViewClose and finishes the center; tap() already ran
        // follow(), so the finished screen is gone.
        tap(R.id.accountcenter_close);
        assertEquals("onUiViewClose ACCOUNT_CENTER", host.callback());
        assertNull(center());
    }

    @Test
    public void switchingAccountLogsOutAndClosesTheCenterQuietly() {
        phoneLogin("13800138001");
        openCenter();
        // Tapping the account row logs out instead of opening a page, and the center closes
        // without onUiViewClose.
        tapRow(R.id.changeLogin);
        loggedOut();
        assertNull(center());
        noCallback();
        // The saved user token reads back as an empty string after the switch.
        assertEquals("", SharedPreferencesUtils.getString("LOGIN_SP_USERTOKEN"));
    }

    /** The game hears onLogoutSuccess, and the SDK holds no user: nothing to delete. */
    private void loggedOut() {
        assertEquals("onLogoutSuccess", host.callback());
        assertNull(LySDKManager.getInstance().getUserInfo().getUserId());
        // Called only for its refusal toast; idle lets that toast post before it is read.
        LySDKManager.getInstance().destroyAccount();
        idle();
        assertEquals("请登录后再尝试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingAPhoneWithTheSmsCode() {
        qqLogin("openid-bind");
        openCenter();
        // A QQ account has no number to mask, so the account row shows a platform label.
        assertEquals("QQ用户", row(R.id.changeLogin));
        assertEquals("未绑定", row(R.id.bindphone));
        // Not real-named: the real-name row says so, in the bind row's colour for its unset state.
        assertEquals("未认证", row(R.id.realname));
        TextView realName = view(R.id.realname).findViewById(R.id.item_content);
        assertEquals(((TextView) view(R.id.bindphone).findViewById(R.id.item_content)).getCurrentTextColor(), realName.getCurrentTextColor());
        // With no phone bound the row does take the tap and opens FragBindPhone.
        tapRow(R.id.bindphone);
        assertTrue(fragment() instanceof FragBindPhone);

        // A number of 11 digits that is no phone number: the server refuses the code, and binding
        // refuses the number.
        type(R.id.phonenumber_content, "12345678901");
        // The send button has a listener even for this number; the refusal arrives later as a
        // toast from the server.
        assertTrue(tap(R.id.bindphone_sendcode));
        host.until(() -> "手机号格式错误".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.bindphone_code, "123456");
        // Submitting the same number is refused with a different toast, read right after the tap's
        // idle with no wait.
        assertTrue(tap(R.id.bindphone_submit));
        assertEquals("手机号码格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());

        String phone = "13700137000";
        type(R.id.phonenumber_content, phone);
        // The send button's label before any countdown starts.
        assertEquals("获取", text(R.id.bindphone_sendcode));
        assertTrue(tap(R.id.bindphone_sendcode));
        // Waits until the server has issued a code for this number and the button shows a
        // countdown ending in "s".
        host.until(() -> SERVER.smsCode(phone) != null && text(R.id.bindphone_sendcode).endsWith("s"));
        // Types a code certain to differ from the issued one: if the server sent 000000, 111111 is
        // typed, otherwise 000000.
        type(R.id.bindphone_code, "000000".equals(SERVER.smsCode(phone)) ? "111111" : "000000");
        assertTrue(tap(R.id.bindphone_submit));
        host.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fragment() instanceof FragBindPhone);

        // Now the code the server actually issued; success returns to the center with the row
        // updated.
        type(R.id.bindphone_code, SERVER.smsCode(phone));
        assertTrue(tap(R.id.bindphone_submit));
        host.until(() -> fragment() instanceof FragAccountCenter);
        assertEquals("已绑定", row(R.id.bindphone));
        // Binding a phone reports nothing to the game.
        noCallback();
    }

    @Test
    public void theLoginKeyIsShownCountedDownRefreshedAndCopied() {
        // A true first flag turns the key-login row on; "cs_data=off" keeps the customer-service
        // rows hidden.
        SERVER.setAccountCenter(true, "cs_data=off");
        phoneLogin("13800138002");
        openCenter();
        assertEquals(View.GONE, view(R.id.customer1).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.keylogin).getVisibility());
        tapRow(R.id.keylogin);
        assertTrue(fragment() instanceof FragKeyLogin);
        // The key id arrives after the page opens, so the code and remaining time are read only
        // once it shows.
        host.until(() -> !text(R.id.keylogin_id).isEmpty());
        String id = text(R.id.keylogin_id);
        String code = text(R.id.keylogin_code);
        assertTrue(code.matches("\\d{6}"));
        String left = text(R.id.keylogin_time);
        // The countdown starts at 600 seconds; 599 is also accepted in case one tick passed before
        // the read.
        assertTrue(left, left.matches("(599|600)秒后，登录秘钥失效"));
        // Waiting for the text to change proves the countdown is running.
        host.until(() -> !left.equals(text(R.id.keylogin_time)));

        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying the id shows a toast and puts the id on the clipboard; copying the code then
        // replaces it.
        tap(R.id.keylogin_copy_id);
        assertEquals("已成功复制秘钥ID", ShadowToast.getTextOfLatestToast());
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(R.id.keylogin_copy_code);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Tapping keylogin_refush must bring a key id different from the one read before.
        tap(R.id.keylogin_refush);
        host.until(() -> !id.equals(text(R.id.keylogin_id)));
        tap(R.id.keylogin_back);
        assertTrue(fragment() instanceof FragAccountCenter);
    }

    @Test
    public void theDeletionPageGoesBackClosesAndLogsOut() throws Exception {
        phoneLogin("13800138003");
        openCenter();
        tapRow(R.id.cancellation);
        assertTrue(fragment() instanceof FragCancellation);
        WebView web = view(R.id.cancellation_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The expected page address embeds uid, so it differs per login; the remaining query
        // values are the host app's.
        assertEquals("http://127.0.0.1:18080/account/logout?g=7&platformUId=" + uid
                + "&packageName=com.nordavo.mdjl.an&terminal=1&channelId=102", url);
        // The page is fetched from that address and must contain calls to both lyWebApi.logout()
        // and lyWebApi.back().
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the input's start, so next() returns the whole body
            // in one token.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page.contains("lyWebApi.logout()") && page.contains("lyWebApi.back()"));
        }

        // The page calls its bridge on another thread, as a WebView does.
        page(web, "back");
        host.until(() -> fragment() instanceof FragAccountCenter);
        tapRow(R.id.cancellation);
        // closeWindow from the page closes the whole center and reports onUiViewClose.
        page(view(R.id.cancellation_webview), "closeWindow");
        assertEquals("onUiViewClose ACCOUNT_CENTER", host.callback());
        assertNull(center());

        openCenter();
        tapRow(R.id.cancellation);
        // logout from the page clears the saved login and shows an exit dialog.
        page(view(R.id.cancellation_webview), "logout");
        Dialog exit = dialog();
        assertEquals("已提交注销申请，即将退出游戏", dialogText(exit, android.R.id.message));
        // Saved platform, phone and token are all already cleared while the dialog is still open.
        assertEquals("", SharedPreferencesUtils.getString("LOGIN_SP_PLATFORMID"));
        assertEquals("", SharedPreferencesUtils.getString("LOGIN_SP_PHONENUMBER"));
        assertEquals("", SharedPreferencesUtils.getString("LOGIN_SP_USERTOKEN"));
        assertEquals("立刻退出", ((AlertDialog) exit).getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        ((AlertDialog) exit).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Pressing the negative button finishes the game activity and kills the app's own process.
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private void page(WebView web, String method) throws Exception {
        // The bridge is the object registered on the WebView under the name lyWebApi.
        Object bridge = shadowOf(web).getJavascriptInterface("lyWebApi");
        // A one-element array so the thread's lambda can hand a throwable back.
        Throwable[] thrown = new Throwable[1];
        Thread js = new Thread(() -> {
            try {
                // The named method is found among the bridge's public no-argument methods;
                // setAccessible still allows the call when the bridge class itself is not public.
                java.lang.reflect.Method call = bridge.getClass().getMethod(method);
                call.setAccessible(true);
                call.invoke(bridge);
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        js.start();
        // join waits for the call to end; a throwable caught on that thread would otherwise never
        // fail the test, so it is rethrown below as an AssertionError.
        js.join();
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
        // Idle and follow let the main-thread work the bridge posted run and track any screen it
        // opened or finished.
        idle();
        follow();
    }

    @Test
    public void destroyAccountAfterTwoConfirmationsEndsInOnLogoutSuccess() {
        phoneLogin("13800138004");
        // Closing the first warning keeps the account.
        LySDKManager.getInstance().destroyAccount();
        // The first destroyAccount shows a warning dialog; closing it must dismiss it without
        // deleting.
        Dialog warning = dialog();
        assertEquals("重要警告：注销账号", dialogText(warning, com.brirator.widget.R.id.lywidget_dialog_title));
        warning.findViewById(com.brirator.widget.R.id.lywidget_dialog_close).performClick();
        idle();
        assertFalse(warning.isShowing());

        LySDKManager.getInstance().destroyAccount();
        // Submitting the warning opens a second, confirming dialog; only submitting that one
        // deletes and logs out.
        dialog().findViewById(com.brirator.widget.R.id.lywidget_dialog_submit).performClick();
        Dialog confirm = dialog();
        assertEquals("操作确认", dialogText(confirm, com.brirator.widget.R.id.lywidget_dialog_title));
        confirm.findViewById(com.brirator.widget.R.id.lywidget_dialog_submit).performClick();
        loggedOut();

        // The deleted account's saved login is gone: the next login opens the login screen, where
        // the same phone is asked whether to reactivate the account.
        host.login(game, LoginType.DEFAULT);
        host.phoneLogin(() -> screen(LyMainActivity.class), "13800138004", null);
        // The condition holds once the newest showing dialog carries the reactivation question for
        // this phone.
        host.until(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            TextView message = latest == null ? null : latest.findViewById(com.brirator.widget.R.id.lywidget_dialog_message);
            return message != null && latest.isShowing() && "该账号已申请注销，是否激活账号？".equals(message.getText().toString());
        });
    }

    @Test
    public void aRefusedDeletionShowsTheServersMessage() {
        phoneLogin("13800138005");
        // The server forgets this user's sessions, so the deletion request below is refused.
        SERVER.expireSessions(uid);
        LySDKManager.getInstance().destroyAccount();
        dialog().findViewById(com.brirator.widget.R.id.lywidget_dialog_submit).performClick();
        // Submits the warning, then the confirmation, as in the successful case.
        dialog().findViewById(com.brirator.widget.R.id.lywidget_dialog_submit).performClick();
        host.until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal reports nothing to the game and the SDK keeps the same user.
        noCallback();
        assertEquals(uid, LySDKManager.getInstance().getUserInfo().getUserId());
    }
}
