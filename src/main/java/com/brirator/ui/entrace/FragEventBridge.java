/*
 * Turns login-screen actions into SDK work. It checks user input, shows toasts or a loading
 * dialog, and posts request events through SdkEventManager. It also starts LyMainActivity or
 * LyAccountCenterActivity with a Bundle whose "loginType" or flag extras carry the requested
 * action. Login state is read from the LOGIN_SP_PLATFORMID and LOGIN_SP_USERTOKEN preferences, the
 * same keys UserPhoneData clears when the last login phone is removed. Click and failure analytics
 * go through DataManager.sensorsTrack with the "10002" id, and one shared instance is reached
 * through getInstance.
 */
package com.brirator.ui.entrace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.constant.UiViewAction;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.RunnableHandler;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.data.DataManager;
import com.brirator.task.realname.event.RealNameEvent;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;
import com.brirator.task.tmpuser.event.TmpUserEvent;
import com.brirator.ui.fragment.LyAccountCenterActivity;
import com.brirator.ui.fragment.LyMainActivity;
import com.brirator.ui.task.bindphone.event.BindPhoneEvent;
import com.brirator.ui.task.invitecode.event.InviteCodeEvent;
import com.brirator.ui.task.sentcode.event.SendCodeEvent;
import com.brirator.ui.task.sentcode.event.SendCodeResultEvent;
import com.brirator.ui.task.sentcode.status.SendCodeStatus;
import com.brirator.ui.task.sentcode.type.SendCodeType;
import com.brirator.widget.loading.LoadingDialog;
import com.brirator.widget.toast.LyToast;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FragEventBridge {
    /**
     * Created when the class loads and returned by getInstance.
     */
    private static FragEventBridge entrance = new FragEventBridge();

    /**
     * Picks one of three paths from saved state. A stored TapTap platform goes to quick login even
     * when the token is empty. A missing or undefined platform, or an empty token, opens the login
     * UI. Any other platform with a token posts a login request under PlatformDef.TOKEN. Both
     * quick-login paths record "quicklyLoginClick" with the stored platform id as the platformUID
     * property.
     */
    public void loginUIOrQuickly(Activity activity, boolean edition, boolean actCode){
        Log.v("LyLog", "FragEventBridge loginUIOrQuickly() begin");
        PlatformDef platformDef = PlatformDef.getPlatformDefByName(SharedPreferencesUtils.getString("LOGIN_SP_PLATFORMID"));
        String accessToken = SharedPreferencesUtils.getString("LOGIN_SP_USERTOKEN");
        String uploadPlatformId = SharedPreferencesUtils.getString("LOGIN_SP_PLATFORMID");
        Log.v("LyLog", "FragEventBridge loginUIOrQuickly() platformDef>"+platformDef.getPlatformName());
        if(PlatformDef.TAPTAP == platformDef){
            // taptap 快速登录
            Log.v("LyLog", "FragEventBridge loginUIOrQuickly() tapToken quickLogin");
            // Marks this TapTap login as a quick one; requestThirdLogin sets the flag back to
            // false when the user picks TapTap by hand.
            SharedPreferencesUtils.setBoolean("TAP_QUICKLY_LOGIN", true);
            ThirdAccountEvent event = new ThirdAccountEvent.Builder(EventType.LOGIN_REQ)
                    .activity(activity)
                    .accountPlatform(PlatformDef.TAPTAP)
                    .token(accessToken)
                    .build();
            SdkEventManager.postEvent(event);

            uploadEvent("quicklyLoginClick",uploadPlatformId,null);

        }else if(platformDef == null || platformDef == PlatformDef.UNDEFINED || TextUtils.isEmpty(accessToken)){
            // UI登录
            Log.v("LyLog", "FragEventBridge loginUIOrQuickly() uiLogin");

            // edition and actCode are passed on unchanged as the isEdition and needActCode extras.
            startLoginUi(edition, actCode);

        }else{
            // 快速登录
            Log.v("LyLog", "FragEventBridge loginUIOrQuickly() defaultToken quickLogin");
            ThirdAccountEvent event = new ThirdAccountEvent.Builder(EventType.LOGIN_REQ)
                    .activity(activity)
                    .accountPlatform(PlatformDef.TOKEN)
                    .token(accessToken)
                    .build();
            SdkEventManager.postEvent(event);

            uploadEvent("quicklyLoginClick",uploadPlatformId,null);

        }
    }

    public void realNameView(Activity activity, String platformUId, String authToken){
        Intent intent = new Intent(activity, LyMainActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("userId", platformUId);
        bundle.putString("token", authToken);
        bundle.putString("loginType", UiViewAction.REAL_NAME.getActionName());

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Maps arguments to extras under other names: tourist_token becomes "platformToken" and
     * upTouristAccount becomes "allowTmpUser".
     */
    public void userCenter(Activity activity, String platformUId, String authToken, String tourist_token, boolean bindPhone, boolean realName, boolean upTouristAccount, RoleInfo roleInfo){
        Intent intent = new Intent(activity, LyAccountCenterActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("userId", platformUId);
        bundle.putString("token", authToken);
        bundle.putString("platformToken", tourist_token);
        bundle.putBoolean("bindPhone",bindPhone);
        bundle.putBoolean("isRealName",realName);
        bundle.putBoolean("allowTmpUser",upTouristAccount);

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Acts only when the current activity is LyMainActivity, starting it again with the finish
     * action in "loginType"; otherwise it does nothing.
     */
    public void finishView(Activity activity){
        Activity act = ContextUtil.getCurrentActivity();
        if(act.getClass() == LyMainActivity.class) {
            Intent intent = new Intent(activity, LyMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("loginType", UiViewAction.FINISH.getActionName());
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Static, and uses the game activity from ContextUtil both to build the Intent and to start
     * it, so no caller activity is needed.
     */
    public static void startLoginUi(boolean edition, boolean actCode) {
        Intent intent = new Intent(ContextUtil.getGameActivity(), LyMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("loginType", UiViewAction.USER_LOGIN.getActionName());
        bundle.putBoolean("isEdition", edition);
        bundle.putBoolean("needActCode", actCode);
        intent.putExtras(bundle);
        ContextUtil.getGameActivity().startActivity(intent);
    }

    /**
     * Returns true once the request event is posted, not when a code is delivered. An empty number
     * only shows a toast. A missing type also posts a PHONE_CODE_RES event with FAIL_TYPE, so
     * result listeners see the failure.
     */
    public boolean requestSendCode(Activity activity, String phoneNumber, SendCodeType type){
        if(TextUtils.isEmpty(phoneNumber)){
            LyToast.showLongTimeToast(activity, ResourceUtil.findStringByName("toast_account_nophone"));
            return false;
        }
        if(type == null || TextUtils.isEmpty(type.getType())){
            SendCodeStatus sendCodeStatus = SendCodeStatus.FAIL_TYPE;
            SdkEventManager.postEvent(new SendCodeResultEvent.Builder(EventType.PHONE_CODE_RES)
                    .res(new BaseResult(sendCodeStatus.getCode(), sendCodeStatus.getDes()) )
                    .build()
            );
            return false;
        }
        // Any dialog already showing is hidden first, so exactly one fresh dialog belongs to this
        // request; the other request methods follow the same pattern.
        if(LoadingDialog.isShowing())LoadingDialog.hiddenDialog();
        LoadingDialog.showDialog(activity,null);

        SendCodeEvent sendCodeEvent= new SendCodeEvent.Builder(EventType.PHONE_CODE_REQ)
                .setPhone(phoneNumber)
                .setType(type.getType())
                .build();
        SdkEventManager.postEvent(sendCodeEvent);

        // Only phone-login code requests are counted in analytics.
        if(type == SendCodeType.PHONE_LOGIN){
            uploadEvent("phoneCodeSendClick",null,null);
        }

        return true;
    }

    /**
     * accountType is a platform id; pwd is sent as the phone code, and the saved token is
     * attached. An unknown or undefined id shows no dialog. Instead it posts a failed LOGIN_RES
     * event and records a loginFail event.
     */
    public void requestThirdLogin(Activity activity,int accountType, String accountName, String pwd){
        PlatformDef platformDef = PlatformDef.getPlatformDefById(accountType);
        if(platformDef != null && platformDef != PlatformDef.UNDEFINED) {
            if(LoadingDialog.isShowing())LoadingDialog.hiddenDialog();
            LoadingDialog.showDialog(activity,null);

            if(platformDef == PlatformDef.TAPTAP){
                SharedPreferencesUtils.setBoolean("TAP_QUICKLY_LOGIN", false);
            }

            String token = SharedPreferencesUtils.getString("LOGIN_SP_USERTOKEN");
            ThirdAccountEvent event = new ThirdAccountEvent.Builder(EventType.LOGIN_REQ)
                    .activity(activity)
                    .accountPlatform(platformDef)
                    .accountName(accountName)
                    .phoneCode(pwd)
                    .token(token)
                    .build();
            SdkEventManager.postEvent(event);

            if (platformDef == PlatformDef.QQ)
                uploadEvent("qqLoginClick",null,null);
            else if (platformDef == PlatformDef.WECHAT)
                uploadEvent("wxLoginClick",null,null);
            else if (platformDef == PlatformDef.TAPTAP)
                uploadEvent("tapLoginClick",null,null);
            else if (platformDef == PlatformDef.TOKIT)
                uploadEvent("tiktokLoginClick",null,null);
            else if (platformDef == PlatformDef.PHONE)
                uploadEvent("phoneLoginClick",null,null);

            // 非手机号登录时，1秒后关闭加载框
            if(platformDef != PlatformDef.PHONE) {
                // For every platform except phone, the dialog is hidden after 1000 ms on the
                // handler, and any error while hiding is ignored. Phone logins leave the dialog
                // showing.
                RunnableHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LoadingDialog.hiddenDialog();
                        } catch (Throwable e) {

                        }
                    }
                }, 1000L);
            }

        }else{
            SdkAccountResultEvent event = new SdkAccountResultEvent.Builder(EventType.LOGIN_RES).res(
                    new BaseResult(AccountStatusCode.FAIL.getCode(), AccountStatusCode.FAIL.getDes()))
                    .build();
            SdkEventManager.postEvent(event);
            // The message is Chinese for "unknown login type".
            loginFailEvent(AccountStatusCode.FAIL.getCode(), "未知登录类型");
        }
    }

    public void requestActCode(Activity activity, String inviteCode){
        if(LoadingDialog.isShowing())LoadingDialog.hiddenDialog();
        LoadingDialog.showDialog(activity,null);

        InviteCodeEvent inviteCodeEvent = new InviteCodeEvent.Builder(EventType.INVITE_CODE_REQ)
                .inviteCode(inviteCode)
                .build();
        SdkEventManager.postEvent(inviteCodeEvent);
    }

    /**
     * Checks run in the order name, id number, id format. Each failure shows its own toast and
     * returns without posting anything.
     */
    public void requestRealName(Activity activity, String realName, String idCard, String uid, String token){
        if(TextUtils.isEmpty(realName)){
            LyToast.showLongTimeToast(activity, "请输入姓名");
            return;
        }
        if(TextUtils.isEmpty(idCard)){
            LyToast.showLongTimeToast(activity, "请输入身份证号码");
            return;
        }
        // Accepts either of two forms. The first has 18 characters: six digits starting 1–9, a
        // year 1800–2099, month 01–12, day 01–31, three digits, and a final digit or X/x. The
        // second has 15 digits, a two-digit year, and no check character.
        Pattern p = Pattern.compile("(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)");
        if(!p.matcher(idCard).matches()){
            LyToast.showLongTimeToast(activity, "请输入有效身份证号码");
            return;
        }

        if(LoadingDialog.isShowing())LoadingDialog.hiddenDialog();
        LoadingDialog.showDialog(activity,null);

        // The event carries the game activity from ContextUtil; the activity passed in is used
        // only for toasts and the dialog.
        RealNameEvent realNameEvent = new RealNameEvent.Builder()
                .activity(ContextUtil.getGameActivity())
                .authToken(token)
                .platformUId(uid)
                .idCard(idCard)
                .name(realName)
                .build();
        SdkEventManager.postEvent(realNameEvent);
    }

    public void requestBindPhone(Activity activity, Fragment fragment, String phone, String code, String uid, String token){
        if(TextUtils.isEmpty(phone)){
            LyToast.showLongTimeToast(activity, "请输入手机号码");
            return;
        }
        if(TextUtils.isEmpty(code)){
            LyToast.showLongTimeToast(activity, "请输入验证码");
            return;
        }
        // Requires exactly 11 digits, starting with 1 and then a digit from 3 to 9, so
        // "13000000000" passes and "12000000000" fails.
        Pattern p = Pattern.compile("^1[3456789]\\d{9}$");
        if(!p.matcher(phone).matches()){
            LyToast.showLongTimeToast(activity, ResourceUtil.findStringByName("toast_account_phoneerror"));
            return;
        }

        if(LoadingDialog.isShowing())LoadingDialog.hiddenDialog();
        LoadingDialog.showDialog(activity,null);

        // 当前登录平台
        PlatformDef accountType = PlatformDef.getPlatformDefByName(SharedPreferencesUtils.getString("LOGIN_SP_PLATFORMID"));

        // The account type comes from the saved LOGIN_SP_PLATFORMID value as read at call time.
        BindPhoneEvent bindPhoneEvent = new BindPhoneEvent.Builder()
                .phone(phone)
                .code(code)
                .activity(activity)
                .fragment(fragment)
                .platformUId(uid)
                .authToken(token)
                .accountType(accountType)
                .build();
        SdkEventManager.postEvent(bindPhoneEvent);
    }

    /**
     * needForce sends "REFRESH" as the refresh value, otherwise an empty string.
     */
    public void requestTmpUser(Activity activity,String uid, String token, boolean needForce){
        if(LoadingDialog.isShowing())LoadingDialog.hiddenDialog();
        LoadingDialog.showDialog(activity,null);

        TmpUserEvent tmpUserEvent = new TmpUserEvent.Builder()
                .platformUId(uid)
                .authToken(token)
                .refresh(needForce?"REFRESH":"")
                .build();
        SdkEventManager.postEvent(tmpUserEvent);
    }

    /**
     * Adds only non-empty values, and passes null instead of an empty map when neither is set.
     */
    private void uploadEvent(String cmd, String uploadPlatformId, String uploadPlatformToken) {
        Map<String,String> properties = new HashMap<>();
        if(!TextUtils.isEmpty(uploadPlatformId))
            properties.put("platformUID", uploadPlatformId);
        if(!TextUtils.isEmpty(uploadPlatformToken))
            properties.put("platformToken", uploadPlatformToken);
        DataManager.getInstance().sensorsTrack("10002",
                cmd,
                properties.size() <= 0? null : properties);
    }

    /**
     * An empty or null message is recorded as the literal "NULL".
     */
    public void loginFailEvent(int code, String msg) {
        Map<String,String> properties = new HashMap<>();
        properties.put("resultCode", Integer.toString(code));
        if(TextUtils.isEmpty(msg))msg="NULL";
        properties.put("resultMsg", msg);
        DataManager.getInstance().sensorsTrack("10002",
                "loginFail",
                properties);
    }

    public static FragEventBridge getInstance(){
        return entrance;
    }
}
