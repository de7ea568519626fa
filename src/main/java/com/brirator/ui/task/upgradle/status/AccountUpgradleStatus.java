/*
 * Result codes of the guest upgrade flow paired with fixed messages. The task uses FAIL_NORESPONE
 * when no usable reply arrives and FAIL_SIGNATURE_ERROR when a 200 reply fails verification, and
 * fromStatusCode returns NULL (-1) for unknown codes.
 */
package com.brirator.ui.task.upgradle.status;

/**
 * @Description 帐号升级返回数据
 */

public enum AccountUpgradleStatus {
    // 游客升级成功
    SUCCESS(200, "游客升级成功"),
    // 游客升级失败
    FAIL(10400, "游客升级失败"),
    // 返回签名错误
    FAIL_SIGNATURE_ERROR(10401, "当前接口返回签名错误!"),
    // 没有返回数据，或网络链接失败
    FAIL_NORESPONE(10402, "当前接口没有返回数据，或网络链接失败!"),
    NULL(-1, "请重新开始");

    private int code;
    private String des;

    AccountUpgradleStatus(int code, String des) {
        this.code = code;
        this.des = des;
    }

    public int getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }

    public static AccountUpgradleStatus fromStatusCode(int statusCode) {
        for (AccountUpgradleStatus status : AccountUpgradleStatus.values()) {
            if (status.getCode() == statusCode) {
                return status;
            }
        }
        return NULL;
    }
}
