/*
 * Holds the request body for temporary-user creation: auth token, platform user id and refresh
 * value, filled only through Builder. TmpUserTask serializes it to JSON.
 */
package com.brirator.task.tmpuser.bean;

import com.brirator.task.entity.request.BasePostData;

public class TmpUserReqData extends BasePostData {
    private String authToken;
    private String platformUId;
    private String refresh;

    /**
     * This constructor is private, so instances come only from Builder.build(). Any field the
     * builder never set stays null.
     */
    private TmpUserReqData(Builder builder) {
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

    /**
     * Each setter returns the builder for chaining. build can be called after setting any subset
     * of the fields.
     */
    public static final class Builder {
        private String platformUId;
        private String authToken;
        private String refresh;

        public Builder() {
        }

        public TmpUserReqData build() {
            return new TmpUserReqData(this);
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
