/*
 * Message holding a verification result together with two order ids, orderId and pfOrderId. Both
 * constructors are private, so callers use the Builder. build() copies the three values as they
 * are, with null for any left unset, and the getters are the only way to read them.
 */
package com.brirator.task.ttx.event;

import com.brirator.core.common.entity.BaseResult;

public class OrderVerifyResultEvent {

    private BaseResult res;
    private String orderId;
    private String pfOrderId;

    private OrderVerifyResultEvent() {
    }

    private OrderVerifyResultEvent(Builder builder) {
        res = builder.res;
        orderId = builder.orderId;
        pfOrderId = builder.pfOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPfOrderId() {
        return pfOrderId;
    }

    public BaseResult getRes() {
        return res;
    }

    public static final class Builder {
        private BaseResult res;
        private String orderId;
        private String pfOrderId;

        public Builder() {
        }

        public Builder orderId(String val) {
            orderId = val;
            return this;
        }

        public Builder pfOrderId(String val) {
            pfOrderId = val;
            return this;
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }

        public OrderVerifyResultEvent build() {
            return new OrderVerifyResultEvent(this);
        }
    }
}
