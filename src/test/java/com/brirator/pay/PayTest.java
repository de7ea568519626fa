/*
 * Runs pay flows end to end on the example host. Each test starts the game, logs in by phone,
 * fills the real-name form with an ID card for a chosen age, sets the role, then calls
 * LySDKManager.pay. follow sorts the activities the SDK starts: login screens are opened in place,
 * and anything else, such as the PayDialogActivity cashier, is queued in started for cashier to
 * build. The cashier page is played through the MyWebViewAPI object registered as "lyWebApi", with
 * replies read from the last javascript: URL loaded. host.callback gives the game's onPaySuccess
 * and onPayFail answers as strings, and age limits come back as TtxLimitResultEvent replies with a
 * tip each.
 */
package com.brirator.pay;

import static com.brirator.task.ServerTestSupport.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brirator.core.common.constant.LoginType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.entity.SdkPaymentInfo;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.Base64Coder;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.sdk.LySDKManager;
import com.brirator.task.AccountTasksTest;
import com.brirator.task.HostTestSupport;
import com.brirator.task.ServerTestSupport;
import com.brirator.task.ttx.event.TtxLimitResultEvent;
import com.brirator.ui.R;
import com.brirator.ui.fragment.FragRealname;
import com.brirator.ui.fragment.LyMainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordavo.mdjl.an.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The pay jobs as a player meets them: the example host's game, the stand-in server, a phone
 * login with the real-name form (which gives the age), the role set, then pay and the cashier,
 * whose page is played by calls on the "lyWebApi" object it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The callback for a cancelled payment: the game ext, code 10700 and message, separated by
     * spaces as host.callback gives them.
     */
    private static final String CANCEL = "onPayFail ext-1 10700 用户取消支付!";
    /**
     * Shared by the tests; follow runs while the host waits, so screens the SDK starts get opened.
     */
    private final HostTestSupport host = new HostTestSupport(30000, this::follow);

    private GameActivity game;
    private ActivityController<LyMainActivity> screen;
    /** Activities other than the login screen that the SDK started. */
    private final List<Intent> started = new ArrayList<>();

    /**
     * Real-name is required, so loginAged always reaches FragRealname. Activation codes are off.
     * clearCallbacks drops any answer left over from an earlier test before the next one is read.
     */
    @Before
    public void setUp() {
        ServerTestSupport.useStandIn();
        SERVER.setActCodeRequired(false);
        SERVER.setRealNameRequired(true);
        HostTestSupport.clearCallbacks();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void follow() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An intent with no component, or with a component other than LyMainActivity, is kept
            // for the test, not opened as a login screen.
            if (intent.getComponent() == null || !intent.getComponent().getClassName().equals(LyMainActivity.class.getName())) {
                started.add(intent);
            } else {
                screen = HostTestSupport.open(screen, intent);
            }
            idle();
        }
        // Runs after all starts are handled, so screen is up to date for the next step.
        screen = HostTestSupport.closeFinished(screen);
    }

    private void type(int id, String text) {
        ((EditText) screen.get().findViewById(id)).setText(text);
    }

    private void tap(int id) {
        screen.get().findViewById(id).performClick();
        idle();
    }

    /** The game starts, the player logs in by phone and fills the real-name form, the game sets the role. */
    private void loginAged(String phone, int age) {
        game = host.start().get();
        host.login(game, LoginType.DEFAULT);
        host.phoneLogin(() -> screen.get(), phone, null);
        // Waits until the login screen's first fragment is the real-name form, which appears
        // because setUp requires real-name.
        host.until(() -> screen != null && screen.get().getSupportFragmentManager().getFragments().get(0) instanceof FragRealname);
        type(R.id.realname_name, "张三");
        // The ID card gives the player's age, and the pay limits tested below depend on that age.
        type(R.id.realname_idcard, AccountTasksTest.idCardAged(age));
        tap(R.id.realname_submit);
        // host.onLogin returns the logged-in uid, which becomes the role's platformUId.
        LySDKManager.getInstance().updateRoleInfo(new RoleInfo.Builder().platformUId(host.onLogin())
                .serverId("1").serverName("一区").roleId("r1").roleName("勇者").roleLevel(10).build());
    }

    private void pay(String productCode, String amount) {
        // Every payment uses gameOrderId "order-1" and gameExt "ext-1", so every callback carries
        // ext-1 and the paid flag is keyed onKryptonGold_order-1.
        LySDKManager.getInstance().pay(game, new SdkPaymentInfo.Builder().productCode(productCode).productName("60钻石")
                .productTitle("钻石").productDesc("60颗钻石").gameOrderId("order-1").gameExt("ext-1").amount(amount).build());
        idle();
        // Run after the idle, so a cashier the SDK started in that time lands in started.
        follow();
    }

    /** The cashier the SDK started, open. */
    private PayDialogActivity cashier() {
        // Waits for a queued start and removes it, so each call takes the next cashier and a
        // refused payment leaves started empty.
        host.until(() -> !started.isEmpty());
        Intent intent = started.remove(0);
        assertEquals(PayDialogActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the very intent the SDK started, so it gets the payment the SDK put into it.
        PayDialogActivity cashier = Robolectric.buildActivity(PayDialogActivity.class, intent).setup().get();
        idle();
        return cashier;
    }

    private static WebView web(PayDialogActivity cashier) {
        return cashier.findViewById(R.id.ly_paydialog_webview);
    }

    private static PayDialogActivity.MyWebViewAPI page(PayDialogActivity cashier) {
        // The shadow WebView keeps the object added as a javascript interface, so the test calls
        // its methods just as the page script would.
        return (PayDialogActivity.MyWebViewAPI) shadowOf(web(cashier)).getJavascriptInterface("lyWebApi");
    }

    /** The page's function the SDK called last, then its arguments. */
    private static List<String> jsCall(PayDialogActivity cashier) {
        // Each bridge reply is loaded as a URL of the form javascript:fn('arg', ...).
        String url = shadowOf(web(cashier)).getLastLoadedUrl();
        // For example, javascript:getUserInfoResult('{..}','60钻石') gives ["getUserInfoResult",
        // "{..}", "60钻石"].
        Matcher call = Pattern.compile("javascript:(\\w+)\\((.*)\\)").matcher(url);
        assertTrue(url, call.matches());
        List<String> parts = new ArrayList<>();
        parts.add(call.group(1));
        // Quoted arguments may hold escapes: the pattern reads a backslash and the next character
        // as one unit, and the replace then drops the backslash, so 'it\'s' becomes it's.
        Matcher arg = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'").matcher(call.group(2));
        while (arg.find()) {
            parts.add(arg.group(1).replaceAll("\\\\(.)", "$1"));
        }
        return parts;
    }

    private static String tipText() {
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        return ((TextView) tip.findViewById(com.brirator.widget.R.id.lywidget_dialog_message)).getText().toString();
    }

    /**
     * Closing a tip from the limit check cancels the payment, whichever button closes it.
     */
    private void closeTip(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
        assertEquals(CANCEL, host.callback());
    }

    /**
     * Posts the body and returns the whole reply: with the "\A" delimiter the scanner gives the
     * entire input as one token, and an empty reply makes next() throw.
     */
    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes("UTF-8"));
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void anAdultPaysInTheCashierAndItsPageTalksThroughTheBridge() throws Exception {
        loginAged("13800138001", 30);
        pay("gold_6", "6.00");
        PayDialogActivity cashier = cashier();
        // The cashier opens payment_url with url_base_pay as its Referer.
        assertEquals(ResourceUtil.findStringByName("payment_url"), shadowOf(web(cashier)).getLastLoadedUrl());
        assertEquals(ResourceUtil.findStringByName("url_base_pay"), shadowOf(web(cashier)).getLastAdditionalHttpHeaders().get("Referer"));

        // Cleared so the check below sees only logs written from getUserInfo on.
        ShadowLog.clear();
        page(cashier).getUserInfo();
        List<String> call = jsCall(cashier);
        assertEquals("getUserInfoResult", call.get(0));
        // The second argument is the product name; the first is the user info JSON.
        assertEquals("60钻石", call.get(2));
        JsonObject info = JsonParser.parseString(call.get(1)).getAsJsonObject();
        // The auth token goes to the page, not to the log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // No log message may contain the token that was just handed to the page.
            assertFalse(item.msg, item.msg.contains(info.get("authToken").getAsString()));
        }
        assertEquals("钻石", info.get("productTitle").getAsString());
        assertEquals("60颗钻石", info.get("productDesc").getAsString());
        assertEquals("ext-1", info.get("gameExt").getAsString());
        assertEquals("r1", info.get("roleId").getAsString());
        assertEquals(10, info.get("roleLv").getAsInt());

        // The page has its order data signed, sends it to the pay host and has the reply decoded.
        page(cashier).signData(call.get(1), 0);
        call = jsCall(cashier);
        assertEquals("signDataResult", call.get(0));
        assertTrue(GsonUtil.getInstance().isSigned(JsonParser.parseString(Base64Coder.decodeAndUnCompress(call.get(1), true)).getAsJsonObject()));
        // The test sends the signed order to the pay host's order endpoint, as the page would.
        String reply = post(ResourceUtil.findStringByName("url_base_pay") + "/sdk/Pay/order", call.get(1));
        page(cashier).decodeAndUnCompress(reply, true);
        call = jsCall(cashier);
        assertEquals("decodeAndUnCompressSuccess", call.get(0));
        JsonObject order = JsonParser.parseString(call.get(1)).getAsJsonObject();
        assertEquals(200, order.getAsJsonObject("res").get("code").getAsInt());
        assertEquals("6.00", order.get("amount").getAsString());
        // Input that is not encoded gets a decodeAndUnCompressFail reply instead of an error.
        page(cashier).decodeAndUnCompress("不是编码", true);
        assertEquals("decodeAndUnCompressFail", jsCall(cashier).get(0));

        // No WeChat on this device: the page's check offers to install it.
        page(cashier).checkWxSupport();
        idle();
        assertEquals("未在您手机上找到【微信】，请先安装手机【微信】，然后重新尝试支付!", tipText());
        ShadowDialog.getLatestDialog().findViewById(com.brirator.widget.R.id.lywidget_dialog_submit).performClick();
        assertEquals("market://details?id=com.tencent.mm", shadowOf(cashier).getNextStartedActivity().getDataString());

        // Unset before paySuccess, so the true value at the end comes from this payment.
        assertFalse(SharedPreferencesUtils.getBoolean("onKryptonGold_order-1", false));
        // The page's success gives onPaySuccess with the game ext and sets the order's paid flag.
        page(cashier).paySuccess();
        assertEquals("onPaySuccess ext-1", host.callback());
        // Closing the page after its success cancels nothing.
        cashier.onBackPressed();
        idle();
        // Read under the CALLBACKS lock. It must be empty: going back after a success adds no
        // onPayFail.
        synchronized (HostTestSupport.CALLBACKS) {
            assertTrue(HostTestSupport.CALLBACKS.isEmpty());
        }
        assertTrue(SharedPreferencesUtils.getBoolean("onKryptonGold_order-1", false));
    }

    @Test
    public void errorCancelBackCloseAndWrongInputEndInOnPayFail() {
        loginAged("13800138002", 30);
        pay("gold_6", "6.00");
        // A page error gives 10400 and a page cancel gives 10700, each with its own cashier.
        page(cashier()).payError();
        assertEquals("onPayFail ext-1 10400 支付失败!", host.callback());
        pay("gold_6", "6.00");
        page(cashier()).payCancel();
        assertEquals(CANCEL, host.callback());
        pay("gold_6", "6.00");
        PayDialogActivity cashier = cashier();
        // Going back and the close button each cancel the payment and finish the cashier.
        cashier.onBackPressed();
        assertEquals(CANCEL, host.callback());
        assertTrue(cashier.isFinishing());
        pay("gold_6", "6.00");
        cashier = cashier();
        cashier.findViewById(R.id.wv_close).performClick();
        assertEquals(CANCEL, host.callback());
        assertTrue(cashier.isFinishing());

        // An empty product code and a null role are each refused with 10405 before any cashier
        // starts.
        pay("", "6.00");
        assertEquals("onPayFail ext-1 10405 支付参数错误!", host.callback());
        LySDKManager.getInstance().updateRoleInfo(null);
        pay("gold_6", "6.00");
        assertEquals("onPayFail ext-1 10405 支付参数错误!", host.callback());
        // Empty, because each earlier cashier() call removed its own start and the refused
        // payments started none.
        assertTrue(started.isEmpty());
    }

    @Test
    public void cashierLinksGoToWeChatAlipayTheWebOrTheirApp() {
        loginAged("13800138003", 30);
        pay("gold_6", "6.00");
        PayDialogActivity cashier = cashier();
        WebView web = web(cashier);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

        // A weixin: link is handed to the system as an activity start and is not loaded in the
        // page.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1"));
        Intent wechat = shadowOf(cashier).getNextStartedActivity();
        assertEquals("weixin://wap/pay?prepayid=wx1", wechat.getDataString());

        String next = "http://127.0.0.1:18080/pay/cashier/next";
        // An http link is loaded in the page with url_base_pay as its Referer; a file link is
        // loaded too.
        assertTrue(client.shouldOverrideUrlLoading(web, next));
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        assertEquals(ResourceUtil.findStringByName("url_base_pay"), shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        client.shouldOverrideUrlLoading(web, "file:///android_asset/pay.html");
        assertEquals("file:///android_asset/pay.html", shadowOf(web).getLastLoadedUrl());

        // No Alipay app here, only a browser: its web page opens, and a tip offers the app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.Browser");
        shadowOf(cashier.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        shadowOf(cashier.getPackageManager()).addIntentFilterForActivity(browser, https);
        // No activity here takes tbopen:, and the link is loaded in the page itself.
        client.shouldOverrideUrlLoading(web, "tbopen://item?id=1");
        assertEquals("tbopen://item?id=1", shadowOf(web).getLastLoadedUrl());
        // The alipay: link is opened as https with the rest kept, which the browser takes, and a
        // tip about installing the app is shown.
        client.shouldOverrideUrlLoading(web, "alipay://platformapi/startApp?appId=20000067");
        assertEquals("https://platformapi/startApp?appId=20000067", shadowOf(cashier).getNextStartedActivity().getDataString());
        assertEquals("未检测到支付宝客户端，请安装后重试。", tipText());

        // Alipay's SDK takes its H5 cashier to its app; with neither here it answers (in some 8 s) with no page: cancelled.
        client.shouldOverrideUrlLoading(web, "https://mclient.alipay.com/cashier/mobilepay.htm?alipay_exterface_invoke_assigned_eid=1");
        assertEquals(CANCEL, host.callback());
        assertTrue(cashier.isFinishing());
    }

    /**
     * Posts a limit reply directly, without the server, and idles so its tip is shown.
     */
    private static void limitAnswer(int code, String msg) {
        SdkEventManager.postEvent(new TtxLimitResultEvent.Builder().res(new BaseResult(code, msg)).build());
        idle();
    }

    @Test
    public void aTwelveYearOldsPaymentIsCheckedFirstAndEachRefusalHasItsTip() {
        loginAged("13800138004", 12);
        pay("gold_6", "6.00");
        // At 12, a payment of 6.00 passes the check with 200 and the cashier opens.
        assertEquals(200, ServerTestSupport.await(TtxLimitResultEvent.class).getRes().getCode());
        cashier();

        pay("gold_98", "98.00");
        // At 12, 98.00 is refused with 447 and the tip for a 50 yuan limit per payment.
        assertEquals(447, ServerTestSupport.await(TtxLimitResultEvent.class).getRes().getCode());
        assertEquals("根据国家相关规定，您单次充值金额不能超过50元。", tipText());
        closeTip(com.brirator.widget.R.id.lywidget_dialog_close);
        // The stand-in never reaches the monthly total; the other answers as the pay host gives them.
        limitAnswer(446, "");
        assertEquals("根据国家相关规定，您每月累计充值金额不能超过200元，本次充值已超出限额。", tipText());
        closeTip(com.brirator.widget.R.id.lywidget_dialog_submit);
        // Code 449 gives the under-8 tip.
        limitAnswer(449, "");
        assertEquals("根据国家相关规定，游戏不为未满8周岁的用户提供付费服务。", tipText());
        closeTip(com.brirator.widget.R.id.lywidget_dialog_close);
        // Any other code shows the server's own message as the tip.
        limitAnswer(500, "服务器繁忙");
        assertEquals("服务器繁忙", tipText());
        closeTip(com.brirator.widget.R.id.lywidget_dialog_close);
        // None of the refused payments started a cashier.
        assertTrue(started.isEmpty());
    }

    @Test
    public void aSeventeenYearOldHasTheHigherLimits() {
        loginAged("13800138005", 17);
        // At 17, 98.00 passes, while 198.00 is refused with the 100 yuan tip, and 446 gives the
        // 400 yuan monthly tip.
        pay("gold_98", "98.00");
        assertEquals(200, ServerTestSupport.await(TtxLimitResultEvent.class).getRes().getCode());
        cashier();
        pay("gold_98", "198.00");
        assertEquals(447, ServerTestSupport.await(TtxLimitResultEvent.class).getRes().getCode());
        assertEquals("根据国家相关规定，您单次充值金额不能超过100元。", tipText());
        closeTip(com.brirator.widget.R.id.lywidget_dialog_close);
        limitAnswer(446, "");
        assertEquals("根据国家相关规定，您每月累计充值金额不能超过400元，本次充值已超出限额。", tipText());
        closeTip(com.brirator.widget.R.id.lywidget_dialog_close);
    }

    @Test
    public void anEightYearOldMayNotPay() {
        loginAged("13800138006", 8);
        pay("gold_6", "6.00");
        // At 8 the under-8 tip shows right after pay, with no limit reply awaited, and no cashier
        // starts.
        assertEquals("根据国家相关规定，游戏不为未满8周岁的用户提供付费服务。", tipText());
        closeTip(com.brirator.widget.R.id.lywidget_dialog_close);
        assertTrue(started.isEmpty());
    }
}
