/*
 * Base SDK implementation that keeps channel initialization and login retryable around the game
 * activity's lifecycle, and wraps the game's listener. The needInit and needLogin flags record
 * work still to redo. appLifecycleEvent, delivered on the main thread, clears these flags and
 * reissues initRequest or login when the game activity resumes. An init failure shows a retry
 * dialog only after that first resume, and its buttons either retry at once or leave needInit set
 * for the next resume. Outcomes reported to the proxy from getSdkListener update the flags before
 * being forwarded to sdkListener, which may be null.
 */
package com.brirator.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.brirator.core.common.constant.LoginType;
import com.brirator.core.common.constant.UiViewAction;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.NetworkUtils;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.RunnableHandler;
import com.brirator.core.entrance.BriraTorSdk;
import com.brirator.core.entrance.listener.SdkListener;
import com.brirator.task.init.event.ReqInitEvent;
import com.brirator.widget.dialog.UIAlertDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 生命周期的实现类
 * 
 */

public abstract class LySDKLifecycel implements BriraTorSdk {
    /**
     * The game's listener. Each proxy callback checks it for null before forwarding.
     */
    protected SdkListener sdkListener;
    protected volatile boolean needInit = false;             // 渠道初始化是否失败
    protected boolean gameActivityResumed;                   // 游戏界面是否已resume
    protected UIAlertDialog networkAlertDialog;              // 初始化网络错误提示框

    protected volatile boolean needLogin = false;            // 是否需要弹出登录
    /**
     * Kept so that a deferred login, whether on resume or from the retry button, uses the same
     * login type.
     */
    protected LoginType loginType = LoginType.DEFAULT;       // 登录的方式
    protected UIAlertDialog loginFailedDialog;               // 登录失败后弹出提示

    /**
     * 在主线程处理游戏界面的生命周期事件
     */

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN )
    public void appLifecycleEvent(final LifecycleEvent lifecycleEvent) {
        switch (lifecycleEvent.getLifecycleEventType()) {
        case onGameActivityResume: // 游戏界面resume 后可弹框

            // Set first, so any later init failure can show its dialog right away instead of
            // waiting for another resume.
            gameActivityResumed = true;
            // 关闭初始化网络错误提示框
            if (networkAlertDialog != null) {
                networkAlertDialog.dismiss();
                networkAlertDialog = null;
            }
            // 如果初始化失败过
            if (needInit) {
                // 再次初始化
                needInit = false;
                // The flag is cleared before the request is posted, so a failure reported for this
                // request sets needInit again rather than being lost.
                initRequest();
            }

            if (loginFailedDialog != null) {
                loginFailedDialog.dismiss();
                loginFailedDialog = null;
            }

            // Init is reposted before login, so on a resume where both are pending, the init
            // request goes out first.
            if (needLogin) {
                needLogin = false;
                login(lifecycleEvent.getActivity(), loginType);
            }

            break;
        case onGameActivityDestroy:// 上报应用关闭事件
            // Reports an app-close tracking event through LySDKManager when the game activity is
            // destroyed.
            LySDKManager.getInstance().sensorsTrackEvent("10002", "appClose", null);
            break;
        default:
            break;
        }
    }

    /**
     * 显示渠道初始化失败的弹框
     */

    private void showInitFailDialog(int code, String msg) {

        // 代表初始化失败
        needInit = true;

        // 如果游戏界面没有resume 的话 不进行下面的操作 返回
        if (!gameActivityResumed) {
            // needInit stays set, so the next onGameActivityResume reissues the init request
            // instead of showing this dialog.
            return;
        }
        // 如果没有显示
        if (loginFailedDialog == null) {
            // 如果没有关闭 先关闭弹框
            if (networkAlertDialog != null) {
                networkAlertDialog.dismiss();
                networkAlertDialog = null;
            }

            // Reached only when no login-failure dialog is showing; otherwise needInit stays set
            // for the next resume. For code -1, the message reads 初始化失败(-1),请重试.
            String errorInfo = "初始化失败(" + code + "),请重试";
            UIAlertDialog.Builder builder = new UIAlertDialog.Builder(ContextUtil.getGameActivity());
            builder.setMessage(errorInfo);
            builder.setSubmitClickListener(ResourceUtil.findStringByName(ContextUtil.getGameActivity(), "tips_init_try"),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 初始化尝试
                                needInit = false;
                                // Dropping the reference lets a later failure build a new dialog.
                                // A pending login is retried only after init has been reposted.
                                networkAlertDialog = null;

                                initRequest();

                                if (needLogin) {
                                    needLogin = false;
                                    login(ContextUtil.getCurrentActivity(), loginType);
                                }
                            }
                        }).setCancelClickListener(ResourceUtil.findStringByName(ContextUtil.getGameActivity(), "tips_init_towifi"),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 前往设置界面
                                needInit = true;
                                // Keeping needInit set means the next game-activity resume, such
                                // as after coming back from the settings screen, retries init.
                                networkAlertDialog = null;
                                NetworkUtils.toWifiSettings(ContextUtil.getCurrentActivity());
                            }
                        }).allowOutsideDismiss(false);
            // Outside taps can't close the dialog, so the user must pick one of the two buttons,
            // and each button clears networkAlertDialog.
            networkAlertDialog = builder.build();
            networkAlertDialog.show(); // 显示
        }
    }

    // Sdk 初始化请求
    private void initRequest() {
        Activity activity = ContextUtil.getGameActivity();
        // 没有当前界面时加入游戏界面
        if (ContextUtil.getCurrentActivity() == null) {
            ContextUtil.addActivity(activity, false);
        }

        // 事件总线发送一个ReqInitEvent 事件
        ReqInitEvent reqInitEvent = new ReqInitEvent.Builder().build();
        // Only posts the request; init itself is done by whatever subscribes to ReqInitEvent.
        SdkEventManager.postEvent(reqInitEvent);
    }

    protected void callSdkInMainThread(final Runnable runnable) {
        // Queues the runnable on the main thread through RunnableHandler instead of running it on
        // the caller's thread.
        RunnableHandler.runOnMainQueue(runnable);
    }

    /**
     * 捕获未知错误
     */

    protected void catchErrorMethod(final Runnable runnable) {
        try {
            // Runs on the caller's thread. Any Throwable is logged and printed but not rethrown,
            // so the caller can't tell that the call failed.
            runnable.run();
        } catch (Throwable e) {
            LyLog.e("出现异常:" + e.getMessage());
            e.printStackTrace();
        }
    }

    protected LySDKLifecycel() {
    }



    protected SdkListener getSdkListener() {
        // Returns the proxy rather than sdkListener, so the flag updates run before the game is
        // notified.
        return sdkListenerProxy;
    }

    /**
     * sdkListener 的代理
     */

    protected SdkListener sdkListenerProxy = new SdkListener() {

        @Override
        public void onInitSuccess() {
            // Clearing needInit stops the next resume from reissuing init. An exception thrown by
            // the game's callback is caught and printed.
            needInit = false;
            if (null != sdkListener) {
                try {
                    Log.v("LyLog", "LySDKLifecycle.sdkListener.onInitSuccess()");
                    sdkListener.onInitSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onInitFail(int code, String msg) {
            // Not forwarded to the game. The failure sets needInit and, once the game activity has
            // resumed, shows the retry dialog.
            showInitFailDialog(code, msg);
        }

        @Override
        public void onLogin(String uid, String token) {

            // A successful login cancels any login still waiting for the next resume or for the
            // init retry button.
            needLogin = false;

            if (null != sdkListener) {
                Log.v("LyLog", "LySDKLifecycle.sdkListener.onLogin()");
                sdkListener.onLogin(uid, token);
            }
        }

        @Override
        public void onLoginFail(int code, String msg) {
            if (null != sdkListener) {
                Log.v("LyLog", "LySDKLifecycle.sdkListener.onLoginFail()");
                sdkListener.onLoginFail(code, msg);
            }
        }

        @Override
        public void onUiViewClose(UiViewAction action) {
            if (null != sdkListener) {
                Log.v("LyLog", "LySDKLifecycle.sdkListener.onUiViewClose()");
                sdkListener.onUiViewClose(action);
            }
        }

        @Override
        public void onLogoutSuccess() {
            if (null != sdkListener) {
                Log.v("LyLog", "LySDKLifecycle.sdkListener.onLogoutSuccess()");
                sdkListener.onLogoutSuccess();
            }
        }

        @Override
        public void onLogoutFail() {
            if (null != sdkListener) {
                Log.v("LyLog", "LySDKLifecycle.sdkListener.onLogoutFail()");
                sdkListener.onLogoutFail();
            }
        }

        @Override
        public void onExit(boolean isWebExit) {
            if (null != sdkListener) {
                Log.v("LyLog", "LySDKLifecycle.sdkListener.onExit()");
                sdkListener.onExit(isWebExit);
            }
        }

        @Override
        public void onPaySuccess(String orderId) {
            if (null != sdkListener) {
                Log.v("LyLog", "LySDKLifecycle.sdkListener.onPaySuccess()");
                sdkListener.onPaySuccess(orderId);
            }
        }

        @Override
        public void onPayFail(String orderId, int code, String msg) {
            if (null != sdkListener) {
                Log.v("LyLog", "LySDKLifecycle.sdkListener.onPayFail()");
                sdkListener.onPayFail(orderId, code, msg);
            }
        }

        @Override
        public void onShareSuccess() {
            if (null != sdkListener) {
                sdkListener.onShareSuccess();
            }
        }

        @Override
        public void onShareCancel() {
            if (null != sdkListener) {
                sdkListener.onShareCancel();
            }
        }

        @Override
        public void onShareError() {
            if (null != sdkListener) {
                sdkListener.onShareError();
            }
        }
    };

}
