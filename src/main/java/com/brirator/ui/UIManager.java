/*
 * Turns SDK result events into on-screen UI: the splash screen, the account center, the real-name
 * form, toasts and blocking dialogs. The singleton registers itself with SdkEventManager when it
 * is built, and creates the other feature managers by calling their getInstance. It shares one
 * login result, set through setAccount, with its handlers. The account center reads phone, token
 * and real-name state from it, and successful real-name or phone-binding results write into it, so
 * those paths expect setAccount to have run first. The init result sets allowTmpUser and passes
 * the init settings on to UILoginManager, and every subscriber runs on the main thread.
 */
package com.brirator.ui;

import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.brirator.antiaddiction.AntiAddictionManager;
import com.brirator.core.app.SplashView;
import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.UiViewAction;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.exit.ExitGameResultEvent;
import com.brirator.core.common.event.splash.SplashEvent;
import com.brirator.core.common.event.splash.SplashResultEvent;
import com.brirator.core.common.event.uiaction.UiViewEvent;
import com.brirator.core.common.event.uiaction.UiViewResultEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.download.DownloadManager;
import com.brirator.pay.PayManager;
import com.brirator.qq.QQManager;
import com.brirator.taptap.TapAchievementManager;
import com.brirator.taptap.TapLoginManager;
import com.brirator.taptap.TapShareManager;
import com.brirator.task.init.bean.InitResData;
import com.brirator.task.init.event.ReqInitResultEvent;
import com.brirator.task.init.status.InitStatusCode;
import com.brirator.task.logoutactivation.event.LogoutActivationResultEvent;
import com.brirator.task.logoutactivation.status.LogoutActivationStatus;
import com.brirator.task.realname.event.RealNameResultEvent;
import com.brirator.task.realname.status.RealNameStatus;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.ui.entrace.FragEventBridge;
import com.brirator.ui.fragment.FragBindPhone;
import com.brirator.ui.task.UITaskManager;
import com.brirator.ui.task.bindphone.event.BindPhoneResultEvent;
import com.brirator.ui.task.bindphone.status.BindPhoneStatus;
import com.brirator.ui.task.sentcode.event.SendCodeResultEvent;
import com.brirator.wechat.WeChatManager;
import com.brirator.weiboshare.WeiboShareManager;
import com.brirator.widget.dialog.UIAlertDialog;
import com.brirator.widget.loading.LoadingDialog;
import com.brirator.widget.toast.LyToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ui操作事件的监听管理
 */

public class UIManager {
    /**
     * Latest login result as given to setAccount. It supplies the account center's fields and is
     * changed in place when real-name or phone binding succeeds, so anyone holding the same object
     * sees the changes.
     */
    SdkAccountResultEvent accountResultEvent;

    private boolean isLogout = false;
    /**
     * Last action received by uiViewAction, echoed back in the result event posted when no account
     * is set.
     */
    private UiViewAction uiViewAction;
    /**
     * Stays false until a successful init reports its user-password login setting as exactly "on".
     * It is passed to the account center.
     */
    private boolean allowTmpUser = false;
    /**
     * 静态内部类实现单例
     */
    private static class UIManagerHolder {
        /**
         * Holder idiom: the JVM initializes this nested class on the first getInstance call, so
         * the manager is built lazily and only once, without explicit locking.
         */
        public static final UIManager manager = new UIManager();
    }

    /**
     * 获取单例对象
     * @return  单例对象
     */
    public static UIManager getInstance() {
        return UIManager.UIManagerHolder.manager;
    }


    /**
     * Registers for events before starting the other managers. Each getInstance call below runs
     * only to create that singleton, and its return value is not used.
     */
    public UIManager(){
        SdkEventManager.register(this);

        //初始化内部任务管理
        UITaskManager.getInstance();
        //初始化UI登录管理
        UILoginManager.getInstance();
        //初始化防沉迷信息
        AntiAddictionManager.getInstance();
        //初始化微博分享
        WeiboShareManager.getInstance();
        //初始化微信接口
        WeChatManager.getInstance();
        QQManager.getInstance();
        TapLoginManager.getInstance();
        TapShareManager.getInstance();
        TapAchievementManager.getInstance();
        PayManager.getInstance();

        DownloadManager.getInstance();
    }




    /**
     * Reports whether the current account has a phone, for example: no account gives false, a null
     * or empty phone gives false, and any non-empty phone gives true.
     */
    public boolean isBindPhone() {

        if (accountResultEvent == null) {
            return false;
        }
        if (!TextUtils.isEmpty(accountResultEvent.getPhone())) {
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashEvent(SplashEvent event) {
        // Shows the splash inside the given container, and when it finishes posts an empty
        // SplashResultEvent so listeners can go on with startup.
        SplashView.showSplashView(event.getActivity(), event.getViewGroup(), new SplashView.SplashFinishListener() {
            @Override
            public void onFinish() {
                SdkEventManager.postEvent(new SplashResultEvent.Builder().build());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initEvent(ReqInitResultEvent event){
        // Only a successful init changes state; on any other code allowTmpUser keeps its old value
        // and UILoginManager is not updated.
        if (event.getRes().getCode() == InitStatusCode.SUCCESS.getCode()) {
            InitResData initResData = (InitResData) event.getData();
            // Comparing from the literal side makes a null setting give false instead of throwing.
            allowTmpUser = "on".equals(initResData.getOpenUserPwdLogin());
            UILoginManager.getInstance().setInitResult(initResData.isEdition(), initResData.isNeedActCode(), initResData.getThirdLoginAllow(), initResData.getExtArgs());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uiViewAction(UiViewEvent event) {
        // Recorded before branching so the early reply can echo it; actions other than the three
        // checked are recorded but open nothing.
        uiViewAction = event.getAction();
        if (event.getAction() == UiViewAction.REAL_NAME) {
            //打开实名认证
            FragEventBridge.getInstance().realNameView(event.getActivity(), event.getUserId(), event.getAuthToken());
        } else if (event.getAction() == UiViewAction.ACCOUNT_CENTER || event.getAction() == UiViewAction.GUEST_UPGRADLE) {
            // A guest upgrades in the account center, by binding a phone. With no account yet,
            // the center is not opened. The caller still gets a 200 "success" reply for this action.
            if (accountResultEvent == null) {
                SdkEventManager.postEvent(new UiViewResultEvent.Builder(EventType.UI_VIEWACTION_RES)
                        .res(new BaseResult(200, "success"))
                        .uiViewAction(uiViewAction)
                        .build());
                return;
            }
            LyLog.e("center phone:" + accountResultEvent.getPhone());
            // The bound-phone flag is true only when the phone is not empty; TextUtils.isEmpty
            // treats null as empty too.
            FragEventBridge.getInstance().userCenter(event.getActivity(),
                    accountResultEvent.getPlatformUId(),
                    accountResultEvent.getAuthToken(),
                    accountResultEvent.getPlatformToken(),
                    !TextUtils.isEmpty(accountResultEvent.getPhone()),
                    accountResultEvent.isRealName(),
                    allowTmpUser,
                    event.getRoleInfo());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sdkEvent(SdkEvent event) {

        Log.v("LyLog", "NordavoManager sdkEvent() EventType>" + event.getEventType());
        // Dispatches on event type, and types not listed here are ignored. Every case first hides
        // the loading dialog and swallows any Throwable from that, so a missing dialog cannot stop
        // the result from being handled.
        switch (event.getEventType()) {
            case PHONE_CODE_RES:
                try {
                    LoadingDialog.hiddenDialog();
                } catch (Throwable ignored) {

                }
                SendCodeResultEvent sendCodeResultEvent = (SendCodeResultEvent) event;
                // Concatenating with "" keeps the toast text a String even when the message is
                // null; in that case it shows as "null".
                LyToast.showLongTimeToast(ContextUtil.getApplicationContext(), "" + sendCodeResultEvent.getRes().getMsg());
                break;

            case LOGOUT_RES:

                try {
                    LoadingDialog.hiddenDialog();
                } catch (Throwable ignored) {

                }
                // Logout clears the four stored login values by writing empty strings rather than
                // removing the keys.
                SharedPreferencesUtils.setString("LOGIN_SP_DIRECT_PLATFORM", "");
                SharedPreferencesUtils.setString("LOGIN_SP_PHONENUMBER", "");
                SharedPreferencesUtils.setString("LOGIN_SP_USERTOKEN", "");
                SharedPreferencesUtils.setString("LOGIN_SP_PLATFORMID", "");
                break;

            case LOGOUTACTIVATION_RES:

                try {
                    LoadingDialog.hiddenDialog();
                } catch (Throwable ignored) {

                }
                LogoutActivationResultEvent logoutActivationResultEvent = (LogoutActivationResultEvent) event;
                Log.v("LyLog", "NordavoManager logoutActivationResultEvent code>" + logoutActivationResultEvent.getRes().getCode());
                // Only the SUCCESS code gives a toast. Any other code shows a dialog on the
                // current activity whose only button exits the game.
                if (logoutActivationResultEvent.getRes().getCode() == LogoutActivationStatus.SUCCESS.getCode()) {
                    LyToast.showLongTimeToast(ContextUtil.getGameActivity(), logoutActivationResultEvent.getRes().getMsg());
                } else {
                    // 弹出Dialog之后退出游戏
                    new UIAlertDialog.Builder(ContextUtil.getCurrentActivity())
                            .setMessage(logoutActivationResultEvent.getRes().getMsg())
                            .setSubmitClickListener("退出游戏", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ContextUtil.exitGame();
                                }
                            })
                            .build()
                            .show();
                }
                break;

            case REAL_NAME_RES:

                try {
                    LoadingDialog.hiddenDialog();
                } catch (Throwable ignored) {

                }
                RealNameResultEvent realNameResultEvent = (RealNameResultEvent) event;
                Log.v("LyLog", "NordavoManager realname code>" + realNameResultEvent.getRes().getCode());
                // Success is a range, from the SUCCESS code up to 299 inclusive, not a single
                // value. The age, flag, code and message are then copied into the shared account
                // event.
                if (realNameResultEvent.getRes().getCode() >= RealNameStatus.SUCCESS.getCode() && realNameResultEvent.getRes().getCode() <= 299) {
                    accountResultEvent.setAge(realNameResultEvent.getAge());
                    accountResultEvent.setRealName(true);
                    accountResultEvent.getRes().setCode(realNameResultEvent.getRes().getCode());
                    accountResultEvent.getRes().setMsg(realNameResultEvent.getRes().getMsg());
                    // Runs on the game activity's UI thread and reposts the updated account event,
                    // so login handling sees the new real-name state.
                    ContextUtil.getGameActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The stored key is built from the account's platform name, so only
                            // that platform's real-name entry is removed.
                            SharedPreferencesUtils.remove("REAL_NAME_PLATFORM_" + accountResultEvent.getAccountPlatform().getPlatformName());
                            // A login already delivered (the game's own REAL_NAME view) goes through
                            // the login handling again, which closes the form.
                            accountResultEvent.loginToastFinishSuccess = false;
                            SdkEventManager.postEvent(accountResultEvent);
                        }
                    });
                } else if (realNameResultEvent.getRes().getCode() == 441 || realNameResultEvent.getRes().getCode() == 443) {
                    new UIAlertDialog.Builder(ContextUtil.getCurrentActivity())
                            .setMessage(realNameResultEvent.getRes().getMsg())
                            .setSubmitClickListener("退出游戏", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SdkEventManager.postEvent(new ExitGameResultEvent.Builder(EventType.EXIT_RES).isExit(true).build());
                                }
                            })
                            .build()
                            .show();
                } else {
                    LyToast.showLongTimeToast(ContextUtil.getGameActivity(), realNameResultEvent.getRes().getMsg());
                }
                break;

            case BIND_PHONE_RES:
                try {
                    LoadingDialog.hiddenDialog();
                } catch (Throwable ignored) {

                }
                BindPhoneResultEvent bindPhoneResultEvent = (BindPhoneResultEvent) event;
                // On success the new phone is stored, so isBindPhone and the next account center
                // show it as bound. The form is then closed through backClick, which assumes the
                // event's fragment is a FragBindPhone, and the return skips the toast.
                if(bindPhoneResultEvent.getRes().getCode() == BindPhoneStatus.SUCCESS.getCode()){
                    accountResultEvent.setPhone(bindPhoneResultEvent.getBindPhone());
                    ((FragBindPhone)bindPhoneResultEvent.getFragment()).backClick();
                    return;
                }
                LyToast.showLongTimeToast(ContextUtil.getGameActivity(), bindPhoneResultEvent.getRes().getMsg());
                break;

            case EXIT_REQ:
                try {
                    LoadingDialog.hiddenDialog();
                } catch (Throwable ignored) {

                }
                // Exit confirmation. The submit button ("再玩一会", play a little longer) only closes
                // the dialog, while the cancel button is the one that posts EXIT_RES. Touching
                // outside cannot dismiss it, so the user has to pick one.
                new UIAlertDialog.Builder(ContextUtil.getCurrentActivity())
                        .setMessage(Html.fromHtml("确定要退出游戏嘛?"))
                        .setSubmitClickListener("再玩一会", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelClickListener("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SdkEventManager.postEvent(new ExitGameResultEvent.Builder(EventType.EXIT_RES).isExit(true).build());
                            }
                        })
                        .allowOutsideDismiss(false)
                        .build()
                        .show();
                break;
        }

    }




    /**
     * Stores the caller's object itself, not a copy, so the in-place updates made by the handlers
     * reach the caller's reference too.
     */
    public void setAccount(SdkAccountResultEvent accountResultEvent){
        this.accountResultEvent = accountResultEvent;
    }




}
