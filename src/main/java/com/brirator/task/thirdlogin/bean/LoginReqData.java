/*
 * Holds the JSON body sent for a third-party login. It can be created only through its Builder,
 * because the constructor is private. It extends BasePostData, which supplies the basic info used
 * in the request URL and holds the extArgs field.
 */
package com.brirator.task.thirdlogin.bean;

import com.brirator.task.entity.request.BasePostData;

public class LoginReqData extends BasePostData {
    private String accountName;
    private String password;
    private String verifyCode;
    /**
     * This is 0 when the builder never sets it, and LoginTask reads it back in its failure path to
     * choose the platform.
     */
    protected int accountType;
    private String accountToken;
    private String thirdUId;
    private String thirdToken;
    private String refreshToken;

    /**
     * Copies every builder value, including extArgs into the field inherited from BasePostData;
     * values that were never set stay null or 0.
     */
    private LoginReqData(Builder builder) {
        this.accountName = builder.accountName;
        this.password = builder.password;
        this.verifyCode = builder.verifyCode;
        this.accountToken = builder.accountToken;
        this.thirdUId = builder.thirdUId;
        this.thirdToken = builder.thirdToken;
        this.extArgs = builder.extArgs;
        this.accountType = builder.accountType;
        this.refreshToken = builder.refreshToken;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getPassword() {
        return password;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public String getThirdUId() {
        return thirdUId;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    /**
     * Builder
     */
    public static final class Builder {
        private String accountName;
        private String password;
        private String verifyCode;
        private int accountType;
        private String thirdUId;
        private String accountToken;
        private String thirdToken;
        /**
         * There is no getter in this class, because the value ends up in the superclass field that
         * the constructor assigns.
         */
        private String extArgs;
        private String refreshToken;

        public Builder() {
        }

        public LoginReqData build() {
            return new LoginReqData(this);
        }

        public Builder accountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public Builder accountToken(String accountToken) {
            this.accountToken = accountToken;
            return this;
        }

        public Builder accountType(int accountType) {
            this.accountType = accountType;
            return this;
        }

        public Builder extArgs(String extArgs) {
            this.extArgs = extArgs;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder refreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public Builder thirdToken(String thirdToken) {
            this.thirdToken = thirdToken;
            return this;
        }

        public Builder thirdUId(String thirdUId) {
            this.thirdUId = thirdUId;
            return this;
        }

        public Builder verifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
            return this;
        }
    }
}
