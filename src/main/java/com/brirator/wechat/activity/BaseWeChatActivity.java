/*
 * Receives the WeChat SDK's callback intents and turns them into SDK events, finishing itself
 * after each one. onCreate and onNewIntent pass the intent to IWXAPI.handleIntent, which calls
 * back onReq or onResp. Share responses become ShareResultEvents at once. An authorization
 * response either ends as a cancel or a failure, or starts a network exchange of its code for an
 * openid and access token. MyHandler parses the reply to that exchange and posts the outcome as a
 * ThirdAccountResultEvent.
 */
package com.brirator.wechat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.constant.ShareStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.share.ShareResultEvent;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.task.thirdlogin.event.ThirdAccountResultEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;
import com.brirator.wechat.utils.LoginNetworkUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWeChatActivity extends Activity implements IWXAPIEventHandler {

    private static String TAG = "LyLog";
    private IWXAPI api;
    private MyHandler handler;
    private String appId;

    /**
     * Cached after the first non-empty lookup; a null or empty result is looked up again on the
     * next call, and the lock on this keeps concurrent first calls from interleaving.
     */
    private String getAppId() {
        synchronized (this) {
            if (appId == null || "".equals(appId)) {
                appId = ResourceUtil.findStringByName("wx_appid");
            }
            return appId;
        }
    }

    /**
     * Read on every call, not cached; it is used only to build the token-exchange URL.
     */
    private String getAppSecret() {
        return ResourceUtil.findStringByName("wx_secret");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before handleIntent, which needs it; the third argument of createWXAPI is the
        // signature-check flag, false here but true in WeChatManager.
        api = WXAPIFactory.createWXAPI(this, getAppId(), false);
        // The handler must exist before handleIntent runs, because onResp can use it during that
        // call.
        handler = new MyHandler(this);
        // An exception from a malformed intent is logged instead of crashing the activity.
        try {
            Intent intent = getIntent();
            LyLog.v("wechat activity onCreate : " + api.handleIntent(intent, this));
        } catch (Exception e) {
            LyLog.v("wechat activity onCreate error ");
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent when an existing instance is reused.
        setIntent(intent);
        LyLog.v("wechat activity onNewIntent : " + api.handleIntent(intent, this));
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not handled; the activity just closes.
        req.getType();
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // This chain only logs auth results and reports share results; the login flow for an auth
        // response runs in the getType check below, so both blocks act on the same response.
        if (baseResp instanceof SendAuth.Resp) {//认证结果
            String result;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = "BaseResp.ErrCode.ERR_OK";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "BaseResp.ErrCode.ERR_USER_CANCEL";
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "BaseResp.ErrCode.ERR_AUTH_DENIED";
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    result = "BaseResp.ErrCode.ERR_UNSUPPORT";
                    break;
                default:
                    result = "default " + baseResp.errCode;
                    break;
            }
            LyLog.e("wechat onResp result > " + result);
        }else if(baseResp instanceof SendMessageToWX.Resp){
            // ERR_AUTH_DENIED and any other code fall to the default branch, and shareFail(null)
            // then reports FAIL's description.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    shareSuccess();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    shareCancel();
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    shareFail("不支持类型");
                    break;
                default:
                    shareFail(null);
                    break;
            }
        }

        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {//认证
            // Only an accepted authorization has a code to exchange: a cancel ends as a cancel, any
            // other answer as a failure.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                handler.wechatLoginCancel();
            } else if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                // errStr may be null or empty, in which case wechatLoginFail reports AUTHFAIL's
                // description instead.
                handler.wechatLoginFail(baseResp.errStr);
            } else {
                String code = ((SendAuth.Resp) baseResp).code;
                // String.format inserts the values unencoded, in the order appid, secret, code.
                String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", getAppId(), getAppSecret(), code);
                // MyHandler treats a message with what 1 as this exchange's reply and expects the
                // response body under the key result.
                LoginNetworkUtil.sendWxAPI(handler, url, 1);
            }
        }

        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            SendMessageToWX.Resp resp = (SendMessageToWX.Resp) baseResp;
            int result = resp.errCode;
            String extraData = resp.errStr;
        }
        // Every response finishes the activity, even before the token exchange replies; MyHandler
        // posts its events through SdkEventManager without using the activity.
        finish();
    }

    /**
     * Holds the activity only weakly, so a pending network reply does not keep a finished activity
     * alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BaseWeChatActivity> wxEntryActivityWeakReference;

        public MyHandler(BaseWeChatActivity wxEntryActivity) {
            wxEntryActivityWeakReference = new WeakReference<>(wxEntryActivity);
        }

        /**
         * Any what other than 1 is reported as a login failure carrying that number; for example,
         * what 7 gives "tag code ：7".
         */
        public void handleMessage(Message msg) {
            int what = msg.what;
            Log.v(TAG, "BaseWeChatActivity tag:" + what);
            switch (what) {
                case 1: {// 获取openid和access_token
                    Bundle data = msg.getData();
                    try {
                        // A missing result string or a body that is not valid JSON ends in the
                        // catch below as a failure.
                        JSONObject json = new JSONObject(data.getString("result"));
                        // 成功结果含令牌，不写入日志
                        LyLog.e("微信result:" + (json.has("errcode") ? json.toString() : "ok"));
                        if (json.has("errcode")) {// 返回错误
                            int errcode = json.getInt("errcode");
                            Log.e(TAG, "BaseWeChatActivity error code>" + errcode);
                            String tipStr = "未知错误";
                            if (json.has("errmsg")) {
                                tipStr = json.getString("errmsg");
                            }
                            if (errcode == 40029) {// 按取消处理
                                wechatLoginCancel();
                            } else { // 其他错误
                                // Other codes fail with "code:message"; for example, {"errcode":5}
                                // with no errmsg gives "5:未知错误".
                                wechatLoginFail(errcode + ":" + tipStr);
                            }
                        } else {
                            // getString throws if any of these four keys is missing, so a reply
                            // without refresh_token or scope fails in the catch, even though only
                            // openid and access_token are passed on.
                            String openid = json.getString("openid");
                            String access_token = json.getString("access_token");
                            String refresh_token = json.getString("refresh_token");
                            String scope = json.getString("scope");
                            // An openid or token that is present but empty takes this separate
                            // failure path.
                            if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(access_token)) {
                                Log.e(TAG, "BaseWeChatActivity login fail> uid or token is null");
                                wechatLoginFail("openId or accessToken is null");
                            } else {
                                Log.v(TAG, "BaseWeChatActivity login success");
                                wechatLoginSuccess(openid, access_token);
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                        Log.v(TAG, "BaseWeChatActivity login fail> json error");
                        // A JSONException with no message is reported with 未知异常 in its place.
                        wechatLoginFail("json fail ：" + (e.getMessage() == null ? "未知异常" : e.getMessage()));
                    }
                    break;
                }
                default: {//错误
                    String error = "tag code ：" + what;
                    wechatLoginFail(error);
                    break;
                }
            }
        }

        /**
         * Only the openid and access token go out, as platformUid and platformToken, with
         * AUTHORIZED as the result.
         */
        private void wechatLoginSuccess(String openId, String accessToken) {
            LyLog.v("wechat login success");
            SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                    .platformUid(openId)
                    .platformToken(accessToken)
                    .loginPlatform(PlatformDef.WECHAT)
                    .res(new BaseResult(AccountStatusCode.AUTHORIZED.getCode(), AccountStatusCode.AUTHORIZED.getDes())).build());
        }

        private void wechatLoginCancel() {
            LyLog.v("wechat login cancel");
            SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                    .loginPlatform(PlatformDef.WECHAT)
                    .res(new BaseResult(AccountStatusCode.CANCEL.getCode(), AccountStatusCode.CANCEL.getDes())).build());
        }

        private void wechatLoginFail(String error) {
            LyLog.v("wechat login error > " + error);
            // Null or empty text falls back to AUTHFAIL's description; the code is AUTHFAIL in
            // both cases.
            String errorString = TextUtils.isEmpty(error) ? AccountStatusCode.AUTHFAIL.getDes() : error;
            SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                    .loginPlatform(PlatformDef.WECHAT)
                    .res(new BaseResult(AccountStatusCode.AUTHFAIL.getCode(), errorString)).build());
        }
    }

    /**
     * Share results carry only a result code and text, with no platform, unlike the login events
     * above.
     */
    private void shareSuccess() {
        SdkEventManager.postEvent(new ShareResultEvent.Builder()
                .res(new BaseResult(ShareStatusCode.SUCCESS.getCode(), ShareStatusCode.SUCCESS.getDes()))
                .build());
    }

    private void shareCancel() {
        SdkEventManager.postEvent(new ShareResultEvent.Builder()
                .res(new BaseResult(ShareStatusCode.CANCEL.getCode(), ShareStatusCode.CANCEL.getDes()))
                .build());
    }

    private void shareFail(String error) {
        // Same fallback as wechatLoginFail: a null or empty error gives FAIL's description.
        String msg = TextUtils.isEmpty(error) ? ShareStatusCode.FAIL.getDes() : error;
        SdkEventManager.postEvent(new ShareResultEvent.Builder()
                .res(new BaseResult(ShareStatusCode.FAIL.getCode(), msg))
                .build());
    }
}
