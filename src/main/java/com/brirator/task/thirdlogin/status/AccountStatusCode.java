/*
 * Maps numeric login and authorization result codes to fixed messages, and fromStatusCode turns a
 * raw code back into its constant.
 */
package com.brirator.task.thirdlogin.status;

/**
 * 描述: 账号状态码枚举类
 *
 */
public enum AccountStatusCode {
    SUCCESS(200, "账号登录成功!"),
    LOGOUT_SUCCESS(10201, "账号登出成功!"),
    CANCEL(10700, "用户取消登录!"),
    FAIL(10400, "登录失败!"),
    BACK(11000, "点击back按钮"),
    FAIL_SIGNATURE_ERROR(10401, "当前接口返回签名错误!"),
    FAIL_NORESPONE(10402, "当前接口没有返回数据，或网络链接失败!"),
    AUTHORIZED(10100, "授权成功!"),
    AUTHFAIL(10101, "授权失败!"),
    REAUTH(10102, "需要重新授权!"),
    FAIL_UNDEFIND(10103, "出现未知异常"),
    NULL(-1, "请重新开始");

    private int code;
    private String des;

    AccountStatusCode(int code, String des) {
        this.code = code;
        this.des = des;
    }

    /**
     * Scans values() in order. An unknown code such as 12345 falls through to NULL (-1) instead of
     * returning null, so callers need no null check.
     */
    public static AccountStatusCode fromStatusCode(int statusCode) {
        for (AccountStatusCode code : values()) {
            if (code.getCode() == statusCode) {
                return code;
            }
        }
        return NULL;
    }

    public int getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }
}
