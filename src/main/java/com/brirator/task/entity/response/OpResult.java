/*
 * Response base type that pairs a BaseResult status with an optional extra-arguments string, and
 * inherits its signing support from SignAble. Subclasses add their own payload fields, and an
 * instance can be filled through the setters, the one-argument constructor or the nested Builder.
 */
package com.brirator.task.entity.response;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.SignAble;

public class OpResult extends SignAble {
    protected BaseResult res;       //返回结果
    protected String extArgs;     //扩展字段

    public OpResult() {
    }

    public OpResult(BaseResult res) {
        this.res = res;
    }

    private OpResult(Builder builder) {
        setRes(builder.res);
        setExtArgs(builder.extArgs);
    }

    public String getExtArgs() {
        return this.extArgs;
    }

    public BaseResult getRes() {
        return this.res;
    }

    public void setExtArgs(String extArgs) {
        this.extArgs = extArgs;
    }

    public void setRes(BaseResult res) {
        this.res = res;
    }

    /**
     * Fluent builder: each setter returns the same builder, and build passes it to the private
     * constructor, which copies both fields through the public setters.
     */
    public static final class Builder {
        private BaseResult res;
        private String extArgs;

        public Builder() {
        }

        public OpResult build() {
            return new OpResult(this);
        }

        public Builder extArgs(String val) {
            extArgs = val;
            return this;
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }
    }
}
