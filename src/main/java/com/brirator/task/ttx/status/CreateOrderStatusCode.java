/*
 * Fixed code and message pairs for order creation: 200 success, 10400 failure, 10401 when the
 * reply's signature is wrong.
 */
package com.brirator.task.ttx.status;

/**
 * 创建订单状态码
 */
public enum CreateOrderStatusCode {
    SUCCESS(200, "创建订单成功!"),
    FAIL(10400, "创建订单失败!"),
    FAIL_SIGNATURE_ERROR(10401, "当前接口返回签名错误!");

    private int code;
    private String des;

    CreateOrderStatusCode(int code, String des) {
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
