/*
 * Response type for the invite-code call; its data lives in OpResult's res and extArgs. Builder
 * assembles one by hand, and the private constructor hands the values to the inherited setters.
 */
package com.brirator.ui.task.invitecode.bean;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.task.entity.response.OpResult;

public class InviteCodeResData extends OpResult {

    /**
     * Private, so in code the object can only be made through Builder.build().
     */
    private InviteCodeResData(Builder builder) {
        setRes(builder.res);
        setExtArgs(builder.extArgs);
    }

    public static final class Builder {
        private BaseResult res;
        private String extArgs;

        public Builder() {
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }

        public Builder extArgs(String val) {
            extArgs = val;
            return this;
        }

        public InviteCodeResData build() {
            return new InviteCodeResData(this);
        }
    }
}
