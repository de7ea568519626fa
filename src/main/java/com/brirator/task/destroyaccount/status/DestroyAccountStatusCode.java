/*
 * Result codes and messages for account destruction, with 200 as success and 104xx as failures.
 */
package com.brirator.task.destroyaccount.status;

import com.brirator.core.common.util.ResourceUtil;

public enum DestroyAccountStatusCode {

    SUCCESS(200, "注销账号成功!"),
    FAIL(10400, "注销账号失败!"),
    FAIL_SIGNATURE_ERROR(10401, "注销账号接口验签失败!"),
    /**
     * The message is looked up from string resources when the enum class is first initialized.
     */
    FAIL_NONETWORK(10404, ResourceUtil.findStringByName("tips_init_failed_nonetwork")),

    ;


    private int code;
    private String des;

    DestroyAccountStatusCode(int code, String des) {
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
