/*
 * Event that carries the final BaseResult of an invite-code request to listeners. InviteCodeTask
 * builds one on every outcome with type INVITE_CODE_RES, so getRes holds either the server's
 * result or a locally made failure.
 */
package com.brirator.ui.task.invitecode.event;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;

public class InviteCodeResultEvent extends SdkEvent {
    private BaseResult res;

    /**
     * Private, so instances come only from Builder; res may be null if the builder's res() is
     * never called.
     */
    private InviteCodeResultEvent(Builder builder) {
        this.setEventType(builder.eventType);
        this.res = builder.res;
    }

    /**
     * Returns the same BaseResult object that was given to the builder, not a copy.
     */
    public BaseResult getRes() {
        return res;
    }

    public static final class Builder {
        private BaseResult res;

        private EventType eventType;

        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        public Builder res(BaseResult res) {
            this.res = res;
            return this;
        }

        public InviteCodeResultEvent build() {
            return new InviteCodeResultEvent(this);
        }
    }
}
