/*
 * Builds request URLs for the account, payment and code services. Each URL joins a base address
 * read from Android string resources, an endpoint path and a "/g/<gameId>" suffix. The three base
 * addresses are held in static fields that every build method reloads through initConfig before
 * joining. One trailing slash is cut from each base so that paths beginning with "/" do not
 * produce a double slash.
 */
package com.brirator.task.constant;

import android.content.Context;
import android.text.TextUtils;

import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.ResourceUtil;

/**
 * desc: 请求参数配置
 */
public class TaskConfig {
    private static final String URL_PARAM_PREFIX = "?language=%s&regions=%s";

    /**
     * Endpoint paths are relative, each starting with "/", and only become full URLs when passed
     * to one of the build methods below.
     */
    public static final String URL_INIT = "/sdk/Operate/init";
    public static final String URL_HEART = "/sdk/Protocol/online";

    /**
     * 账号子系统的接口
     */
    public final static String URL_PHONE_CODE = "/sdk/PhoneCode/send";
    public final static String URL_GUEST_UPGRADE = "/sdk/User/upgrade";
    public final static String URL_REALNAME_VERIFICATION = "/sdk/RealName/authentication";
    public static final String URL_THIRD_PART_LOGIN = "/sdk/UserLogin/login";
    public static final String URL_BIND_PHONE = "/sdk/BindPhone/bind";
    public static final String URL_LOGOUT_ACTIVATION = "/sdk/UserLogin/logoutCancel";
    public static final String URL_DESTROYACCOUNT = "/sdk/UserLogin/specialLogout";
    public static final String URL_INVITE_CODE = "/sdk/User/inviteCheck";
    public static final String URL_CREATE_TMPUSER = "/sdk/UserLogin/createTmpUser";

    /**
     * 交易子系统的接口
     */
    public static final String URL_TTX_QUERYSKUS = "/sdk/Goods/getGoodsList";
    public static final String URL_TTX_CREATEORDER = "/sdk/Pay/order";
    public static final String URL_USER_TTX_LIMIT = "/sdk/Pay/userPayLimit";
    public static final String URL_ORDER_VERIFY = "/sdk/Pay/orderSdkVerify";
    public static final String URL_QUERY_ORDERSTATUS = "/sdk/Pay/checkOrderDeliverByChannel";
    /**
     * 账号服务
     */
    private static String accountBaseUrl;
    /**
     * 交易服务
     */
    private static String ttxBaseUrl;
    /**
     * code服务域名
     */
    private static String codeBaseUrl;

    /**
     * Overwrites all three shared base fields from resources, so it can be called any number of
     * times; the last call wins.
     */
    public static void initConfig(Context context) {
        accountBaseUrl = ResourceUtil.findStringByName(context, "url_base_account");
        // Only one slash is removed: "B/" becomes "B", while "B//" becomes "B/".
        if (accountBaseUrl.endsWith("/")) {
            accountBaseUrl = accountBaseUrl.substring(0, accountBaseUrl.length() - 1);
        }
        ttxBaseUrl = ResourceUtil.findStringByName(context, "url_base_pay");
        if (ttxBaseUrl.endsWith("/")) {
            ttxBaseUrl = ttxBaseUrl.substring(0, ttxBaseUrl.length() - 1);
        }

        codeBaseUrl = ResourceUtil.findStringByName(context, "url_base_code");
        if (codeBaseUrl.endsWith("/")) {
            codeBaseUrl = codeBaseUrl.substring(0, codeBaseUrl.length() - 1);
        }

        // An empty base is only logged and does not stop the caller. A later build would then
        // return a path-only result such as "/sdk/UserLogin/login/g/7".
        if (TextUtils.isEmpty(accountBaseUrl)) {
            LyLog.e("请在strings里面配置url_base_account");
        }

        if (TextUtils.isEmpty(ttxBaseUrl)) {
            LyLog.e("请在strings里面配置url_base_pay");
        }
    }


    /**
     * Example: resource "B/" trims to "B", so URL_DESTROYACCOUNT with game id 7 gives
     * "B/sdk/UserLogin/specialLogout/g/7".
     */
    public static String buildUrl(String urlExtPath, BasicInfo basicInfo) {
        // Reloading here means callers need not call initConfig first, but it needs ContextUtil to
        // already hold the application context.
        initConfig(ContextUtil.getApplicationContext());
        return accountBaseUrl + urlExtPath + "/g/" + basicInfo.getGameId();
    }

    /**
     * Same join as buildUrl, but on the code-service base.
     */
    public static String buildBaseCodeUrl(String urlExtPath, BasicInfo basicInfo) {
        initConfig(ContextUtil.getApplicationContext());
        return codeBaseUrl + urlExtPath + "/g/" + basicInfo.getGameId();
    }

    /**
     * Same join as buildUrl, but on the payment base.
     */
    public static String buildTtxUrl(String urlExtPath, BasicInfo basicInfo) {
        initConfig(ContextUtil.getApplicationContext());
        return ttxBaseUrl + urlExtPath + "/g/" + basicInfo.getGameId();
    }


}
