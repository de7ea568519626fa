/*
 * Response model for order verification that carries only the inherited res and extArgs. TtxTask
 * relies on OpResult's getRes and isVerified, and the Builder fills just those two values.
 */
package com.brirator.task.ttx.bean;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.task.entity.response.OpResult;

public class OrderVerifyResData extends OpResult {

    public OrderVerifyResData(Builder builder) {
        setRes(builder.res);
        setExtArgs(builder.extArgs);
    }

    public OrderVerifyResData() {
    }

    public static final class Builder {
        private BaseResult res;
        private String extArgs;

        public Builder() {
        }

        public OrderVerifyResData build() {
            return new OrderVerifyResData(this);
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }

        public Builder extArgs(String val) {
            extArgs = val;
            return this;
        }
    }
}
