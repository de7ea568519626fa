/*
 * Status codes and their descriptions for the invite-code flow. fromStatusCode maps a numeric code
 * back to its constant, and NULL stands for any code not listed.
 */
package com.brirator.ui.task.invitecode.status;

public enum InviteCodeStatus {

    SUCCESS(200, "邀请码验证通过成功!"),
    FAIL(10400, "发送邀请码失败!"),
    FAIL_TYPE(10404, "类型错误"),
    FAIL_SIGNATURE_ERROR(10401, "当前接口返回签名错误!"),
    FAIL_NORESPONE(10402, "当前接口没有返回数据，或网络链接失败!"),

    NULL(-1, "请重新开始");

    private int code;
    private String des;

    InviteCodeStatus(int code, String des) {
        this.code = code;
        this.des = des;
    }

    /**
     * Linear scan over all constants, returning the first with an equal code; for example 10401
     * gives FAIL_SIGNATURE_ERROR, while 999 matches nothing and gives NULL, whose code is -1.
     */
    public static InviteCodeStatus fromStatusCode(int code) {
        for (InviteCodeStatus status : InviteCodeStatus.values()) {
            if (status.getCode() == code) {
                return status;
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
