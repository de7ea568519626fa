/*
 * Declares the operations a game calls on the SDK, grouped by area: forwarding of Activity
 * callbacks, login, account switch and logout, payment, role reporting, sharing, analytics
 * tracking, notch and full-screen handling, channel settings, permissions and web views. The
 * SdkListener handed to init declares callbacks for the outcomes of init, login, payment, share,
 * logout, exit and UI-view close. Several methods are marked @Deprecated and sit next to a current
 * method in the same area, such as the two init overloads and getApkChannelDef beside
 * getApkChannel.
 */
package com.brirator.core.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.brirator.core.common.constant.ApkChannelDef;
import com.brirator.core.common.constant.ApkPlatform;
import com.brirator.core.common.constant.LoginType;
import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.entity.SdkPaymentInfo;
import com.brirator.core.common.entity.UiViewInfo;
import com.brirator.core.common.share.ShareObject;
import com.brirator.core.common.util.permission.PermissionListener;
import com.brirator.core.entrance.bean.ApkFunctionSwitch;
import com.brirator.core.entrance.bean.UserInfo;
import com.brirator.core.entrance.bean.WebViewLocation;
import com.brirator.core.entrance.listener.OnCutoutChangeListener;
import com.brirator.core.entrance.listener.SdkListener;
import com.brirator.core.entrance.listener.WebViewDestoryListener;

import java.util.Map;

/**
 * sdk对外接口类
 *
 */

public interface BriraTorSdk
{
    void setGameActivity(Activity activity);

    /**
     * Takes and returns a Context in the shape of the framework's attachBaseContext hook, so a
     * caller can pass the returned value on to super.attachBaseContext.
     */
    Context attachBaseContext(Context base);

    /**
     * 设置游戏activity实体类
     */
    @Deprecated
    void setGameActivityClazz(Class<? extends Activity> activityClass);

    /**
     * The current init overload: besides the Activity and the SdkListener it takes a ViewGroup
     * parent, while the two-argument form below is deprecated.
     */
    void init(final Activity activity, final ViewGroup parent, final SdkListener sdkListener);

    @Deprecated
    void init(final Activity activity, final SdkListener sdkListener);

    void onGameReady();

    void onNewIntent(Activity activity, Intent intent);

    /**
     * The parameters match Activity.onRequestPermissionsResult and, below,
     * Activity.onActivityResult, so an Activity can forward its own arguments unchanged.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRestart(Activity activity);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void login(Activity activity, LoginType loginType);

    void switchAccount(Activity activity);

    void logout(RoleInfo roleInfo);

    void share(Activity activity, ShareObject object);

    void reachAchievement(String type);

    void pay(Activity activity, SdkPaymentInfo sdkPaymentInfo);

    void onCreateRole(RoleInfo roleInfo);

    void updateRoleInfo(RoleInfo roleInfo);

    void onLoginServer(RoleInfo roleInfo);

    void onBackPressed(Activity activity);

    /**
     * 设置页面
     */
    void settingView(Activity activity, UiViewInfo uiViewInfo);

    /**
     * Deprecated, and takes the same Activity and UiViewInfo arguments as settingView.
     */
    @Deprecated
    void showUiView(Activity activity, UiViewInfo uiViewInfo);

    ApkFunctionSwitch getApkFunctionSwitch();

    /**
     * The two overloads differ only in the extra eventValue string.
     */
    void trackEvent(String eventId, String eventName, String eventValue, Map<String, String> parameters);

    void trackEvent(String eventId, String eventName, Map<String, String> parameters);

    /**
     * The parameters have the same shape as DataManager.sensorsTrack(eventName, trackEvent,
     * trackMap).
     */
    void sensorsTrackEvent(String eventName, String trackEvent, Map<String, String> trackMap);

    void sensorsTrackRole(String eventName, Map<String, String> trackMap);

    UserInfo getUserInfo();

    void setOnCutoutChangeListener(Activity activity, OnCutoutChangeListener onCutoutChangeListener);

    void requestFullScreen(Activity activity);

    void hideNavigationBar(Activity activity);

    int getNotchHeight(Activity activity);

    String getChannelConfig(String key, String defValue);

    @Deprecated
    ApkPlatform getApkPlatform();

    @Deprecated
    ApkChannelDef getApkChannelDef();

    /**
     * Returns the same ApkChannelDef type as the deprecated getApkChannelDef above.
     */
    ApkChannelDef getApkChannel();

    @Deprecated
    boolean isPublishingHouse();

    @Deprecated
    boolean showJoinQQGroup();

    boolean joinQQGroup();

    @Deprecated
    boolean hasUserCenter();

    /**
     * 注销账号
     */
    void destroyAccount();

    BasicInfo getBasicInfo();

    void requestPermission(Activity activity, String permission, PermissionListener permissionListener);

    void openBrowser(Activity activity, String url);

    void openWebView(Activity activity, String url, String title, WebViewDestoryListener listener);

    void showWebViewWithURL(Activity activity, WebViewLocation location, String url, String title);

    /**
     * Hiding takes a single URL, while closing takes an array, so several web views can be named
     * in one call.
     */
    void hideWebViewWithURL(String url);

    void closeWebViewWithURL(String[] urls);

}
