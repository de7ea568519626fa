/*
 * Mutable code and message pair; HeartTask uses it both for the server's res object and for
 * results it builds itself, so listeners read one shape.
 */
package com.brirator.core.common.entity;

/**
 * 结果码与描述。Also the "res" object of every server reply: {"code":200,"msg":"..."}.
 */
public class BaseResult {
    private int code;
    private String msg;

    public BaseResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "BaseResult{code=" + code + ", msg='" + msg + "'}";
    }
}
