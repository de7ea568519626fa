/*
 * Status table for the unbind result that pairs each numeric code with a user-facing message.
 * fromStatusCode maps a raw code back to its constant.
 */
package com.brirator.task.logoutactivation.status;

public enum LogoutActivationStatus {
    SUCCESS(200, "解除绑定成功!"),
    FAIL(10400, "解除绑定失败,请联系客服"),
    FAIL_TYPE(10404, "类型错误"),
    FAIL_SIGNATURE_ERROR(10401, "当前接口返回签名错误!"),
    FAIL_NORESPONE(10402, "当前接口没有返回数据，或网络链接失败，请联系客服!"),
    NULL(-1, "请重新开始");

    private int code;

    private String des;

    LogoutActivationStatus(int code, String des) {
        this.code = code;
        this.des = des;
    }

    public int getCode() {
        return this.code;
    }

    public String getDes() {
        return this.des;
    }


    /**
     * A linear scan over all constants. An unknown code such as 500 matches nothing and yields the
     * NULL constant (-1) rather than a null reference, so callers never need a null check.
     */
    public static LogoutActivationStatus fromStatusCode(int statusCode) {
        for (LogoutActivationStatus ele : LogoutActivationStatus.values()) {
            if (ele.getCode() == statusCode) {
                return ele;
            }
        }
        return NULL;
    }
}
