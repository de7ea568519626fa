/*
 * Payment result codes with Chinese messages; FAIL shares 10400 with HeartStatus.FAIL, so a code
 * alone does not tell which enum produced it.
 */
package com.brirator.core.common.constant;

/**
 * 支付结果状态码
 */
public enum TtxStatusCode {
    SUCCESS(200, "支付成功!"),
    CANCEL(10700, "用户取消支付!"),
    FAIL(10400, "支付失败!"),
    PARAMETER(10405, "支付参数错误!"),
    NOPRODUCT(10406, "商品不存在!");

    private int code;
    private String des;

    TtxStatusCode(int code, String des) {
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
