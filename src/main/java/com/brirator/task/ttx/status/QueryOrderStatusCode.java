/*
 * Fixed code and message pairs for the order status query: 200 success and 10400 failure, with no
 * signature error code.
 */
package com.brirator.task.ttx.status;

/**
 * 订单状态查询状态码
 */
public enum QueryOrderStatusCode {
    SUCCESS(200, "查询订单状态成功!"),
    FAIL(10400, "查询订单状态失败!");

    private int code;
    private String des;

    QueryOrderStatusCode(int code, String des) {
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
