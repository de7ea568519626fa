/*
 * Maps login-check status codes to messages; fromStatusCode scans in order and returns NULL (-1)
 * for unknown codes. Here FAIL is 10400, unlike binding's 10403, and 10404 marks a type error.
 */
package com.brirator.ui.task.checklogin.status;

public enum CheckLoginStatus {
    SUCCESS(200, "验证登录成功!"),
    FAIL(10400, "验证登录失败!"),
    FAIL_TYPE(10404, "类型错误"),
    FAIL_SIGNATURE_ERROR(10401, "当前接口返回签名错误!"),
    FAIL_NORESPONE(10402, "当前接口没有返回数据，或网络链接失败!"),
    NULL(-1, "请重新开始");

    private int code;
    private String des;

    CheckLoginStatus(int code, String des) {
        this.code = code;
        this.des = des;
    }

    public static CheckLoginStatus fromStatusCode(int code) {
        for (CheckLoginStatus status : CheckLoginStatus.values()) {
            if (status.getCode() == code) {
                return status;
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
