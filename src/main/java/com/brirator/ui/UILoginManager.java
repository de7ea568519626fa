/*
 * Holds the SDK's login setup and handles the login-related events on the event bus. setInitResult
 * must run first: it records the edition and activation-code flags, the allowed login platforms
 * and the customer-service contacts that the login screens later read. Login requests open the
 * login UI. For phone and token accounts, the result is answered locally. The top-priority result
 * handler catches each login result before any other subscriber. It then routes the user to
 * account activation, real-name entry, an error prompt or the login toast. When the toast is
 * closed, the result is saved to preferences and posted again so the other subscribers finally
 * receive it.
 */
package com.brirator.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.LoginType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.exit.ExitGameResultEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.RunnableHandler;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.task.logoutactivation.event.LogoutActivationEvent;
import com.brirator.task.realname.event.AllowAntiaddictionEvent;
import com.brirator.task.thirdlogin.event.SdkAccountEvent;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountResultEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;
import com.brirator.ui.data.UserPhoneData;
import com.brirator.ui.entrace.FragEventBridge;
import com.brirator.ui.fragment.LyLoginToast;
import com.brirator.ui.fragment.LyMainActivity;
import com.brirator.ui.task.invitecode.event.InviteCodeResultEvent;
import com.brirator.ui.task.invitecode.status.InviteCodeStatus;
import com.brirator.widget.dialog.UIAlertDialog;
import com.brirator.widget.dialog.UITip;
import com.brirator.widget.loading.LoadingDialog;
import com.brirator.widget.toast.LyToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UILoginManager
{
    /**
     * Passed unchanged to every call that opens or restarts the login UI.
     */
    private boolean isEdition;
    /**
     * Set only by setInitResult. The invite-code success path writes a preference but does not
     * change this field.
     */
    private boolean needActCode;
    /**
     * Customer-service contacts under the keys "qq" and "email". A LinkedHashMap keeps them in the
     * order they appeared in customerInfo.
     */
    public Map<String, String> customer;

    public UILoginManager()
    {
        this.customer = new LinkedHashMap<String, String>();
        SdkEventManager.register(this);
    }
    
    /**
     * Lazy holder idiom: the JVM creates the shared instance, and so registers it for events, the
     * first time getInstance touches the holder class.
     */
    public static UILoginManager getInstance() {
        return UILoginManagerHolder.manager;
    }
    
    private static class UILoginManagerHolder {
        public static final UILoginManager manager;

        static {
            manager = new UILoginManager();
        }
    }
    
    /**
     * Stays null until setInitResult runs.
     */
    private ArrayList<PlatformDef> allowLoginTypeArray;
    
    /**
     * Each call rebuilds the platform list, but entries already in customer are kept unless this
     * call contains cs_data=off.
     */
    public void setInitResult(final boolean isEdition, final boolean needActCode, final int[] types, final String customerInfo) {
        this.isEdition = isEdition;
        this.needActCode = needActCode;
        this.allowLoginTypeArray = new ArrayList<PlatformDef>();
        // A null or empty types array leaves an empty list. Ids that map to UNDEFINED are dropped,
        // and duplicate ids are added more than once.
        if (types != null && types.length > 0) {
            for (int i = 0; i < types.length; ++i) {
                final PlatformDef platformDef = PlatformDef.getPlatformDefById(types[i]);
                if (platformDef != PlatformDef.UNDEFINED) {
                    this.allowLoginTypeArray.add(platformDef);
                }
            }
        }
        // customerInfo is "key=value&key=value"; cs_data=off hides all customer service entries
        if (!TextUtils.isEmpty(customerInfo)) {
            final String[] pairs = customerInfo.split("&");
            boolean isShowCs = true;
            for (final String pair : pairs) {
                if (!TextUtils.isEmpty(pair)) {
                    final String[] keyValue = pair.split("=");
                    // Keys are compared case-insensitively and values are stored as given. For
                    // example, "CS_QQ=123&cs_email=a@b" yields {qq=123, email=a@b}. "cs_qq="
                    // splits into one element and is skipped, and so is a pair containing a second
                    // '='.
                    if (keyValue.length == 2) {
                        if (keyValue[0].toLowerCase().equals("cs_qq")) {
                            this.customer.put("qq", keyValue[1]);
                        }
                        else if (keyValue[0].toLowerCase().equals("cs_email")) {
                            this.customer.put("email", keyValue[1]);
                        }
                        else if (keyValue[0].toLowerCase().equals("cs_data")) {
                            if (keyValue[1].toLowerCase().equals("off")) {
                                isShowCs = false;
                            }
                        }
                    }
                }
            }
            // Applied after the loop, so cs_data=off clears the contacts wherever it appears in
            // the string.
            if (!isShowCs) {
                this.customer.clear();
            }
        }
    }
    
    /**
     * Runs on the main thread because it touches dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    public void inviteCodeEvent(final InviteCodeResultEvent event) {
        if (LoadingDialog.isShowing()) {
            LoadingDialog.hiddenDialog();
        }
        // On success, the login UI reopens with the current flags. Any other code shows the server
        // message in a dismissable dialog.
        if (event.getRes().getCode() == InviteCodeStatus.SUCCESS.getCode()) {
            SharedPreferencesUtils.setBoolean("needActCode", true);
            FragEventBridge.getInstance().loginUIOrQuickly(ContextUtil.getCurrentActivity(), this.isEdition, this.needActCode);
        }
        else {
            new UIAlertDialog.Builder(ContextUtil.getCurrentActivity()).setMessage(event.getRes().getMsg(), Color.BLACK).allowOutsideDismiss(true).setCancelClickListener(new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            }).build().show();
        }
    }
    
    /**
     * Handles a login request by clearing the current account and showing the login UI or quick
     * login. Logout requests are accepted and ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    public void sdkAccountEvent(final SdkAccountEvent event) {
        if (event.getEventType() == EventType.LOGIN_REQ) {
            final String loginTypeName = SharedPreferencesUtils.getString("ACCOUNT_REFRESHTOKEN");
            Log.v("LyLog", "NordavoManager2 sdkAccountEvent() loginTypeName>" + loginTypeName);
            // When the stored value matches the refresh-token login type's name, the saved login
            // details are wiped first.
            if (LoginType.REFRESH_TOKEN.getTypeName().equals(loginTypeName)) {
                saveLoginMsg(null);
            }
            UIManager.getInstance().setAccount(null);
            FragEventBridge.getInstance().loginUIOrQuickly(event.getCurrentActivity(), this.isEdition,this.needActCode);
        }
        else if (event.getEventType() == EventType.LOGOUT_REQ) {}
    }
    
    /**
     * Answers login and logout locally only for PHONE and TOKEN accounts, posting an AUTHORIZED or
     * LOGOUT_SUCCESS result. For other platforms, a login request only shows the loading dialog
     * and nothing is posted here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onThirdAccountEvent(final ThirdAccountEvent event) {
        Log.v("LyLog", "NordavoManager2 onThirdAccountEvent() EventType>" + event.getEventType());
        switch (event.getEventType()) {
            case LOGIN_REQ: {
                if (!LoadingDialog.isShowing()) {
                    LoadingDialog.showDialog(event.getActivity(), null);
                }
                if (event.getAccountPlatform() == PlatformDef.PHONE || event.getAccountPlatform() == PlatformDef.TOKEN) {
                    // The result carries over the request's platform, account name, phone code and
                    // token, for subscribers that complete the login.
                    SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES).res(new BaseResult(AccountStatusCode.AUTHORIZED.getCode(), AccountStatusCode.AUTHORIZED.getDes())).loginPlatform(event.getAccountPlatform()).accountName(event.getAccountName()).phoneCode(event.getPhoneCode()).accountToken(event.getToken()).build());
                    break;
                }
                break;
            }
            case LOGOUT_REQ: {
                if (event.getAccountPlatform() == PlatformDef.PHONE || event.getAccountPlatform() == PlatformDef.TOKEN) {
                    SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGOUT_RES).res(new BaseResult(AccountStatusCode.LOGOUT_SUCCESS.getCode(), AccountStatusCode.LOGOUT_SUCCESS.getDes())).loginPlatform(event.getAccountPlatform()).build());
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * Maximum priority and POSTING mode let this run before every other subscriber, on the posting
     * thread. In EventBus, cancelEventDelivery may only be called from a POSTING subscriber while
     * it handles the event.
     */
    @Subscribe(priority = Integer.MAX_VALUE, threadMode = ThreadMode.POSTING )
    public void sdkAccountResult(final SdkAccountResultEvent event) {
        Log.v("LyLog", "NordavoManager2 sdkAccountResult() code>" + event.getRes().getCode());
        if (event.getEventType() == EventType.LOGIN_RES) {
            if (LoadingDialog.isShowing()) {
                LoadingDialog.hiddenDialog();
            }
            // Second pass: loginSuccess sets this flag and posts the same event again. The handler
            // then returns without cancelling, so later subscribers get the result.
            if (event.loginToastFinishSuccess) {
                return;
            }
            final int code = event.getRes().getCode();
            // any 2xx code counts as a successful login
            if (code >= AccountStatusCode.SUCCESS.getCode() && event.getRes().getCode() <= 299) {
                UIManager.getInstance().setAccount(event);
                // A 202 result asks the user to activate the account before the login can
                // continue.
                if (event.getRes().getCode() == 202) {
                    this.logoutActivation(event);
                    return;
                }
                // Short-circuit: for 203, showRealName is not evaluated, so its side effects run
                // only for other 2xx codes. Either way realNameView opens the form once.
                if (event.getRes().getCode() == 203 || this.showRealName(event)) {
                    SdkEventManager.cancelEventDelivery(event);
                    FragEventBridge.getInstance().realNameView(ContextUtil.getCurrentActivity(), event.getPlatformUId(), event.getAuthToken());
                    return;
                }
                // For 200, the toast shows at once. For other 2xx codes, the server message is
                // shown first and the toast follows its confirm button. For example, 201 shows a
                // dialog, then the toast.
                FragEventBridge.getInstance().finishView(ContextUtil.getGameActivity());
                SdkEventManager.cancelEventDelivery(event);
                if (event.getRes().getCode() != 200) {
                    new UIAlertDialog.Builder(ContextUtil.getGameActivity()).setMessage(event.getRes().getMsg(), Color.BLACK).setSubmitClickListener("确认", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            showLoginToast();
                        }
                    }).build().show();
                }
                else {
                    this.showLoginToast();
                }
            }
            else {
                // Failure path: the account is cleared and delivery is cancelled, so no other
                // subscriber sees a failed login result.
                UIManager.getInstance().setAccount(null);
                SdkEventManager.cancelEventDelivery(event);
                // Codes 441 and 443 leave only one choice: the button posts an exit result with
                // isExit true.
                if (event.getRes().getCode() == 441 || event.getRes().getCode() == 443) {
                    new UITip.Builder(ContextUtil.getCurrentActivity()).setMessage(event.getRes().getMsg(), Color.BLACK).setSubmitClickListener("退出游戏", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            SdkEventManager.postEvent(new ExitGameResultEvent.Builder(EventType.EXIT_RES).isExit(true).build());
                        }
                    }).build().show();
                }
                else {
                    // Other failures show the message followed by the code in parentheses. They
                    // report a CANCEL status to the login flow and reopen the login UI unless
                    // LyMainActivity is already on top.
                    LyToast.showShortTimeToast(ContextUtil.getCurrentActivity(), event.getRes().getMsg() + "(错误码:" + event.getRes().getCode() + ")");
                    FragEventBridge.getInstance().loginFailEvent(AccountStatusCode.CANCEL.getCode(), AccountStatusCode.CANCEL.getDes());
                    // For 438, the saved login details are also wiped.
                    if (event.getRes().getCode() == 438) {
                        this.saveLoginMsg(null);
                    }
                    if (ContextUtil.getCurrentActivity().getClass() != LyMainActivity.class) {
                        FragEventBridge.getInstance().startLoginUi(this.isEdition,this.needActCode);
                    }
                }
            }
        }
    }
    
    /**
     * Reads the event stored in UIManager, not an argument. In the toast, choosing to log in again
     * restarts the login UI, while any other choice completes the login.
     */
    private void showLoginToast() {
        final SdkAccountResultEvent event = UIManager.getInstance().accountResultEvent;
        new LyLoginToast().createView(ContextUtil.getGameActivity(), event.getAccountPlatform(), event.getAccountMark(), new LyLoginToast.ClickListener() {
            @Override
            public void click(boolean startLogin) {
                if (startLogin) {
                    FragEventBridge.getInstance().startLoginUi(isEdition, needActCode);
                }else {
                    loginSuccess(event);
                }
            }
        });
    }
    
    /**
     * Completes a login once the toast is dismissed. Real-named accounts first post an
     * anti-addiction allow event with their age, id, token and platform.
     */
    private void loginSuccess(final SdkAccountResultEvent event) {
        if (event.isRealName()) {
            final AllowAntiaddictionEvent antiaddictionEvent = new AllowAntiaddictionEvent();
            antiaddictionEvent.setEventType(EventType.ANTIADDICTION_ALLOW);
            antiaddictionEvent.setAge(event.getAge());
            antiaddictionEvent.setPlatformId(event.getPlatformUId());
            antiaddictionEvent.setAuthToken(event.getAuthToken());
            antiaddictionEvent.setPlatformDef(event.getAccountPlatform());
            antiaddictionEvent.setRealName(event.isRealName());
            SdkEventManager.postEvent(antiaddictionEvent);
        }
        this.saveLoginMsg(event);
        // re-post the result so the remaining subscribers receive it
        event.loginToastFinishSuccess = true;
        SdkEventManager.postEvent(event);
    }
    
    /**
     * Side effects happen only when returning true. It hides the loading dialog, marks the
     * platform in preferences under "REAL_NAME_PLATFORM_" plus the platform name and cancels
     * delivery; the caller opens the form.
     */
    private boolean showRealName(final SdkAccountResultEvent event) {
        if (event.isNeedRealName() && !event.isRealName()) {
            if (LoadingDialog.isShowing()) {
                LoadingDialog.hiddenDialog();
            }
            SharedPreferencesUtils.setBoolean("REAL_NAME_PLATFORM_" + event.getAccountPlatform().getPlatformName(), true);
            SdkEventManager.cancelEventDelivery(event);
            return true;
        }
        return false;
    }
    
    /**
     * Cancels delivery and shows a tip with two outcomes. Confirming shows the loading dialog and
     * posts an activation request for the account's platform uid from the UI thread, while closing
     * exits the game.
     */
    private void logoutActivation(final SdkAccountResultEvent event) {
        if (LoadingDialog.isShowing()) {
            LoadingDialog.hiddenDialog();
        }
        SdkEventManager.cancelEventDelivery(event);
        new UITip.Builder(ContextUtil.getCurrentActivity()).setMessage(event.getRes().getMsg()).setSubmitClickListener("激活账号", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                RunnableHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.showDialog(ContextUtil.getCurrentActivity(), null);
                        SdkEventManager.postEvent(new LogoutActivationEvent.Builder(EventType.LOGOUTACTIVATION_REQ).platformUId(event.getPlatformUId()).build());
                    }
                });
            }
        }).setCloseClickListener(new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                ContextUtil.exitGame();
            }
        }).build().show();
    }
    
    /**
     * A null event or an UNDEFINED platform clears all four login keys to empty strings.
     */
    private void saveLoginMsg(final SdkAccountResultEvent event) {
        if (event == null || event.getAccountPlatform() == PlatformDef.UNDEFINED) {
            SharedPreferencesUtils.setString("LOGIN_SP_DIRECT_PLATFORM", "");
            SharedPreferencesUtils.setString("LOGIN_SP_PHONENUMBER", "");
            SharedPreferencesUtils.setString("LOGIN_SP_USERTOKEN", "");
            SharedPreferencesUtils.setString("LOGIN_SP_PLATFORMID", "");
            return;
        }
        // Phone logins also store the phone number and add it to UserPhoneData. Other platforms
        // write only the platform name and token, leaving LOGIN_SP_PHONENUMBER and
        // LOGIN_SP_DIRECT_PLATFORM as they were.
        if (event.getAccountPlatform() == PlatformDef.PHONE) {
            SharedPreferencesUtils.setString("LOGIN_SP_PLATFORMID", PlatformDef.PHONE.getPlatformName());
            SharedPreferencesUtils.setString("LOGIN_SP_PHONENUMBER", event.getUserAccount());
            SharedPreferencesUtils.setString("LOGIN_SP_USERTOKEN", event.getAccountToken());
            UserPhoneData.addPhone(event.getUserAccount());
        }
        else {
            SharedPreferencesUtils.setString("LOGIN_SP_PLATFORMID", event.getAccountPlatform().getPlatformName());
            SharedPreferencesUtils.setString("LOGIN_SP_USERTOKEN", event.getAccountToken());
        }
    }
    
    /**
     * Returns the live list itself, or null before setInitResult has run.
     */
    public ArrayList<PlatformDef> getAllowLoginTypeArray() {
        return this.allowLoginTypeArray;
    }
}
