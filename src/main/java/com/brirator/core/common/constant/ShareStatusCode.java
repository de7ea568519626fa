/*
 * Maps share result codes to a status and a user-facing message, with NULL (-1) as the fallback
 * for unknown codes.
 */
package com.brirator.core.common.constant;

public enum ShareStatusCode {

    SUCCESS(200, "分享成功!"),
    CANCEL(10700, "用户取消分享!"),
    FAIL(10400, "分享失败!"),
    NULL(-1, "请重新开始");

    private int code;
    private String des;

    private ShareStatusCode(int code, String des) {
        this.code = code;
        this.des = des;
    }

    /**
     * Scans the constants in declaration order for an equal code. 10700 gives CANCEL, while an
     * unlisted code such as 500 falls through to NULL.
     */
    public static ShareStatusCode fromStatusCode(int statusCode) {

        for (ShareStatusCode shareStatusCode : ShareStatusCode.values()) {
            if (shareStatusCode.getCode() == statusCode) {
                return shareStatusCode;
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
