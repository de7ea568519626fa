/*
 * Result event of the temporary-user request, holding the server result plus user, password and
 * overTime. TmpUserTask builds one per reply and posts it through SdkEventManager on the UI
 * thread.
 */
package com.brirator.task.tmpuser.event;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;

public class TmpUserResultEvent extends SdkEvent{
    private String user;
    private String pwd;
    private int overTime;
    private BaseResult res;

    /**
     * Unlike TmpUserEvent, this constructor is public and takes the type from the builder, which
     * passes null if eventType was never set. On the failure and signature-error paths only res is
     * set, so user and pwd are null and overTime is 0.
     */
    public TmpUserResultEvent(Builder builder) {
        this.user = builder.user;
        this.pwd = builder.pwd;
        this.overTime = builder.overTime;
        this.res = builder.res;
        this.setEventType(builder.eventType);
    }

    public int getOverTime() {
        return overTime;
    }

    public String getPwd() {
        return pwd;
    }

    public BaseResult getRes() {
        return res;
    }

    public String getUser() {
        return user;
    }


    /**
     * This Builder is not final and has only the implicit constructor. Every setter returns this
     * for chaining.
     */
    public static class Builder {
        private String user;
        private String pwd;
        private int overTime;
        private BaseResult res;
        private EventType eventType;

        public TmpUserResultEvent build() {
            return new TmpUserResultEvent(this);
        }

        public Builder eventType(EventType val) {
            eventType = val;
            return this;
        }

        public Builder overTime(int val) {
            overTime = val;
            return this;
        }

        public Builder pwd(String val) {
            pwd = val;
            return this;
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }

        public Builder user(String val) {
            user = val;
            return this;
        }

    }
}
