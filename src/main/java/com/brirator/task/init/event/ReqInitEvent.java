package com.brirator.task.init.event;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEvent;

/**
 * Asks TaskManager to send the init request; the answer comes as ReqInitResultEvent.
 */
public class ReqInitEvent extends SdkEvent {

    private ReqInitEvent() {
        setEventType(EventType.INIT_REQ);
    }

    public static final class Builder {
        public Builder() {
        }

        public ReqInitEvent build() {
            return new ReqInitEvent();
        }
    }
}
