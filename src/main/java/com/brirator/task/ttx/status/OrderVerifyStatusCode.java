/*
 * Fixed code and message pairs for order verification: 200 success, 10400 failure, 10401 when the
 * reply's signature is wrong.
 */
package com.brirator.task.ttx.status;

/**
 * 订单校验状态码
 */
public enum OrderVerifyStatusCode {
    SUCCESS(200, "订单校验成功!"),
    FAIL(10400, "订单校验失败!"),
    FAIL_SIGNATURE_ERROR(10401, "当前接口返回签名错误!");

    private int code;
    private String des;

    OrderVerifyStatusCode(int code, String des) {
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
