/*
 * Reports the outcome of a UI action as an SDK event, pairing the UiViewAction that ran with its
 * BaseResult. The Builder takes the event type in its constructor, with no default, and build()
 * applies it through setEventType.
 */
package com.brirator.core.common.event.uiaction;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.UiViewAction;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;

public class UiViewResultEvent extends SdkEvent {
    private UiViewAction uiViewAction;
    private BaseResult res;

    /**
     * Private, so the Builder is the only way to construct the event.
     */
    private UiViewResultEvent(Builder builder) {
        setEventType(builder.eventType);
        uiViewAction = builder.uiViewAction;
        res = builder.res;
    }

    public BaseResult getRes() {
        return res;
    }

    public UiViewAction getUiViewAction() {
        return uiViewAction;
    }

    public static class Builder {
        private UiViewAction uiViewAction;
        private BaseResult res;
        private EventType eventType;

        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        public UiViewResultEvent build() {
            return new UiViewResultEvent(this);
        }

        /**
         * res and uiViewAction are optional and stay null if they are not set.
         */
        public Builder res(BaseResult val) {
            res = val;
            return this;
        }

        public Builder uiViewAction(UiViewAction val) {
            uiViewAction = val;
            return this;
        }
    }
}
