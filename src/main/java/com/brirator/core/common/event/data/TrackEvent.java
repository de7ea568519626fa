/*
 * A tracking event made through its nested Builder. The event id passed to the Builder's
 * constructor is wrapped in a Type. Properties, code and description are copied over as set, and
 * each one stays null if its setter was not called.
 */
package com.brirator.core.common.event.data;

import java.util.Map;

/**
 * 打点事件：DataManager tracks it with Sensors under its type's eventId, with the properties and,
 * when set, code and description.
 */
public class TrackEvent {
    public Map<String, String> properties;
    public String code;
    public String description;
    private Type eventType;

    /**
     * Each build wraps the id in a new Type object. The properties map is stored by reference, so
     * later changes to the caller's map show through this event.
     */
    private TrackEvent(Builder builder) {
        eventType = new Type(builder.eventId);
        properties = builder.properties;
        code = builder.code;
        description = builder.description;
    }

    public Type getEventType() {
        return eventType;
    }

    /**
     * 事件类型，eventId 为上报的事件名称
     */
    public static class Type {
        public final String eventId;

        Type(String eventId) {
            this.eventId = eventId;
        }
    }

    public static final class Builder {
        private String eventId;
        private Map<String, String> properties;
        private String code;
        private String description;

        public Builder(String eventId) {
            this.eventId = eventId;
        }

        public TrackEvent build() {
            return new TrackEvent(this);
        }

        public Builder properties(Map<String, String> val) {
            properties = val;
            return this;
        }

        public Builder code(String val) {
            code = val;
            return this;
        }

        public Builder description(String val) {
            description = val;
            return this;
        }
    }
}
