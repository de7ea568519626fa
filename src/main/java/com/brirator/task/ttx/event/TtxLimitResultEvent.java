/*
 * Message carrying a single result, created through its Builder because both constructors are
 * private. build() copies the result, which stays null if res() was never called.
 */
package com.brirator.task.ttx.event;

import com.brirator.core.common.entity.BaseResult;

public class TtxLimitResultEvent {

    private BaseResult res;

    private TtxLimitResultEvent() {
    }

    private TtxLimitResultEvent(Builder builder) {
        res = builder.res;
    }

    public BaseResult getRes() {
        return res;
    }

    public static final class Builder {
        private BaseResult res;

        public Builder() {
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }

        public TtxLimitResultEvent build() {
            return new TtxLimitResultEvent(this);
        }
    }
}
