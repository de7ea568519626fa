package com.brirator.core.common.event;

import com.brirator.core.common.constant.EventType;

/**
 * Base of the SDK's request and result events. Subscribers of SdkEvent switch on the type, so every
 * posted subclass sets one.
 */
public class SdkEvent {
    protected EventType eventType;

    public SdkEvent() {
    }

    public SdkEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }
}
