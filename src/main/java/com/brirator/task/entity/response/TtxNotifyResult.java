/*
 * Notification response that extends OpResult with a test-order flag and the result returned by
 * the notify server; the sole constructor is private and takes the nested Builder, so instances
 * are made only through it.
 */
package com.brirator.task.entity.response;

import com.brirator.core.common.entity.BaseResult;

public class TtxNotifyResult extends OpResult {
    private boolean isTestOrder;  //是否是 测试订单
    /**
     * Declared transient, so Java serialization leaves it out, and Gson skips transient fields
     * under its default settings.
     */
    private transient BaseResult notifyServerResult; //通知服务器返回结果

    private TtxNotifyResult(Builder builder) {
        setRes(builder.res);
        setExtArgs(builder.extArgs);
        notifyServerResult = builder.notifyServerResult;
        isTestOrder = builder.isTestOrder;
    }

    public BaseResult getNotifyServerResult() {
        return notifyServerResult;
    }

    public boolean isTestOrder() {
        return isTestOrder;
    }

    public void setNotifyServerResult(BaseResult notifyServerResult) {
        this.notifyServerResult = notifyServerResult;
    }

    /**
     * Separate from OpResult.Builder: it repeats res and extArgs so that one chain can set both
     * the inherited fields and the new ones, and the private constructor copies all four.
     */
    public static final class Builder {
        private BaseResult res;
        private String extArgs;
        private boolean isTestOrder;
        private BaseResult notifyServerResult;

        public Builder() {
        }

        public TtxNotifyResult build() {
            return new TtxNotifyResult(this);
        }

        public Builder extArgs(String val) {
            extArgs = val;
            return this;
        }


        public Builder isTestOrder(boolean val) {
            isTestOrder = val;
            return this;
        }


        public Builder notifyServerResult(BaseResult val) {
            notifyServerResult = val;
            return this;
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }
    }

}
