/*
 * Holds the phone-binding request body; the private constructor means instances come only from
 * Builder, and fields cannot change after build. BasePostData supplies the basic info that
 * BindPhoneTask uses to build the request URL, and the bean is then serialized to JSON as the POST
 * body. The account type is kept as text; UITaskManager fills it with the platform id converted to
 * a string.
 */
package com.brirator.ui.task.bindphone.bean;

import com.brirator.task.entity.request.BasePostData;

public class BindPhoneReqData extends BasePostData {
    private String phone;
    private String code;
    private String platformUId;
    private String authToken;
    /**
     * Platform id as a string, e.g. "3", not the PlatformDef value itself.
     */
    private String accountType;

    private BindPhoneReqData(Builder builder) {
        phone = builder.phone;
        code = builder.code;
        platformUId = builder.platformUId;
        authToken = builder.authToken;
        accountType = builder.accountType;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlatformUId() {
        return platformUId;
    }


    /**
     * Fields left unset stay null; build may be called repeatedly, and each call returns a new
     * object with the builder's current values.
     */
    public static class Builder {
        private String phone;
        private String code;
        private String platformUId;
        private String authToken;
        private String accountType;

        public BindPhoneReqData build() {
            return new BindPhoneReqData(this);
        }

        public Builder accountType(String accountType) {
            this.accountType = accountType;
            return this;
        }

        /**
         * SDK辅助登录令牌
         *
         * @param authToken SDK辅助登录令牌
         */
        public Builder authToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        /**
         * 手机验证码
         *
         * @param code 手机验证码
         */
        public Builder code(String code) {
            this.code = code;
            return this;
        }

        /**
         * 手机号
         *
         * @param phone 电话号
         */
        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        /**
         * Platform-side user id, copied from BindPhoneEvent.
         */
        public Builder platformUId(String platformUId) {
            this.platformUId = platformUId;
            return this;
        }
    }

}
