/*
 * Maps the numeric result codes of the send-verification-code flow to fixed messages.
 * fromStatusCode scans the constants in declaration order and falls back to NULL (-1) when no code
 * matches.
 */
package com.brirator.ui.task.sentcode.status;

/**
 * @Description 短信发送状态枚举类
 */

public enum SendCodeStatus {

    SUCCESS(200, "发送验证码成功!"),
    FAIL(10400, "发送验证码失败!"),
    FAIL_TYPE(10402, "类型错误"),
    FAIL_SIGNATURE_ERROR(10401, "当前接口返回签名错误!"),
    FAIL_NORESPONE(10404, "当前接口没有返回数据，或网络链接失败!"),
    NULL(-1, "请重新开始");

    private int code;
    private String des;

    SendCodeStatus(int code, String des) {
        this.code = code;
        this.des = des;
    }

    public int getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }

    public static SendCodeStatus fromStatusCode(int statusCode) {
        for (SendCodeStatus status : SendCodeStatus.values()) {
            if (status.getCode() == statusCode) {
                return status;
            }
        }
        // Unknown codes yield NULL, so callers never receive a null reference.
        return NULL;
    }
}
