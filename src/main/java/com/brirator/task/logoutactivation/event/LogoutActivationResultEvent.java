/*
 * SdkEvent that carries a single BaseResult together with an event type. The Builder takes the
 * type first, the result is added by a chained call, and readers get it back through getRes().
 */
package com.brirator.task.logoutactivation.event;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;

public class LogoutActivationResultEvent extends SdkEvent {

    private BaseResult res;

    /**
     * The constructor is private, so Builder.build() is the only way to create an instance from
     * other classes; res stays null if res() was never called.
     */
    private LogoutActivationResultEvent(Builder builder) {
        setEventType(builder.eventType);
        this.res = builder.res;
    }

    public BaseResult getRes() {
        return res;
    }

    public static final class Builder {
        private BaseResult res;
        private EventType eventType;

        /**
         * The event type must be supplied up front, so an event cannot be built without one.
         */
        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        public LogoutActivationResultEvent build() {
            return new LogoutActivationResultEvent(this);
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }
    }
}
