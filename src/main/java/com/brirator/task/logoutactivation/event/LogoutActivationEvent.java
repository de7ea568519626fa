/*
 * SdkEvent that carries a platform user id together with an event type. The type is fixed when the
 * Builder is created, and the id is set through a chained call before build().
 */
package com.brirator.task.logoutactivation.event;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEvent;

public class LogoutActivationEvent extends SdkEvent {

    private String platformUId;

    public LogoutActivationEvent(Builder builder) {
        setEventType(builder.eventType);
        this.platformUId = builder.platformUId;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    public static class Builder{
        private String platformUId;
        private EventType eventType;

        /**
         * The event type is a required constructor argument, so every built event carries the type
         * it was given; platformUId stays null unless platformUId() is called before build().
         */
        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        public LogoutActivationEvent build() {
            return new LogoutActivationEvent(this);
        }

        public Builder platformUId(String platformUId) {
            this.platformUId = platformUId;
            return this;
        }
    }
}
