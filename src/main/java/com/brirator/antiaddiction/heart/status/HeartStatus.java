/*
 * Heartbeat upload result codes with Chinese messages; HeartTask compares the server code to
 * SUCCESS's 200 and builds local results from the two failure entries.
 */
package com.brirator.antiaddiction.heart.status;

public enum HeartStatus {
    SUCCESS(200, "心跳上报成功!"),
    FAIL(10400, "心跳上报失败!"),
    FAIL_SIGNATURE_ERROR(10401, "当前接口返回签名错误!"),
    FAIL_NORESPONE(10402, "当前接口没有返回数据，或网络链接失败!");

    private int code;
    private String des;

    HeartStatus(int code, String des) {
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
