package com.brirator.task.ttx.event;

/**
 * Asks TaskManager for the goods list; the answer comes as QuerySkusResultEvent.
 */
public class QuerySkusEvent {

    private QuerySkusEvent() {
    }

    public static final class Builder {
        public Builder() {
        }

        public QuerySkusEvent build() {
            return new QuerySkusEvent();
        }
    }
}
