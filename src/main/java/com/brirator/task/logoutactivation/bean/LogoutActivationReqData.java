/*
 * Request payload that adds a single platform user id to the shared BasePostData fields; it is
 * filled through its Builder and read back only through getPlatformUId().
 */
package com.brirator.task.logoutactivation.bean;

import com.brirator.task.entity.request.BasePostData;

public class LogoutActivationReqData extends BasePostData {

    private String platformUId;

    /**
     * The builder's value is copied once here, so later calls on the same Builder do not change an
     * object already built.
     */
    public LogoutActivationReqData(Builder builder) {
        this.platformUId = builder.platformUId;
    }

    public String getPlatformUId() {
        return platformUId;
    }


    public static class Builder {
        private String platformUId;

        public Builder() {
        }

        public LogoutActivationReqData build() {
            return new LogoutActivationReqData(this);
        }

        public Builder platformUId(String platformUId) {
            this.platformUId = platformUId;
            return this;
        }
    }
}
