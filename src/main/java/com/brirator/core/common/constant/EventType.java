/*
 * Names the message types passed between the game and the SDK, each constant carrying the string
 * sent as its event type. Most operations come as a _REQ constant for the outgoing request and a
 * _RES constant for the reply, while a few, such as CLAUSE_EVENT, USERCENTER_REQ or
 * ACHIEVEMENT_REQ, have one direction only. Code that builds or reads a message uses getTypeName()
 * for the text that is carried.
 */
package com.brirator.core.common.constant;

/**
 * SDK交互透传中Message的EventType定义
 */
public enum EventType {

    /**
     * The string given to each constant is its carried name. It usually equals the constant name
     * but need not, as CHECKLOGIN_REQ shows, so incoming strings should be matched against
     * getTypeName() rather than resolved with valueOf.
     */
    SPLASH_REQ("SPLASH_REQ"), SPLASH_RES("SPLASH_RES"),

    APPINSTALL_REQUEST("APPINSTALL_REQUEST"),

    INIT_REQ("INIT_REQ"), INIT_RES("INIT_RES"),

    CLAUSE_EVENT("CLAUSE_EVENT"),

    INVITE_CODE_REQ("INVITE_CODE_REQ"), INVITE_CODE_RES("INVITE_CODE_RES"),

    CHECK_PERMISSIONS_REQ("CHECK_PERMISSIONS_REQ"), CHECK_PERMISSIONS_RES("CHECK_PERMISSIONS_RES"),

    LOGIN_REQ("LOGIN_REQ"), LOGIN_RES("LOGIN_RES"),

    LOGOUT_REQ("LOGOUT_REQ"), LOGOUT_RES("LOGOUT_RES"),


    /**
     * 账号注销
     */
    CANCELLATION_ACCOUNT_REQ("CANCELLATION_ACCOUNT_REQ"), CANCELLATION_ACCOUNT_RES("CANCELLATION_ACCOUNT_RES"),
    /**
     * 账号激活请求
     */
    LOGOUTACTIVATION_REQ("LOGOUTACTIVATION_REQ"), LOGOUTACTIVATION_RES("LOGOUTACTIVATION_RES"),


    /**
     * 检查用户登录状态
     */
    CHECKLOGIN_REQ("CHECLLOGIN_REQ"), CHECKLOGIN_RES("CHECLLOGIN_RES"),

    /**
     * 协议代理
     */
    AGREEMENT_PROXY("AGREEMENT_PROXY"),

    /**
     * 关闭SDK
     */
    EXIT_REQ("EXIT_REQ"), EXIT_RES("EXIT_RES"),

    /**
     * 支付请求
     */
    PAY_REQ("PAY_REQ"), PAY_RES("PAY_RES"),

    /**
     * 分享
     */
    SHARE_REQ("SHARE_REQ"), SHARE_RES("SHARE_RES"),
    /**
     * 用户中心
     */
    USERCENTER_REQ("USERCENTER_REQ"),

    /**
     * 手机验证码
     */
    PHONE_CODE_REQ("PHONE_CODE_REQ"), PHONE_CODE_RES("PHONE_CODE_RES"),

    /**
     * 实名认证
     */
    REAL_NAME_REQ("REAL_NAME_REQ"), REAL_NAME_RES("REAL_NAME_RES"),

    BIND_PHONE_REQ("BIND_PHONE_REQ"), BIND_PHONE_RES("BIND_PHONE_RES"),

    /**
     * 用户账号升级
     */
    ACCOUNT_UPGRADE_REQ("ACCOUNT_UPGRADE_REQ"), ACCOUNT_UPGRADE_RES("ACCOUNT_UPGRADE_RES"),

    /**
     * UI界面点击事件
     */
    UI_VIEWACTION_RES("UI_VIEWACTION_RES"),
    /**
     * 防沉迷结果
     */
    ANTIADDICTION_ALLOW("ANTIADDICTION_ALLOW"),
    ANTIADDICTION_RESTART("ANTIADDICTION_RESTART"),


    /**
     * 防沉迷心跳
     */
    HEART_REQ("HEART_REQ"), HEART_RES("HEART_RES"),

    /**
     * 下载包请求
     */
    DOWNLOAD_REQ("DOWNLOAD_REQ"), DOWNLOAD_RES("DOWNLOAD_RES"),

    /**
     * 游客账号
     */
    TMPUSER_REQ("TMPUSER_REQ"), TMPUSER_RES("TMPUSER_RES"),

    /**
     * 注销账号
     */
    DESTROY_ACCOUNT_RES("DESTROY_ACCOUNT_RES"),

    /**
     * 成就
     */
    ACHIEVEMENT_REQ("ACHIEVEMENT_REQ");


    /**
     * Set once by the constructor and never changed afterwards, since the enum has no setter.
     */
    private String typeName;

    EventType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

}
