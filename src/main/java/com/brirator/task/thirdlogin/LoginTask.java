/*
 * Turns a finished third-party platform login into a login request to the server and reports the
 * outcome as a LOGIN_RES account event. handleThirdPlatformLoginSuccess builds a LoginReqData from
 * the incoming event plus a stored refresh token, and postLoginData posts it as JSON. The HTTP
 * callback sorts the reply into one of four outcomes: no response or any thrown error gives
 * FAIL_NORESPONE; a success code with a failed signature check gives FAIL_SIGNATURE_ERROR; a
 * success code with a missing uid or token gives FAIL_UNDEFIND; anything else is passed on in
 * full. Each outcome goes through sendPost, so listeners get the event on the game activity's UI
 * thread.
 */
package com.brirator.task.thirdlogin;

import android.text.TextUtils;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.core.common.util.http.OkHttpUtil;
import com.brirator.task.constant.TaskConfig;
import com.brirator.task.entity.request.BasePostData;
import com.brirator.task.thirdlogin.bean.LoginReqData;
import com.brirator.task.thirdlogin.bean.LoginResData;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountResultEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;

public class LoginTask {
    /**
     * The JVM initializes the holder class only on the first getInstance call, so the single
     * instance is created lazily and once, with no explicit locking.
     */
    private static class LoginTaskHolder {
        private static LoginTask LOGINTASK = new LoginTask();
    }

    public static LoginTask getInstance() {
        return LoginTaskHolder.LOGINTASK;
    }

    /**
     * 处理第三方平台登录成功事件
     */
    public void handleThirdPlatformLoginSuccess(ThirdAccountResultEvent thirdAccountResultEvent) {
        // The refresh token is the only field not taken from the event; it is read from shared
        // preferences under ACCOUNT_REFRESHTOKEN.
        LoginReqData loginReqData = new LoginReqData.Builder()
                .accountType(thirdAccountResultEvent.getPlatformDef().getPlatformId())
                .accountName(thirdAccountResultEvent.getAccountName())
                .password(thirdAccountResultEvent.getPassword())
                .verifyCode(thirdAccountResultEvent.getPhoneCode())
                .accountToken(thirdAccountResultEvent.getAccountToken())
                .thirdUId(thirdAccountResultEvent.getPlatformUid())
                .thirdToken(thirdAccountResultEvent.getPlatformToken())
                .extArgs(thirdAccountResultEvent.getExtArgs())
                .refreshToken(
                        SharedPreferencesUtils.getString("ACCOUNT_REFRESHTOKEN")
                )
                .build();
        // The account name is passed separately so the response handler can use it as the reported
        // user account.
        postLoginData(loginReqData,
                TaskConfig.URL_THIRD_PART_LOGIN, thirdAccountResultEvent.getAccountName());
    }

    /**
     * 发送登录网络请求
     */
    private void postLoginData(BasePostData data, String path, final String accountName) {
        // The query URL is built from the path and the request's basic info, while the JSON body
        // is the whole request object serialized by Gson.
        String reqUrl = TaskConfig.buildUrl(path, data.getBasicInfo());
        String jsonData = GsonUtil.getInstance().toJson(data);

        OkHttpUtil.getInstance().postJsonData(reqUrl, jsonData, new OkHttpCallBack<LoginResData>() {

            @Override
            public void onFailure() {
                // Defaults to the TOKEN platform id and is overwritten only when the request is a
                // LoginReqData, so the failure event always names a platform.
                int accountType = PlatformDef.TOKEN.getPlatformId();
                try {
                    if (data instanceof LoginReqData) {
                        LoginReqData loginReqData = (LoginReqData) data;
                        accountType = loginReqData.getAccountType();
                    }
                } catch (Throwable e) {
                    accountType = PlatformDef.TOKEN.getPlatformId();
                }
                PlatformDef platformDef = PlatformDef.getPlatformDefById(accountType);
                BaseResult result = new BaseResult(AccountStatusCode.FAIL_NORESPONE.getCode(), AccountStatusCode.FAIL_NORESPONE.getDes());
                SdkAccountResultEvent resultEvent = new SdkAccountResultEvent.Builder(EventType.LOGIN_RES)
                        .res(result).accountPlatform(platformDef).build();
                sendPost(resultEvent);
            }

            @Override
            public void onResponse(LoginResData loginResMainData) {
                try {
                    // A null parsed body is reported the same way as a network failure.
                    if (loginResMainData == null) {
                        onFailure();
                        return;
                    }
                    //签名校验失败
                    if (AccountStatusCode.SUCCESS.getCode() ==
                            loginResMainData.getRes().getCode() && !loginResMainData.isVerified()) {
                        // The response's own result object is changed in place, replacing the
                        // success code and message with the failure ones.
                        BaseResult baseResult = loginResMainData.getRes();
                        baseResult.setCode(AccountStatusCode.FAIL_SIGNATURE_ERROR.getCode());
                        baseResult.setMsg(AccountStatusCode.FAIL_SIGNATURE_ERROR.getDes());
                        SdkAccountResultEvent resultEvent = new SdkAccountResultEvent.Builder(EventType.LOGIN_RES)
                                .res(baseResult).accountPlatform(loginResMainData.getAccountPlatform()).build();
                        sendPost(resultEvent);
                        return;
                    }
                    //判断关键参数为空
                    if (AccountStatusCode.SUCCESS.getCode() ==
                            (loginResMainData.getRes().getCode())) {
                        // TextUtils.isEmpty treats both null and "" as empty, so each of the three
                        // values must be present for a success to be forwarded.
                        if (TextUtils.isEmpty(loginResMainData.getPlatformUId())
                                || TextUtils.isEmpty(loginResMainData.getPlatformToken())
                                || TextUtils.isEmpty(loginResMainData.getAuthToken())) {
                            BaseResult baseResult = loginResMainData.getRes();
                            baseResult.setCode(AccountStatusCode.FAIL_UNDEFIND.getCode());
                            baseResult.setMsg(AccountStatusCode.FAIL_UNDEFIND.getDes());
                            SdkAccountResultEvent resultEvent = new SdkAccountResultEvent.Builder(EventType.LOGIN_RES)
                                    .res(baseResult).accountPlatform(loginResMainData.getAccountPlatform()).build();
                            sendPost(resultEvent);
                            return;
                        }
                    }
                    // The error paths above take the platform from getAccountPlatform(), while
                    // this path looks it up from the numeric accountType.
                    PlatformDef platformDef = PlatformDef.getPlatformDefById(loginResMainData.getAccountType());
                    // The user account falls back to accountMark when the request's account name
                    // is null or empty; for example, an empty name and an accountMark of "m1"
                    // report "m1".
                    SdkAccountResultEvent resultEvent = new SdkAccountResultEvent.Builder(EventType.LOGIN_RES)
                            .res(loginResMainData.getRes())
                            .accountPlatform(platformDef)
                            .platformUId(loginResMainData.getPlatformUId())
                            .platformToken(loginResMainData.getPlatformToken())
                            .accountToken(loginResMainData.getAccountToken())
                            .thirdUId(loginResMainData.getThirdUId())
                            .firstJoinDate(loginResMainData.getFirstJoinDate())
                            .loginDate(loginResMainData.getTimestamp())
                            .firstJoin(loginResMainData.isFirstJoin())
                            .isRealName(loginResMainData.isRealName())
                            .needRealName(loginResMainData.needRealName())
                            .age(loginResMainData.getAge())
                            .accountMark(loginResMainData.getAccountMark())
                            .phone(loginResMainData.getPhone())
                            .authToken(loginResMainData.getAuthToken())
                            .userAccount(TextUtils.isEmpty(accountName) ?
                                    loginResMainData.getAccountMark() : accountName)
                            .build();
                    sendPost(resultEvent);
                } catch (Throwable e) {
                    onFailure();
                }
            }
        }, 0, LoginResData.class);
    }

    /**
     * The HTTP callback may run on a different thread, so events are always posted from the game
     * activity's UI thread.
     */
    private void sendPost(final SdkAccountResultEvent accountResultEvent) {
        ContextUtil.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkEventManager.postEvent(accountResultEvent);
            }
        });
    }
}
