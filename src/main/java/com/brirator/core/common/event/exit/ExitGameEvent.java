/*
 * An SDK event that carries only an event type, which its constructor passes to the inherited
 * setter.
 */
package com.brirator.core.common.event.exit;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEvent;

public class ExitGameEvent extends SdkEvent {


    public ExitGameEvent(EventType eventType) {
        setEventType(eventType);
    }
}
