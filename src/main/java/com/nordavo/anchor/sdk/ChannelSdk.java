/*
 * Each public static method takes a JSON string from Unity, builds the SDK's value objects from it
 * on the calling thread, and posts only the SDK call to the UI thread, against whatever activity
 * is current when that runs. Query methods run on the caller's thread and return strings: booleans
 * as "true" or "false", objects as JSON text. Answers come back later through LISTENER, which
 * init() registers with the SDK and which turns each SdkListener callback into a
 * Utils.callUnityFun message.
 */
package com.nordavo.anchor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.brirator.core.common.constant.LoginType;
import com.brirator.core.common.constant.UiViewAction;
import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.entity.SdkPaymentInfo;
import com.brirator.core.common.entity.UiViewInfo;
import com.brirator.core.common.share.ShareObject;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.RunnableHandler;
import com.brirator.core.common.util.permission.PermissionManager;
import com.brirator.core.entrance.bean.ApkFunctionSwitch;
import com.brirator.core.entrance.bean.UserInfo;
import com.brirator.core.entrance.bean.WebViewLocation;
import com.brirator.core.entrance.listener.SdkListener;
import com.brirator.sdk.LySDKManager;
import com.google.gson.Gson;
import com.nordavo.anchor.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The channel SDK behind ChannelSdkManager: each call goes to the SDK (LySDKManager) on the current
 * activity, its string argument read as a JSON object (an empty or unreadable one as {}); queries
 * return the SDK's answer as a string, and the SDK's callbacks reach Unity through Utils.callUnityFun.
 */
public class ChannelSdk {
    private static final String TAG = "ChannelSdk";

    /**
     * Each SdkListener callback goes to the Unity function of the same name, its arguments as a JSON
     * object ("" when it has none). Init success also tells ChannelSdkManager the SDK is ready.
     */
    private static final SdkListener LISTENER = new SdkListener() {
        @Override
        public void onInitSuccess() {
            Utils.callUnityFun("onInitSuccess", "");
            // Unity gets onInitSuccess before the manager is told the SDK is ready.
            ChannelSdkManager.getInstance().channelSdkInitFinish();
        }

        @Override
        public void onInitFail(int code, String msg) {
            Utils.callUnityFun("onInitFail", json("code", code, "msg", msg));
        }

        @Override
        public void onLogin(String uid, String token) {
            Utils.callUnityFun("onLogin", json("uid", uid, "token", token));
        }

        @Override
        public void onLoginFail(int code, String message) {
            Utils.callUnityFun("onLoginFail", json("code", code, "message", message));
        }

        @Override
        public void onPaySuccess(String outTradeNo) {
            Utils.callUnityFun("onPaySuccess", json("outTradeNo", outTradeNo));
        }

        @Override
        public void onPayFail(String outTradeNo, int code, String message) {
            Utils.callUnityFun("onPayFail", json("outTradeNo", outTradeNo, "code", code, "message", message));
        }

        @Override
        public void onShareSuccess() {
            Utils.callUnityFun("onShareSuccess", "");
        }

        @Override
        public void onShareCancel() {
            Utils.callUnityFun("onShareCancel", "");
        }

        @Override
        public void onShareError() {
            Utils.callUnityFun("onShareError", "");
        }

        @Override
        public void onLogoutSuccess() {
            Utils.callUnityFun("onLogoutSuccess", "");
        }

        @Override
        public void onLogoutFail() {
            Utils.callUnityFun("onLogoutFail", "");
        }

        @Override
        public void onExit(boolean hasExitView) {
            Utils.callUnityFun("onExit", json("hasExitView", hasExitView));
        }

        @Override
        public void onUiViewClose(UiViewAction uiViewAction) {
            // A null action puts a null value, and org.json's put() then leaves the key out, so
            // Unity receives {}.
            Utils.callUnityFun("onUiViewClose", json("uiViewAction", uiViewAction == null ? null : uiViewAction.name()));
        }
    };

    /**
     * Starts the SDK on the current activity, which becomes the game activity.
     */
    static void init() {
        // The activity is read on the UI thread when this runs, not when init() is called.
        onUi(() -> {
            Activity activity = activity();
            if (activity == null) {
                Log.e(TAG, "没有当前界面，SDK无法初始化");
                return;
            }
            // The game activity is set before init(), so it is already in place while init runs.
            LySDKManager.getInstance().setGameActivity(activity);
            LySDKManager.getInstance().init(activity, null, LISTENER);
        });
    }

    public static String getGameInfo() {
        BasicInfo info = LySDKManager.getInstance().getBasicInfo();
        // Read on the calling thread, not posted, because the answer has to be returned; numeric
        // fields stay JSON numbers.
        return json("gameId", info.getGameId(), "channelId", info.getChannelId(), "channelIdSecond", info.getChannelIdSecond(),
                "packageName", info.getPackageName(), "versionCode", info.getVersionCode(), "versionName", info.getVersionName());
    }

    /**
     * Not in the SDK: starts the game's launch activity anew and ends this process.
     */
    public static void restartApplication() {
        onUi(() -> {
            Activity activity = activity();
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (intent != null) {
                // NEW_TASK with CLEAR_TASK starts the launch activity in a fresh task and clears
                // the activities of the current one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
            // The process ends even when the package has no launch intent.
            ContextUtil.exitGame();
        });
    }

    public static String getChannelData(String data) {
        JSONObject json = parse(data);
        // A missing key or defValue reaches the SDK as an empty string.
        return LySDKManager.getInstance().getChannelConfig(json.optString("key"), json.optString("defValue"));
    }

    public static void reqSdkLogin(String data) {
        // A missing or non-numeric loginType is read as 0.
        LoginType loginType = LoginType.getLoginTypeById(parse(data).optInt("loginType"));
        onUi(() -> LySDKManager.getInstance().login(activity(), loginType));
    }

    public static void reqSdkDestroyAccount() {
        onUi(() -> LySDKManager.getInstance().destroyAccount());
    }

    public static void reqSdkSwitchAccount() {
        onUi(() -> LySDKManager.getInstance().switchAccount(activity()));
    }

    /**
     * With a role, the SDK logs it out with it; an empty argument logs out without one.
     */
    public static void reqSdkLogout(String data) {
        JSONObject json = parse(data);
        // Only an empty object means no role, and empty or unreadable data parses to one; any key
        // at all builds a role, with defaults for the rest.
        RoleInfo roleInfo = json.length() == 0 ? null : role(json);
        onUi(() -> LySDKManager.getInstance().logout(roleInfo));
    }

    public static void notifyCreateRoleSuc(String data) {
        RoleInfo roleInfo = role(parse(data));
        reportRole(() -> LySDKManager.getInstance().onCreateRole(roleInfo));
    }

    public static void notifyLoginServerSuc(String data) {
        RoleInfo roleInfo = role(parse(data));
        reportRole(() -> LySDKManager.getInstance().onLoginServer(roleInfo));
    }

    public static void notifyRoleLvlUpSuc(String data) {
        RoleInfo roleInfo = role(parse(data));
        reportRole(() -> LySDKManager.getInstance().updateRoleInfo(roleInfo));
    }

    /**
     * The SDK refuses an incomplete role by throwing; on the UI thread nothing would catch that, so
     * the refusal is logged and the game goes on.
     */
    private static void reportRole(Runnable report) {
        onUi(() -> {
            try {
                report.run();
            } catch (RuntimeException e) {
                LyLog.e(e.getMessage());
            }
        });
    }

    /**
     * A Sensors event: action is its name, extend its business id (empty: the SDK's default) and
     * jsonData its properties.
     */
    public static void notifyCommonSuc(String action, String jsonData, String extend) {
        // The SDK takes extend first, then the event name.
        LySDKManager.getInstance().sensorsTrackEvent(extend, action, map(jsonData));
    }

    /**
     * An app event for the overseas platforms (FB, Adjust, Firebase): action is its name, extend its
     * token and jsonData its parameters.
     */
    public static void foreignNotifyCommonSuc(String action, String jsonData, String extend) {
        // Here the token comes second, after the event name.
        LySDKManager.getInstance().trackEvent(action, extend, map(jsonData));
    }

    /**
     * Not in the SDK: whether the package carries a second-level channel (lyChannelIdSecond).
     */
    public static String getIsBranch() {
        // Any id above 0 gives "true"; 0 or a negative id gives "false".
        return String.valueOf(LySDKManager.getInstance().getBasicInfo().getChannelIdSecond() > 0);
    }

    public static void reqSdkPay(String data) {
        JSONObject json = parse(data);
        // Absent fields become empty strings and buyGameCurrency false; amount stays a string.
        SdkPaymentInfo paymentInfo = new SdkPaymentInfo.Builder()
                .productCode(json.optString("productCode"))
                .accurateProductCode(json.optString("accurateProductCode"))
                .productName(json.optString("productName"))
                .productTitle(json.optString("productTitle"))
                .productDesc(json.optString("productDesc"))
                .gameOrderId(json.optString("gameOrderId"))
                .gameExt(json.optString("gameExt"))
                .amount(json.optString("amount"))
                .buyGameCurrency(json.optBoolean("buyGameCurrency"))
                .deliveryAddress(json.optString("deliveryAddress"))
                .build();
        onUi(() -> LySDKManager.getInstance().pay(activity(), paymentInfo));
    }

    public static String getSdkButtonEnable() {
        ApkFunctionSwitch s = LySDKManager.getInstance().getApkFunctionSwitch();
        // Public fields and accessors go under the keys Unity reads; for example,
        // isPublishingHouse() becomes "publishingHouse".
        return json("loginBtn", s.loginBtn, "switchAccountBtn", s.switchAccountBtn, "logoutBtn", s.logoutBtn,
                "settingBtn", s.settingBtn, "bindAccountBtn", s.bindAccountBtn, "destroyAccount", s.destroyAccount,
                "customerBtn", s.customerBtn, "publishingHouse", s.isPublishingHouse(),
                "allowJoinQQGroup", s.isAllowJoinQQGroup());
    }

    public static void openSdkSettingUI(String data) {
        UiViewInfo uiViewInfo = uiViewInfo(parse(data));
        onUi(() -> LySDKManager.getInstance().settingView(activity(), uiViewInfo));
    }

    public static String hasUserCenter() {
        return String.valueOf(LySDKManager.getInstance().hasUserCenter());
    }

    public static void openSdkUserUI(String data) {
        UiViewInfo uiViewInfo = uiViewInfo(parse(data));
        onUi(() -> LySDKManager.getInstance().showUiView(activity(), uiViewInfo));
    }

    /**
     * Not in the SDK: a logged-in user is reported to Unity again (onLogin); otherwise the login opens.
     */
    public static void checkSdkAuthorize(String data) {
        onUi(() -> {
            UserInfo userInfo = LySDKManager.getInstance().getUserInfo();
            // A null or empty user id counts as logged out; the login then uses LoginType.DEFAULT,
            // whatever data holds.
            if (TextUtils.isEmpty(userInfo.getUserId())) {
                LySDKManager.getInstance().login(activity(), LoginType.DEFAULT);
            } else {
                // Calling LISTENER directly sends Unity the same onLogin message the SDK's
                // callback would.
                LISTENER.onLogin(userInfo.getUserId(), userInfo.getPlatformToken());
            }
        });
    }

    public static void share(String data) {
        JSONObject json = parse(data);
        ShareObject shareObject = new ShareObject.Builder().imgPath(json.optString("imgPath")).title(json.optString("title"))
                .des(json.optString("des")).linkUrl(json.optString("linkUrl")).build();
        onUi(() -> LySDKManager.getInstance().share(activity(), shareObject));
    }

    public static String getSdkInfo() {
        // Serializes the whole BasicInfo object by its field names, where getGameInfo() picks six
        // keys.
        return new Gson().toJson(LySDKManager.getInstance().getBasicInfo());
    }

    public static void jumpBrowserWebView(String data) {
        String url = parse(data).optString("url");
        onUi(() -> LySDKManager.getInstance().openBrowser(activity(), url));
    }

    /**
     * The SDK's own web page; Unity hears webViewDestory when it closes.
     */
    public static void openSDKUIBrowser(String data) {
        JSONObject json = parse(data);
        String url = json.optString("url");
        String errorUrl = json.optString("errorUrl");
        // The last argument runs when the SDK's page closes; "webViewDestory" is the function name
        // Unity receives, spelled as written.
        onUi(() -> LySDKManager.getInstance().openWebView(activity(), url, errorUrl,
                () -> Utils.callUnityFun("webViewDestory", "")));
    }

    public static void openWebView(String data) {
        JSONObject json = parse(data);
        // A missing x, y, width or height is read as 0.
        WebViewLocation location = new WebViewLocation.Builder().x(json.optInt("x")).y(json.optInt("y"))
                .width(json.optInt("width")).height(json.optInt("height")).build();
        String url = json.optString("url");
        String errorUrl = json.optString("errorUrl");
        onUi(() -> LySDKManager.getInstance().showWebViewWithURL(activity(), location, url, errorUrl));
    }

    public static void hideWebView(String data) {
        String url = parse(data).optString("url");
        onUi(() -> LySDKManager.getInstance().hideWebViewWithURL(url));
    }

    public static void closeWebView(String data) {
        JSONArray array = parse(data).optJSONArray("urls");
        // With no urls array the array is empty, and the SDK call still runs with nothing to
        // close.
        String[] urls = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < urls.length; i++) {
            // Non-string entries are turned into their text.
            urls[i] = array.optString(i);
        }
        onUi(() -> LySDKManager.getInstance().closeWebViewWithURL(urls));
    }

    public static String getIsShowJoinQQGroup() {
        return String.valueOf(LySDKManager.getInstance().showJoinQQGroup());
    }

    /**
     * The SDK's call (QQ's group page, or its toast) runs on the UI thread; Unity's thread waits for
     * its answer.
     */
    public static String getJoinQQGroup() {
        // The task runs the SDK call when the UI thread runs it, and keeps its result or exception
        // for get().
        FutureTask<Boolean> join = new FutureTask<>(() -> LySDKManager.getInstance().joinQQGroup());
        onUi(join);
        try {
            // get() blocks the calling thread until the UI thread has run the task.
            return String.valueOf(join.get());
        } catch (InterruptedException | ExecutionException e) {
            Log.e(TAG, "joinQQGroup: " + e);
            // When no answer comes back, the answer is "false".
            return "false";
        }
    }

    public static boolean checkPermission(String data) {
        return PermissionManager.getInstance().checkPermission(activity(), parse(data).optString("permission"));
    }

    /**
     * The named permissions (empty ones skipped) are asked one after another, as the SDK keeps one
     * request at a time; Unity hears requestPermissionResult for each.
     */
    public static void checkAndRequestPermission(String... permissions) {
        // Copying into a list of its own leaves the caller's array untouched; for example, ("", A,
        // B) queues [A, B].
        List<String> pending = new ArrayList<>();
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission)) {
                pending.add(permission);
            }
        }
        // Only the first request is posted from here; each later one is posted from the answer to
        // the one before it.
        RunnableHandler.runOnMainQueue(() -> requestNextPermission(pending));
    }

    private static void requestNextPermission(List<String> pending) {
        // An empty list ends the chain; no message marks the end of the whole batch.
        if (pending.isEmpty()) {
            return;
        }
        // Taking the head makes pending hold exactly the permissions still to ask.
        String permission = pending.remove(0);
        LySDKManager.getInstance().requestPermission(activity(), permission, granted -> {
            Utils.callUnityFun("requestPermissionResult", json("permission", permission, "granted", granted));
            // The SDK closes this request after the answer, so the next one is asked after that.
            RunnableHandler.runOnMainQueue(() -> requestNextPermission(pending));
        });
    }

    public static void reachAchievement(String data) {
        String achievement = parse(data).optString("achievement");
        onUi(() -> LySDKManager.getInstance().reachAchievement(achievement));
    }

    /**
     * Not in the SDK: it has no e-mail feature, so the configuration is only logged.
     */
    public static void preSetEmailConfig(String data) {
        Log.d(TAG, "preSetEmailConfig 本SDK没有邮件功能: " + data);
    }

    /**
     * Not in the SDK: opens the game's page in the app store, where the user rates it.
     */
    public static void requestAppScore(String data) {
        // The store page is named by the app's own package in a market: URI, which goes to the
        // SDK's browser call.
        onUi(() -> LySDKManager.getInstance().openBrowser(activity(), "market://details?id=" + activity().getPackageName()));
    }

    private static Activity activity() {
        // Read anew on each call, so a posted runnable gets the activity that is current when it
        // runs.
        return ContextUtil.getCurrentActivity();
    }

    private static void onUi(Runnable runnable) {
        RunnableHandler.runOnUiThread(runnable);
    }

    private static JSONObject parse(String data) {
        try {
            // Null or empty data becomes {}; text that isn't a JSON object, such as "[1]", is
            // logged and also gives {}.
            return new JSONObject(TextUtils.isEmpty(data) ? "{}" : data);
        } catch (JSONException e) {
            Log.e(TAG, "参数不是JSON对象: " + data);
            return new JSONObject();
        }
    }

    /**
     * Takes alternating names and values, and each name must be a String. The bound i + 1 < length
     * drops a trailing name with no value, so ("a", 1, "b") gives {"a":1}. A null value leaves its
     * key out.
     */
    private static String json(Object... namesAndValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            try {
                // A pair that put() rejects is logged and skipped, and the other pairs still go
                // in.
                json.put((String) namesAndValues[i], namesAndValues[i + 1]);
            } catch (JSONException e) {
                Log.e(TAG, "json " + e.getMessage());
            }
        }
        return json.toString();
    }

    private static Map<String, String> map(String data) {
        JSONObject json = parse(data);
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every value is stored as text; for example, {"n":5,"ok":true} maps n to "5" and ok
            // to "true", and a nested object to its JSON text.
            map.put(key, json.optString(key));
        }
        return map;
    }

    private static RoleInfo role(JSONObject json) {
        // Absent fields become "" for the strings and 0 for roleLevel and roleCTime.
        return new RoleInfo.Builder().platformUId(json.optString("platformUId")).serverId(json.optString("serverId"))
                .serverName(json.optString("serverName")).roleId(json.optString("roleId"))
                .roleName(json.optString("roleName")).roleLevel(json.optInt("roleLevel"))
                .roleCTime(json.optLong("roleCTime")).build();
    }

    private static UiViewInfo uiViewInfo(JSONObject json) {
        JSONArray roles = json.optJSONArray("roleInfos");
        // Without a roleInfos array, roleInfos is null rather than an empty array.
        RoleInfo[] roleInfos = roles == null ? null : new RoleInfo[roles.length()];
        for (int i = 0; roles != null && i < roles.length(); i++) {
            JSONObject role = roles.optJSONObject(i);
            // An entry that isn't an object becomes a role of defaults, so indexes stay aligned
            // with the input.
            roleInfos[i] = role(role == null ? new JSONObject() : role);
        }
        UiViewAction action = UiViewAction.ACCOUNT_CENTER;
        try {
            // A missing uiViewAction gives ACCOUNT_CENTER. An unknown or differently cased name,
            // such as "foo", is logged and also leaves ACCOUNT_CENTER.
            action = UiViewAction.valueOf(json.optString("uiViewAction", action.name()));
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "没有这个uiViewAction: " + json.optString("uiViewAction"));
        }
        return new UiViewInfo.Builder().roleInfos(roleInfos).uiViewAction(action).build();
    }
}
