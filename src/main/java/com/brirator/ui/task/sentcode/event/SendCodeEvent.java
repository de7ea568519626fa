/*
 * Event carrying a phone number and a type string through the SDK event system. The Builder takes
 * the event type in its constructor and the two values through setters, and build() copies all
 * three into the event.
 */
package com.brirator.ui.task.sentcode.event;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEvent;

public class SendCodeEvent extends SdkEvent {
    private String phone;
    private String type;

    /**
     * The event type is set through SdkEvent's setter; phone and type are copied as given and may
     * be null if never set.
     */
    public SendCodeEvent(Builder builder) {
        this.setEventType(builder.eventType);
        this.phone = builder.phone;
        this.type = builder.type;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    public static class Builder {
        private String phone;
        private String type;

        private EventType eventType;

        /**
         * The type is required when the builder is created, so every built event has the type it
         * was given here.
         */
        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public SendCodeEvent build() {
            return new SendCodeEvent(this);
        }
    }


}
