/*
 * Event carrying an invite code through the SDK event system. Its event type is fixed when the
 * Builder is created, and the code is then set on the builder before build().
 */
package com.brirator.ui.task.invitecode.event;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEvent;

public class InviteCodeEvent extends SdkEvent {
    private String inviteCode;

    /**
     * The event type comes from the builder, so two events built from one Builder share both the
     * type and the code.
     */
    public InviteCodeEvent(Builder builder) {
        this.setEventType(builder.eventType);
        this.inviteCode = builder.inviteCode;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public static class Builder {
        private String inviteCode;

        private EventType eventType;

        /**
         * The event type is required up front, while inviteCode is optional and stays null if
         * never set.
         */
        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        public Builder inviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
            return this;
        }

        public InviteCodeEvent build() {
            return new InviteCodeEvent(this);
        }
    }


}
