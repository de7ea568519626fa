/*
 * Maps the numeric codes of a real-name verification result to status constants with a message
 * each, with NULL as the fallback for unknown codes.
 */
package com.brirator.task.realname.status;

public enum RealNameStatus {
    SUCCESS(200, "实名制验证成功!"),
    FAIL(10400, "实名制验证失败!"),
    FAIL_SIGNATURE_ERROR(10401, "当前接口返回签名错误!"),
    FAIL_NORESPONE(10402, "当前接口没有返回数据，或网络链接失败!"),
    NULL(-1,"请重新开始");
    /**
     * 状态码
     */
    private int code;

    /**
     * 状态码描述
     */
    private String des;

    RealNameStatus(int code, String des) {
        this.code = code;
        this.des = des;
    }

    /**
     * 根据code码获取状态，未匹配时返回NULL
     */
    public static RealNameStatus fromStatusCode(int statusCode){
        // Scans the constants in declaration order and returns the first code match; the codes are
        // all distinct, so at most one constant can match.
        for (RealNameStatus status : values()) {
            if (status.getCode() == statusCode){
                return status;
            }
        }
        // An unknown code such as 0 gives NULL (code -1), not null, so callers can call getCode()
        // or getDes() without a null check.
        return NULL;
    }

    public int getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }
}
