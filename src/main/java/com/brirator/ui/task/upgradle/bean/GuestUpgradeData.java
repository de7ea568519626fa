/*
 * Request body for a guest account upgrade, adding account name, verification code, platform user
 * id and auth token to BasePostData. Instances come only from Builder; fields left unset stay
 * null, and there are no setters after build.
 */
package com.brirator.ui.task.upgradle.bean;

import com.brirator.task.entity.request.BasePostData;

/**
 * @Description 访客账号升级手机号绑定
 */

public class GuestUpgradeData extends BasePostData {
    private String accountName;
    private String code;
    private String platformUId;
    private String authToken;

    /**
     * This constructor is private, so Builder is the only way to create an instance; values are
     * copied once, so later builder calls don't change an object already built.
     */
    private GuestUpgradeData(Builder builder) {
        this.accountName = builder.accountName;
        this.code = builder.code;
        this.platformUId = builder.platformUId;
        this.authToken = builder.authToken;
    }


    public String getAccountName() {
        return accountName;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getCode() {
        return code;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    public static class Builder {
        private String accountName;
        private String code;
        private String platformUId;
        private String authToken;

        public Builder accountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder platformUId(String platformUId) {
            this.platformUId = platformUId;
            return this;
        }

        public Builder authToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        /**
         * Each call creates a new object from the builder's current values, so one builder can
         * produce several requests.
         */
        public GuestUpgradeData build() {
            return new GuestUpgradeData(this);
        }
    }
}
