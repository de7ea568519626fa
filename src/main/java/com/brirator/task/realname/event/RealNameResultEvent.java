/*
 * Result event that RealNameTask posts with type REAL_NAME_RES, carrying a BaseResult and an age.
 * The Builder takes the event type when it is created; the result and age are optional chained
 * calls.
 */
package com.brirator.task.realname.event;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;

public class RealNameResultEvent extends SdkEvent {

    private BaseResult res;
    /**
     * Zero when the builder's age() was not called, as on the failure and signature-error paths in
     * RealNameTask.
     */
    private int age;

    private RealNameResultEvent(Builder builder) {
        setEventType(builder.eventType);
        this.age = builder.age;
        this.res = builder.res;
    }

    public int getAge() {
        return age;
    }

    public BaseResult getRes() {
        return res;
    }

    public static class Builder {
        private EventType eventType;
        private int age;
        private BaseResult res;

        /**
         * The event type is required up front, so every built event carries one.
         */
        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        public RealNameResultEvent build() {
            return new RealNameResultEvent(this);
        }

        public Builder age(int age) {
            this.age = age;
            return this;
        }

        public Builder res(BaseResult res) {
            this.res = res;
            return this;
        }
    }
}
