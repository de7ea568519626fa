/*
 * Holds fixed string constants naming the action that triggered a code request; because the
 * constructor is package-private, only this package can create more, and getType yields the raw
 * string.
 */
package com.brirator.ui.task.sentcode.type;

/**
 * @Description 发送验证码用到的类型
 */

public class SendCodeType {

    // 当前触发事件是 手机号码登录
    public static final SendCodeType PHONE_LOGIN = new SendCodeType("login");
    // 当前触发事件是 绑定手机号码
    public static final SendCodeType PHONE_BIND = new SendCodeType("bindPhone");
    // 当前触发事件是 升级账号
    public static final SendCodeType PHONE_UPGRADE = new SendCodeType("upgrade");

    private String type;

    SendCodeType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
