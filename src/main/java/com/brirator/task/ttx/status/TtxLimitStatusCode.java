/*
 * Fixed code and message pairs for the payment limit check: 200 passed, 10400 failed, 10401 when
 * the reply's signature is wrong.
 */
package com.brirator.task.ttx.status;

/**
 * 支付限额校验状态码
 */
public enum TtxLimitStatusCode {
    SUCCESS(200, "支付限额校验通过!"),
    FAIL(10400, "支付限额校验失败!"),
    FAIL_SIGNATURE_ERROR(10401, "当前接口返回签名错误!");

    private int code;
    private String des;

    TtxLimitStatusCode(int code, String des) {
        this.code = code;
        this.des = des;
    }

    public int getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }
}
