/*
 * Request event asking for a temporary user. It carries a platform user id, an auth token and a
 * refresh value, which TmpUserTask.createTmpUser copies one to one into TmpUserReqData.
 */
package com.brirator.task.tmpuser.event;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEvent;

public class TmpUserEvent extends SdkEvent {
    private String platformUId;
    private String authToken;
    private String refresh;

    /**
     * The event type is fixed to TMPUSER_REQ here rather than taken from the builder, so the
     * Builder has no eventType setter and every instance is a request event.
     */
    private TmpUserEvent(Builder builder) {
        setEventType(EventType.TMPUSER_REQ);
        this.platformUId = builder.platformUId;
        this.authToken = builder.authToken;
        this.refresh = builder.refresh;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    public String getRefresh() {
        return refresh;
    }

    public static final class Builder {
        private String platformUId;
        private String authToken;
        private String refresh;

        public Builder() {
        }

        public TmpUserEvent build() {
            return new TmpUserEvent(this);
        }

        public Builder authToken(String val) {
            authToken = val;
            return this;
        }

        public Builder platformUId(String val) {
            platformUId = val;
            return this;
        }

        public Builder refresh(String val) {
            refresh = val;
            return this;
        }

    }
}
