/*
 * Holds channel feature flags for SDK buttons and functions as public booleans with fixed
 * defaults. Three helpers set the logout and setting flags together, and two getters read stored
 * preferences on every call.
 */
package com.brirator.core.entrance.bean;

import android.text.TextUtils;

import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;

/**
 * 配置开关
 */

public class ApkFunctionSwitch
{
    /**
     * 已加登录按钮
     */
    public boolean loginBtn = true;

    /**
     * 已加切换账号按钮
     */
    public boolean switchAccountBtn = true;

    /**
     * 已加退出按钮
     */
    public boolean logoutBtn = false;

    /**
     * 已加设置按钮
     */
    public boolean settingBtn = false;

    /**
     * 是否能绑定手机号
     */
    public boolean bindAccountBtn = false;

    /**
     * 注销账号开关
     */
    public boolean destroyAccount = false;

    // 专属渠道
    public boolean customerBtn = false;

    /**
     * 出版物号
     */
    private boolean publishingHouse = false;

    /**
     * 显示加群按钮
     */
    private boolean allowJoinQQGroup = false;

    /**
     * 初始化 渠道相关开关
     */

    public void hasLogoutBtn()
    {
        // hasLogoutBtn, hasSettingView and hasLogoutAndSetting each set both flags, giving logout
        // only, setting only, or both; having both off needs no call, because that is the default.
        this.logoutBtn = true;
        this.settingBtn = false;
    }

    public void hasSettingView()
    {
        this.logoutBtn = false;
        this.settingBtn = true;
    }

    public void hasLogoutAndSetting()
    {
        this.logoutBtn = true;
        this.settingBtn = true;
    }

    public boolean isPublishingHouse()
    {
        // The value is re-read on every call and written into the field, so the field holds only
        // the last value read; FALSE is passed as the default.
        publishingHouse = SharedPreferencesUtils.getBoolean("isPublishingHouse", Boolean.FALSE);
        return publishingHouse;
    }

    public boolean isAllowJoinQQGroup()
    {
        // True exactly when a non-empty string is stored under qqGroup; the read goes through the
        // current activity.
        allowJoinQQGroup = !TextUtils.isEmpty(SharedPreferencesUtils.getString(ContextUtil.getCurrentActivity(), "qqGroup"));
        return allowJoinQQGroup;
    }

    @Override
    public String toString()
    {
        // Only the four button flags appear in the text.
        return "loginBtn[" + loginBtn + "] "
                + "switchAccountBtn[" + switchAccountBtn + "] "
                + "logoutBtn[" + logoutBtn + "] "
                + "settingBtn[" + settingBtn + "]";
    }

}
