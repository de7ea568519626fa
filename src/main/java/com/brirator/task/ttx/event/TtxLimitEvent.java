/*
 * Message carrying an amount and a platform user id, built through the Builder because the
 * constructor is private. When the matching builder call is skipped, amount defaults to 0 and
 * platformUId to null. No value is checked.
 */
package com.brirator.task.ttx.event;

public class TtxLimitEvent {

    private float amount;
    private String platformUId;

    private TtxLimitEvent(Builder builder) {
        platformUId = builder.platformUId;
        amount = builder.amount;
    }

    public float getAmount() {
        return amount;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    public static final class Builder {
        private String platformUId;
        private float amount;

        public Builder() {
        }

        public Builder amount(float val) {
            amount = val;
            return this;
        }

        public Builder platformUId(String val) {
            platformUId = val;
            return this;
        }

        public TtxLimitEvent build() {
            return new TtxLimitEvent(this);
        }
    }

}
