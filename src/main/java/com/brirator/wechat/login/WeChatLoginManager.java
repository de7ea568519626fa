/*
 * Handles WeChat login and logout requests and turns WeChat login results into SDK account events.
 * For a login request, thirdLoginRequest unregisters the app and then sends an OAuth authorization
 * request through the caller's IWXAPI. If the client is missing or too old, it posts an AUTHFAIL
 * result instead. For a logout request, it unregisters and at once posts a LOGOUT_SUCCESS result.
 * thirdLoginResult re-posts non-authorized WeChat login results as SdkAccountResultEvent, and
 * getInstance serves one eagerly created instance.
 */
package com.brirator.wechat.login;

import android.text.TextUtils;
import android.util.Log;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountResultEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WeChatLoginManager {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static WeChatLoginManager weChatLoginManager = new WeChatLoginManager();



    private WeChatLoginManager() {

    }


    public void thirdLoginRequest(ThirdAccountEvent thirdAccountEvent, final IWXAPI wxApi) {
        if (thirdAccountEvent.getEventType() == EventType.LOGIN_REQ) {
            Log.v("LyLog", "WeChatLoginManager weixin login begin");
            try {
                // Any throwable here is caught and printed so that the authorization request below
                // is still sent.
                wxApi.unregisterApp();// 登录之前先取消注册
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }

            wxLoginIn(wxApi);
        } else if (thirdAccountEvent.getEventType() == EventType.LOGOUT_REQ) {
            Log.v("LyLog", "WeChatLoginManager weixin logout begin");
            // Unlike the login path this call is not guarded, so if it throws, the logout result
            // below is never posted.
            wxApi.unregisterApp();// 注销时取消注册app
            SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGOUT_RES)
                    .res(new BaseResult(AccountStatusCode.LOGOUT_SUCCESS.getCode(), AccountStatusCode.LOGOUT_SUCCESS.getDes()))
                    .loginPlatform(PlatformDef.WECHAT)
                    .build());
        }
    }

    /**
     * Sends the request only when the support level reaches the fixed minimum and the app reports
     * itself installed; otherwise it posts an AUTHFAIL event. The boolean returned by sendReq is
     * only logged, so a refused send posts no event.
     */
    private void wxLoginIn(IWXAPI wxApi) {
        //微信登录
        // send oauth request
        if (wxApi.getWXAppSupportAPI() >= 620823808 && wxApi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            // The scope asks for user-info authorization, and the state is a fixed value rather
            // than one made per request.
            req.scope = "snsapi_userinfo";
            req.state = "none";
            boolean sendReq = wxApi.sendReq(req);
            Log.e("LyLog", "微信api.sendReq请求结果：" + (sendReq ? "true" : "false"));
        } else {
            sendLoginFailEvent("请安装或更新微信客户端");
        }
    }

    public void thirdLoginResult(ThirdAccountResultEvent resultEvent) {
        if (resultEvent.getPlatformDef() == PlatformDef.WECHAT
                && resultEvent.getEventType() == EventType.LOGIN_RES) {
            // AUTHORIZED results are not forwarded here. Every other WeChat LOGIN_RES is re-posted
            // with the same BaseResult, including the AUTHFAIL result from sendLoginFailEvent.
            if (resultEvent.getRes().getCode() != AccountStatusCode.AUTHORIZED.getCode()) {
                SdkEventManager.postEvent(new SdkAccountResultEvent.Builder(EventType.LOGIN_RES)
                        .res(resultEvent.getRes())
                        .build());
            }
        }
    }

    /**
     * A null or empty err falls back to AUTHFAIL's own description; otherwise err becomes the
     * message.
     */
    private void sendLoginFailEvent(String err) {
        SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                .loginPlatform(PlatformDef.WECHAT)
                .res(new BaseResult(AccountStatusCode.AUTHFAIL.getCode(), TextUtils.isEmpty(err) ? AccountStatusCode.AUTHFAIL.getDes() : err))
                .build());
    }

    public static WeChatLoginManager getInstance(){
        return weChatLoginManager;
    }

}
