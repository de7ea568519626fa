/*
 * Request payload for real-name verification. It adds an auth token, ID card number, name and
 * platform user id to the shared BasePostData fields. Because it is a BasePostData, it can be
 * passed to RealNameTask.realNameVerification, which turns it into JSON.
 */
package com.brirator.task.realname.bean;

import com.brirator.task.entity.request.BasePostData;

public class RealNameReqData extends BasePostData {

    private String authToken;
    private String idCard;
    private String name;
    private String platformUId;


    /**
     * Because this constructor is private, other classes get instances only through
     * Builder.build(). Each field is copied once, and a field whose builder setter was never
     * called stays null.
     */
    private RealNameReqData(Builder builder) {
        this.idCard = builder.idCard;
        this.name = builder.name;
        this.platformUId = builder.platformUId;
        this.authToken = builder.authToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getName() {
        return name;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    /**
     * The setters return the builder, so they can be chained in any order before build(); one
     * builder can produce several separate objects.
     */
    public static class Builder {
        private String authToken;
        private String idCard;
        private String name;
        private String platformUId;

        public Builder() {
        }

        public RealNameReqData build() {
            return new RealNameReqData(this);
        }

        public Builder authToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        public Builder idCard(String idCard) {
            this.idCard = idCard;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder platformUId(String platformUId) {
            this.platformUId = platformUId;
            return this;
        }
    }
}
