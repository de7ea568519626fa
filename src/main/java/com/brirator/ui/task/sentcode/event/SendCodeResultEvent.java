/*
 * Event that carries the final BaseResult of a phone-code request to listeners. SendCodeTask posts
 * one of these with type PHONE_CODE_RES on every outcome, holding either the server's result or a
 * failure made locally.
 */
package com.brirator.ui.task.sentcode.event;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;

public class SendCodeResultEvent extends SdkEvent {
    private BaseResult res;

    /**
     * Private, so instances come only from Builder.build(); res is stored as given, with no copy
     * and no null check.
     */
    private SendCodeResultEvent(Builder builder) {
        this.setEventType(builder.eventType);
        this.res = builder.res;
    }

    public BaseResult getRes() {
        return res;
    }

    public static final class Builder {
        private BaseResult res;

        private EventType eventType;

        /**
         * The event type is fixed at builder creation, and res is the only other value the builder
         * collects.
         */
        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        public Builder res(BaseResult res) {
            this.res = res;
            return this;
        }

        public SendCodeResultEvent build() {
            return new SendCodeResultEvent(this);
        }
    }
}
