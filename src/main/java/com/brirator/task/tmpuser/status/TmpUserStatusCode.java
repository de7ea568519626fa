/*
 * Result codes and messages for the temporary-user flow. Codes 10401, 10402 and 10103 carry the
 * same text in AccountStatusCode, while 10400 reads differently.
 */
package com.brirator.task.tmpuser.status;

/**
 * 描述: 临时账号状态码枚举类
 *
 */
public enum  TmpUserStatusCode {
    SUCCESS(200, "账号登录成功!"),
    FAIL(10400, "获取令牌失败!"),
    FAIL_SIGNATURE_ERROR(10401, "当前接口返回签名错误!"),
    FAIL_NORESPONE(10402, "当前接口没有返回数据，或网络链接失败!"),
    FAIL_UNDEFIND(10103, "出现未知异常"),
    NULL(-1, "请重新开始");

    private int code;
    private String des;

    TmpUserStatusCode(int code, String des) {
        this.code = code;
        this.des = des;
    }

    /**
     * An unknown code maps to NULL (-1), never to a null reference.
     */
    public static TmpUserStatusCode fromStatusCode(int statusCode) {
        for (TmpUserStatusCode code : values()) {
            if (code.getCode() == statusCode) {
                return code;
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
