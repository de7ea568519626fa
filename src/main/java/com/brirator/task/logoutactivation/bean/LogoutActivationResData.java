/*
 * Result object for the unbind call: it adds no fields of its own to OpResult, and the result and
 * extra args are put in through a Builder.
 */
package com.brirator.task.logoutactivation.bean;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.task.entity.response.OpResult;

public class LogoutActivationResData extends OpResult {

    /**
     * The constructor is private, so other classes can create one only through Builder.build();
     * both values go through the inherited OpResult setters, and any value not given to the
     * builder stays null.
     */
    private LogoutActivationResData(Builder builder) {
        setRes(builder.res);
        setExtArgs(builder.extArgs);
    }


    public static final class Builder {
        private BaseResult res;
        private String extArgs;

        public Builder() {
        }

        public LogoutActivationResData build() {
            return new LogoutActivationResData(this);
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
