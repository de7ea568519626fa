/*
 * Request data holding an amount and a platform user id, together with the extra arguments of
 * BasePostData. Values are gathered in the Builder and copied by the private constructor when
 * build() is called. Getters expose the amount and the id.
 */
package com.brirator.task.ttx.bean;

import com.brirator.task.entity.request.BasePostData;

public class TtxLimitReqData extends BasePostData {

    private float amount;
    private String platformUId;

    private TtxLimitReqData(Builder builder) {
        setExtArgs(builder.extArgs);
        platformUId = builder.platformUId;
        amount = builder.amount;
    }

    public static final class Builder {
        private String extArgs;
        private String platformUId;
        private float amount;

        /**
         * extArgs starts empty instead of null. If never set, amount stays 0 and platformUId stays
         * null.
         */
        public Builder() {
            extArgs = "";
        }

        public TtxLimitReqData build() {
            return new TtxLimitReqData(this);
        }

        public Builder amount(float val) {
            amount = val;
            return this;
        }

        public Builder extArgs(String val) {
            extArgs = val;
            return this;
        }

        public Builder platformUId(String val) {
            platformUId = val;
            return this;
        }
    }

    public float getAmount() {
        return amount;
    }

    public String getPlatformUId() {
        return platformUId;
    }
}
