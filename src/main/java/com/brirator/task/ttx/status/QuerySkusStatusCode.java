/*
 * Fixed code and message pairs for the goods list: 200 success, 10400 failure, 10401 when the
 * reply's signature is wrong.
 */
package com.brirator.task.ttx.status;

/**
 * 商品列表状态码
 */
public enum QuerySkusStatusCode {
    SUCCESS(200, "获取商品列表成功!"),
    FAIL(10400, "获取商品列表失败!"),
    FAIL_SIGNATURE_ERROR(10401, "当前接口返回签名错误!");

    private int code;
    private String des;

    QuerySkusStatusCode(int code, String des) {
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
