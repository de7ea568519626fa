/*
 * Maps phone-binding status codes to messages; fromStatusCode scans the values in order, e.g.
 * 10402 gives FAIL_NORESPONE, and any unknown code such as 500 gives NULL (-1).
 */
package com.brirator.ui.task.bindphone.status;

public enum BindPhoneStatus {
    SUCCESS(200, "绑定手机成功"),
    FAIL(10403, "绑定手机失败"),
    FAIL_SIGNATURE_ERROR(10401, "当前接口返回签名错误!"),
    FAIL_NORESPONE(10402, "当前接口没有返回数据，或网络链接失败!"),
    NULL(-1, "请重新开始");

    private int code;
    private String des;

    BindPhoneStatus(int code, String des) {
        this.code = code;
        this.des = des;
    }


    public static BindPhoneStatus fromStatusCode(int code) {
        for (BindPhoneStatus status : BindPhoneStatus.values()) {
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
