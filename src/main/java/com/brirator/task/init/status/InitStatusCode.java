/*
 * Fixed code and message pairs for init results: 200 success, 10400 general failure, 10401
 * signature check failure, 10404 no network.
 */
package com.brirator.task.init.status;

import com.brirator.core.common.util.ResourceUtil;

/**
 * 初始化状态码
 */
public enum InitStatusCode {
    SUCCESS(200, "初始化成功!"),
    FAIL(10400, "初始化失败!"),
    FAIL_SIGNATURE_ERROR(10401, "初始化接口验签失败!"),
    /**
     * Looked up when the enum class first loads.
     */
    FAIL_NONETWORK(10404, ResourceUtil.findStringByName("tips_init_failed_nonetwork"));

    private int code;
    private String des;

    /**
     * Each constant's code and text are set once here and only read afterwards.
     */
    InitStatusCode(int code, String des) {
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
